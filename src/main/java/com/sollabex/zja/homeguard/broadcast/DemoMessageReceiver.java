/*
 * Turns Xiaomi push callbacks into app actions. Pass-through messages are routed by their title to
 * invitation or result dialog screens. Arriving notification payloads update per-device message
 * counts in preferences, and may open a call screen or play an alarm sound. Clicked notifications
 * open an image or lock screen chosen by alarmType. Each message callback first records the
 * content and one of topic, alias or user account into instance fields, then hands the message to
 * its parser. Command and registration results store the returned arguments on success, and the
 * registration id is also saved to preferences under "miId".
 */
package com.sollabex.zja.homeguard.broadcast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.activity.BigIconActivity;
import com.sollabex.zja.homeguard.activity.CallActivity;
import com.sollabex.zja.homeguard.activity.CatEyeMsgActivity;
import com.sollabex.zja.homeguard.activity.DialogUtilsActivity;
import com.sollabex.zja.homeguard.activity.InvitationActivity;
import com.sollabex.zja.homeguard.event.MsgEvent;
import com.sollabex.zja.homeguard.util.FileNameUtils;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.google.gson.Gson;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields hold the latest values seen by the callbacks; each callback overwrites them rather
 * than accumulating history.
 */
public class DemoMessageReceiver extends PushMessageReceiver {
    private String mRegId;
    private String mMessage;
    private String title;
    private String mAlias;
    private String mUserAccount;
    private String mTopic;
    private String mStartTime;
    private String mEndTime;

    private String mReason;
    private String mCommand;
    private long mResultCode = -1;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        title = message.getTitle();
        // Only the first non-empty of topic, alias and user account is recorded, so the other two
        // keep whatever earlier messages or command results left in them.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
        // parseReceiverMsg reads the content and title from the message again itself, so it does
        // not depend on the fields set just above.
        parseReceiverMsg(context, message);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
        clickNotificationMsg(context, message);
    }

    private void clickNotificationMsg(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        JSONObject base = null;
        try {
            //将消息弹出来
            base = new JSONObject(mMessage);
            // Every key is read with getString, so a payload missing any of these six fields
            // throws JSONException before alarmType is checked, and the click then only prints the
            // stack trace.
            String fileType = base.getString("fileType");
            String alarmTime = base.getString("alarmTime");
            String alias = base.getString("devAlias");
            String sn = base.getString("sn");
            String fileUrl = base.getString("fileUrl");
            String alarmType = base.getString("alarmType");
            if (alarmType.equals("6") || alarmType.equals("7")) {
                //是报警消息，点击通知栏消息，弹窗大图显示
                Intent intent = new Intent(context, BigIconActivity.class);
                intent.putExtra("imgUrl", "https:" + fileUrl);
                intent.putExtra("time", alarmTime);
                // A receiver's context is not an Activity, so a new-task flag is needed for
                // startActivity to succeed.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }else if( alarmType.equals("25") || alarmType.equals("22")){
                //猫眼电量消息不做处理
            }else if (alarmType.equals("11") || alarmType.equals("12") || alarmType.equals("13") || alarmType.equals("14") || alarmType.equals("15") ) {
                //是门锁消息，直接跳到门锁界面
                Intent intent = new Intent(context,CatEyeMsgActivity.class);
                // CatEyeMsgActivity receives position 2; alarm types outside the listed ones match
                // no branch and the click does nothing.
                intent.putExtra("position",2);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        // 当消息到达客户端回调此方法
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
        parseNotificationMsg(context, message);
    }

    //响铃定时任务
    MediaPlayer mediaPlayer = null;
    int tickCount = 0;
    /**
     * The Handler binds to the looper of the thread that constructs this receiver, and mRunnable
     * is built with a reference to this receiver.
     */
    Handler mHandler = new Handler();
    Runnable mRunnable = new MediaStopTask(this);

    //解析到达的通知栏消息,只解析报警消息，其他的包括升级，开锁等等，不弹窗
    private void parseNotificationMsg(Context context, MiPushMessage message) {
        // Holds the counts saved by an earlier arrival as a JSON object string, or "" if nothing
        // has been saved yet.
        String msg = PrefsUtil.getString(context, "message", "");
        Gson gson = new Gson();
        mMessage = message.getContent();
        JSONObject base;
        try {
            base = new JSONObject(mMessage);
            String fileType = base.getString("fileType");
            String alarmTime = base.getString("alarmTime");
            String alias = base.getString("devAlias");
            String sn = base.getString("sn");
            String fileUrl = base.getString("fileUrl");
            String alarmType = base.getString("alarmType");
            // An empty stored string gives an empty object, so the copy loop below is skipped and
            // counting starts from scratch.
            JSONObject oldMsg = TextUtils.isEmpty(msg) ? new JSONObject() : new JSONObject(msg);
            // Every stored count is carried into the map, so saving the map below keeps the
            // counts of the other devices too.
            for (Iterator<String> it = oldMsg.keys(); it.hasNext(); ) {
                String key = it.next();
                SessionHelper.messageCounts.put(key, oldMsg.getInt(key));
            }
            // Only serial numbers starting with "zt" are counted, keyed by serial plus alarm type.
            // For example, sn "zt01" with type "6" gives the key "zt016", and a stored count of 2
            // becomes 3.
            if (sn.startsWith("zt")) {
                if (oldMsg.has(sn + alarmType)) {
                    int count = oldMsg.getInt(sn + alarmType);
                    SessionHelper.messageCounts.put(sn + alarmType, count + 1);
                } else {
                    SessionHelper.messageCounts.put(sn + alarmType, 1);
                }
            }
            if (alarmType.equals("7")) {//推送来电的消息
                String currentTime = FileNameUtils.getTimeStamp();
                long cT = Long.parseLong(currentTime);
                long aT = Long.parseLong(alarmTime);
                // Example: a current stamp of 1000000 and an alarm time of 980000 give 20000,
                // which is under the limit, so the call screen opens. An alarm time later than the
                // current stamp gives a negative interval, which also passes.
                long interval = cT - aT;
                //容错30秒
                if (interval < 30000) {
                    Intent intent = new Intent(context, CallActivity.class);
                    intent.putExtra("devAlias", alias);
                    intent.putExtra("sn", sn);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } else if (alarmType.equals("6")) {
                // "alarmVoice" defaults to true, so the sound plays unless the setting has been
                // stored as false.
                boolean alarmRing = PrefsUtil.getBoolean(context, "alarmVoice", true);
                if (alarmRing) {
                    Uri ringtone = getSystemDefultRingtoneUri(context);
                    // MediaPlayer.create returns null when it cannot open the URI, and the default
                    // URI itself may be null. Both cases fall back to the bundled R.raw.alarm.
                    mediaPlayer = ringtone == null ? null : MediaPlayer.create(context, ringtone);
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(context, R.raw.alarm);
                    }
                    mediaPlayer.start();
                    // MediaPlayer.create returns an already prepared player, so start can follow
                    // directly; mRunnable is posted to run one second after playback begins.
                    mHandler.postDelayed(mRunnable, 1000);
                }
            } else if (alarmType.equals("25") || alarmType.equals("22")){
                //猫眼消息不做处理
            } else if (alarmType.equals("11") || alarmType.equals("12") || alarmType.equals("13") || alarmType.equals("14") || alarmType.equals("15") ) {
                //门锁消息不做处理
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // These steps run after the try/catch, so the count map is saved and MsgEvent posted even
        // when the payload could not be parsed. The saved JSON is what the next arrival reads back
        // from "message".
        String json = gson.toJson(SessionHelper.messageCounts);
        PrefsUtil.putString(context, "message", json);
        EventBus.getDefault().post(new MsgEvent("ok", "ok"));
    }

    //接收实时消息，主要是展示对话框,显示在前台界面
    private void parseReceiverMsg(Context context, MiPushMessage message) {
        // Dispatch is by message title; a title matching none of the branches does nothing.
        mMessage = message.getContent();
        title = message.getTitle();
        if (title.equals("removeBind") || title.equals("transferAdmin") || title.equals("scanBind")
                || title.equals("activateBind") || title.equals("inviteBind") || title.equals("adminAgree")
                || title.equals("userDeleteBind") || title.equals("adminDeleteBind") || title.equals("weixinBind")) {
            // All nine binding titles pass the raw content, unparsed, to InvitationActivity under
            // "message".
            Intent intent = new Intent(context, InvitationActivity.class);
            intent.putExtra("message", mMessage);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (title.equals("deviceUpgrade")) {
            //升级返回的消息
            JSONObject base = null;
            try {
                base = new JSONObject(mMessage);
                String type = base.getString("type");
                // The intent is built before the type check but started only for "upgradeStart"
                // and "upgradeDone"; any other type shows nothing.
                Intent intent = new Intent(context, DialogUtilsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (type.equals("upgradeStart")) {
                    intent.putExtra("message", context.getString(R.string.device_start_ungrade));
                    context.startActivity(intent);
                } else if (type.equals("upgradeDone")) {
                    intent.putExtra("message", context.getString(R.string.device_end_ungrade));
                    context.startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (title.equals("modLockPwd")) {
            //锁的密碼修改结果
            JSONObject base = null;
            try {
                base = new JSONObject(mMessage);
                String type = base.getString("type");
                // As with upgrades, only "OK" and "FAIL" start the dialog screen, each with its
                // own string resource.
                Intent intent = new Intent(context, DialogUtilsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (type.equals("OK")) {
                    intent.putExtra("message", context.getString(R.string.change_lockpwd_success));
                    context.startActivity(intent);
                } else if (type.equals("FAIL")) {
                    intent.putExtra("message", context.getString(R.string.change_lockpwd_faied));
                    context.startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (title.equals("openLock")) {
            //开锁结果，通过推送的结果
            JSONObject base = null;
            try {
                base = new JSONObject(mMessage);
                String type = base.getString("type");
                Intent intent = new Intent(context, DialogUtilsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The flag is set as soon as the payload yields a "type", whatever its value, and
                // before either dialog is shown.
                SessionHelper.unlockResultPushed = true;
                if (type.equals("OK")) {
                    intent.putExtra("message", context.getString(R.string.unlock_success));
                    context.startActivity(intent);
                } else if (type.equals("FAIL")) {
                    intent.putExtra("message", context.getString(R.string.unlock_failed));
                    context.startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    //弹出系统级提示对话框，显示传入的文本
    public void dialog(Context context, String js) {
        // Shows js in a read-only EditText with the cursor at its end, under a fixed "attention"
        // title. The cancel button is hidden, so OK is the only button.
        View dialogView = View.inflate(context, R.layout.dialog_view, null);
        TextView title_tv = (TextView) dialogView.findViewById(R.id.tv_title);
        EditText et_input = (EditText) dialogView.findViewById(R.id.et_input);
        Button ok_btn = (Button) dialogView.findViewById(R.id.btn_ok);
        Button cancel_btn = (Button) dialogView.findViewById(R.id.btn_cancel);
        cancel_btn.setVisibility(View.GONE);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // The system-alert window type lets the dialog appear from a non-Activity context; it is
        // set before show, when the window is added.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        title_tv.setText(context.getString(R.string.attention));
        et_input.setText(js);
        et_input.setFocusableInTouchMode(false);
        et_input.setSelection(et_input.getText().toString().length());
        dialog.setView(dialogView);
        dialog.show();
        ok_btn.setOnClickListener(new DismissClickListener(this, dialog));
    }

    private Uri getSystemDefultRingtoneUri(Context context) {
        // Returns null when no default alarm sound is set, which parseNotificationMsg handles with
        // its bundled fallback.
        return RingtoneManager.getActualDefaultRingtoneUri(context,
                RingtoneManager.TYPE_ALARM);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Missing arguments yield null instead of an index error; for example, a one-element list
        // leaves cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Each recognised command stores its first argument only when the result code is 0;
        // unmatched commands and non-zero codes change nothing. "accept-time" also stores its
        // second argument as the end time.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                // Unlike onCommandResult, a successful registration here is also persisted under
                // "miId" in preferences.
                mRegId = cmdArg1;
                PrefsUtil.putString(context, "miId", mRegId);
            }
        }
    }
}

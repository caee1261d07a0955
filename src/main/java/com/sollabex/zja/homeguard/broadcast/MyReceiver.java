/*
 * Receives push-service broadcasts and routes them by intent action. Custom messages open an
 * invitation screen or a result dialog chosen by their title. Received notifications update
 * per-device alarm counts and may ring an alarm or open a call screen. Opened notifications show
 * the alarm picture. The counts live in SessionHelper.messageCounts and are stored as JSON in
 * preferences under "message": every received notification reloads and re-saves them, then posts a
 * MsgEvent on the default EventBus.
 */
package com.sollabex.zja.homeguard.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.activity.BigIconActivity;
import com.sollabex.zja.homeguard.activity.CallActivity;
import com.sollabex.zja.homeguard.activity.DialogUtilsActivity;
import com.sollabex.zja.homeguard.activity.InvitationActivity;
import com.sollabex.zja.homeguard.event.MsgEvent;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.FileNameUtils;
import com.sollabex.zja.homeguard.util.JLog;
import com.google.gson.Gson;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JIGUANG-Example";

	/**
	 * Holds the player started for an alarm-type 6 notification; each such notification assigns a
	 * new one.
	 */
	MediaPlayer alarmPlayer = null;
	/**
	 * Package-private counter that stays at the receiver level across ticks.
	 */
	int tickCount = 0;
	/**
	 * Created without a Looper argument, so it posts to the looper of the thread that constructs
	 * this receiver.
	 */
	Handler handler = new Handler();
	/**
	 * Built with a reference to this receiver and posted one second after the alarm sound starts.
	 */
	Runnable stopTask = new AlarmStopTask(this);
	/**
	 * Returns the user's default alarm tone, which can be null when none is set; the caller then
	 * falls back to the bundled sound.
	 */
	private Uri getRingtoneUri(Context context) {
		return RingtoneManager.getActualDefaultRingtoneUri(context,
				RingtoneManager.TYPE_ALARM);
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Bundle bundle = intent.getExtras();
			// The whole bundle, including each key of the JSON extra, is written to the debug log
			// before dispatch.
			JLog.debug(TAG, "[MyReceiver] onReceive - " + intent.getAction()
					+ ", extras: " + bundleToString(bundle));

			// Only message-received, notification-received and notification-opened reach a
			// handler; registration, rich-push callback and connection changes are only logged.
			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				JLog.debug(TAG, "[MyReceiver] 接收Registration Id : "
						+ bundle.getString("cn.jpush.android.REGISTRATION_ID"));

			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent
					.getAction())) {
				JLog.debug(TAG,
						"[MyReceiver] 接收到推送下来的自定义消息: "
								+ bundle.getString("cn.jpush.android.MESSAGE"));
				handleCustomMessage(context, bundle);

			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent
					.getAction())) {
				JLog.debug(TAG, "[MyReceiver] 接收到推送下来的通知");
				// The notification ID is read only for the log line after handling.
				int notifactionId = bundle
						.getInt("cn.jpush.android.NOTIFICATION_ID");
				handleNotification(context, bundle);
				JLog.debug(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent
					.getAction())) {
				JLog.debug(TAG, "[MyReceiver] 用户点击打开了通知");
				handleNotificationOpened(context, bundle);

			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent
					.getAction())) {
				JLog.debug(TAG,
						"[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
								+ bundle.getString("cn.jpush.android.EXTRA"));

			} else if ("cn.jpush.android.intent.CONNECTION".equals(intent
					.getAction())) {
				// Defaults to false when the extra is absent.
				boolean connected = intent.getBooleanExtra(
						"cn.jpush.android.CONNECTION_CHANGE", false);
				JLog.warn(TAG, "[MyReceiver]" + intent.getAction()
						+ " connected state change to " + connected);
			} else {
				JLog.debug(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e) {

		}

	}

	// 打印所有的 intent extra 数据
	private static String bundleToString(Bundle bundle) {
		// The getter is chosen by key because Bundle.getString yields null for values that are not
		// strings, such as the int ID or the boolean connection flag.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				// An empty or absent extra adds no line for this key.
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					JLog.info(TAG, "This message has no Extra data");
					continue;
				}

				// Adds one line per JSON key; for example {"sn":"a1"} adds
				// "key:cn.jpush.android.EXTRA, value: [sn - a1]". Invalid JSON is logged and adds
				// nothing.
				try {
					JSONObject json = new JSONObject(
							bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						String myKey = it.next();
						sb.append("\nkey:" + key + ", value: [" + myKey + " - "
								+ json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					JLog.error(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/*
	 * 处理自定义透传消息
	 */
	private void handleCustomMessage(Context context, Bundle bundle) {
		String message = bundle.getString("cn.jpush.android.MESSAGE");
		String extras = bundle.getString("cn.jpush.android.EXTRA");
		final String TITLE = bundle.getString("cn.jpush.android.TITLE");
		System.out.print(message);
		// These binding-related titles open InvitationActivity with the raw message text; a title
		// matching no branch starts nothing.
		if (TITLE.equals("removeBind") || TITLE.equals("transferAdmin")
				|| TITLE.equals("scanBind") || TITLE.equals("activateBind")
				|| TITLE.equals("inviteBind") || TITLE.equals("adminAgree")
				|| TITLE.equals("userDeleteBind")||TITLE.equals("adminDeleteBind")||TITLE.equals("weixinBind")) {
			Intent intent = new Intent(context, InvitationActivity.class);
			intent.putExtra("message", message);
			// FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else if (TITLE.equals("deviceUpgrade")) {
			// In the three JSON branches, a "type" outside the two listed values starts nothing,
			// and a missing "type" or invalid JSON is only printed.
			try {
				JSONObject jsonObject = new JSONObject(message);
				String type = jsonObject.getString("type");
				Intent intent = new Intent(context, DialogUtilsActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if (type.equals("upgradeStart")) {
					intent.putExtra("message",
							context.getString(R.string.device_start_ungrade));
					context.startActivity(intent);
				} else if (type.equals("upgradeDone")) {
					intent.putExtra("message",
							context.getString(R.string.device_end_ungrade));
					context.startActivity(intent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (TITLE.equals("modLockPwd")) {
			try {
				JSONObject jsonObject = new JSONObject(message);
				String type = jsonObject.getString("type");
				Intent intent = new Intent(context, DialogUtilsActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if (type.equals("OK")) {
					intent.putExtra("message",
							context.getString(R.string.change_lockpwd_success));
					context.startActivity(intent);
				} else if (type.equals("FAIL")) {
					intent.putExtra("message",
							context.getString(R.string.change_lockpwd_faied));
					context.startActivity(intent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (TITLE.equals("openLock")) {
			try {
				JSONObject jsonObject = new JSONObject(message);
				String type = jsonObject.getString("type");
				Intent intent = new Intent(context, DialogUtilsActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Set before the type check, so any openLock push with a readable "type" marks the
				// result as pushed, even when the type is neither OK nor FAIL.
				SessionHelper.unlockResultPushed = true;
				if (type.equals("OK")) {
					intent.putExtra("message",
							context.getString(R.string.unlock_success));
					context.startActivity(intent);
				} else if (type.equals("FAIL")) {
					intent.putExtra("message",
							context.getString(R.string.unlock_failed));
					context.startActivity(intent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/*
	 * 推送的状态栏通知处理
	 */
	private void handleNotification(Context context, Bundle bundle) {
		// Stored counts as a JSON object, for example {"zt016":2}; empty until the first save.
		String message = PrefsUtil.getString(context, "message", "");
		Gson gson = new Gson();
		
		String alarmInfo = bundle.getString("cn.jpush.android.EXTRA");
		// getString throws JSONException for an absent key. A payload missing any of these six
		// fields therefore skips counting and alarm handling, but still reaches the save and the
		// event post after the catch.
		try {
			JSONObject jsonObject = new JSONObject(alarmInfo);
			String fileType = jsonObject.getString("fileType");
			String alarmTime = jsonObject.getString("alarmTime");
			String devAlias = jsonObject.getString("devAlias");
			String sn = jsonObject.getString("sn");

			String fileUrl = jsonObject.getString("fileUrl");
			String alarmType = jsonObject.getString("alarmType");
			
			JSONObject messageJson = TextUtils.isEmpty(message) ? new JSONObject() : new JSONObject(message);
			// Every stored count is carried into the map, so saving the map below keeps the counts
			// of the other devices too.
			for (Iterator<String> it = messageJson.keys(); it.hasNext(); ) {
				String key = it.next();
				SessionHelper.messageCounts.put(key, messageJson.getInt(key));
			}

			// 统计 zt 设备的报警消息数
			if(sn.startsWith("zt")){
				
				// Counts are keyed by serial plus alarm type. With sn "zt01", alarmType "6" and a
				// stored "zt016":2, the entry becomes 3; a new key starts at 1.
				if(messageJson.has(sn+alarmType)){
					int value = messageJson.getInt(sn+alarmType);
					SessionHelper.messageCounts.put(sn+alarmType, value + 1);
				}else{
					SessionHelper.messageCounts.put(sn+alarmType, 1);
				}
				
			}

			// Type 7 opens the call screen only for a fresh alarm. Now 1,000,050,000 minus
			// alarmTime 1,000,030,000 gives 20,000, which is under 30 * 1000, so CallActivity
			// starts. A non-numeric time throws NumberFormatException, which this catch does not
			// handle, so the save below is then skipped.
			if (alarmType.equals("7")) {
				long mTime = Long.parseLong(FileNameUtils.getTimeStamp());
				long pTime = Long.parseLong(alarmTime);
				long interval = mTime - pTime;
				if (interval < 30 * 1000) {

					Intent myIntent = new Intent(context, CallActivity.class);
					myIntent.putExtra("devAlias", devAlias);
					myIntent.putExtra("sn", sn);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(myIntent);
				}

			}else if(alarmType.equals("6")){
				// Rings only while the alarmVoice preference is on; it is true by default.
				if(PrefsUtil.getBoolean(context, "alarmVoice", true)){
					Uri ringtone = getRingtoneUri(context);
					// MediaPlayer.create returns null when it cannot prepare the source, so a
					// missing or unplayable default tone falls back to R.raw.alarm.
					alarmPlayer = ringtone == null ? null : MediaPlayer.create(context, ringtone);
					if (alarmPlayer == null) {
						alarmPlayer = MediaPlayer.create(context, R.raw.alarm);
					}
					alarmPlayer.start();
					handler.postDelayed(stopTask, 1000);
				}
			}else if(alarmType.equals("22")){
				
			}else if(alarmType.equals("25")){
				
			}else if(alarmType.equals("11")){
				
			}else if(alarmType.equals("12")){
				
			}else if(alarmType.equals("13")){
				
			}else if(alarmType.equals("14")){
				
			}else if(alarmType.equals("15")){
				
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Also runs after a JSON error, so the map is saved as Gson JSON and the event is posted
		// whether or not the payload parsed.
		PrefsUtil.putString(context, "message", gson.toJson(SessionHelper.messageCounts));
		EventBus.getDefault().post(new MsgEvent("ok", "ok"));

	}

	/**
	 * A tapped notification needs the same six JSON fields; only types 6 and 7 act, by opening
	 * BigIconActivity.
	 */
	private void handleNotificationOpened(Context context, Bundle bundle) {

		String myPhone = PrefsUtil.getString(context, "myPhone", "");

		String alarmInfo = bundle.getString("cn.jpush.android.EXTRA");
		try {
			JSONObject jsonObject = new JSONObject(alarmInfo);
			String fileType = jsonObject.getString("fileType");
			String alarmTime = jsonObject.getString("alarmTime");
			String devAlias = jsonObject.getString("devAlias");
			String sn = jsonObject.getString("sn");

			String fileUrl = jsonObject.getString("fileUrl");
			String alarmType = jsonObject.getString("alarmType");
			

			if (alarmType.equals("6") || alarmType.equals("7")) {

				Intent pictureIntent = new Intent(context, BigIconActivity.class);
				pictureIntent.putExtra("imgUrl", "https:" + fileUrl);
				pictureIntent.putExtra("time", alarmTime);
				pictureIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(pictureIntent);
			}else if (alarmType.equals("25")) {
				
			}else if (alarmType.equals("22")) {
				
			}else if (alarmType.equals("11")) {
				
			}else if (alarmType.equals("12")) {
				
			}else if (alarmType.equals("13")) {
				
			}else if (alarmType.equals("14")) {
				
			}else if (alarmType.equals("15")) {
				
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

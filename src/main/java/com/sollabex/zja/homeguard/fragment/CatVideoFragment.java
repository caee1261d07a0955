package com.sollabex.zja.homeguard.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.Player.Core.PlayGlCore;
import com.google.gson.Gson;
import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.data.DeviceData;
import com.sollabex.zja.homeguard.data.DevicePwdData;
import com.sollabex.zja.homeguard.event.ResultEvent;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.SslContextFactory;
import com.sollabex.zja.homeguard.util.StorageUtil;
import com.sollabex.zja.homeguard.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import javax.net.ssl.SSLContext;

/**
 * Live view of the chosen cat eye (pref "device"): asks for its door password and unlock
 * permission each time it shows, and on play checks that it is online before the P2P stream
 * starts. Record, snapshot, sound, talk, stop, full screen and remote unlock work on the running
 * stream.
 */
public class CatVideoFragment extends Fragment {

    static final String POWER_URL = "https://m.service.example/app/device/getpower";
    static final String DOOR_PWD_URL = "https://m.service.example/app/device/getdevpwd";
    static final String PERMISSION_URL = "https://m.service.example/app/binding/getlockpermissions";
    static final String OPEN_LOCK_URL = "https://api.service.example/app/device/openlock";

    /**
     * True while the page is resumed; CameraPollThread polls the player as long as it is set.
     */
    static boolean isForeground = false;

    Activity activity;
    PopupWindow popupWindow;
    PlayGlCore playerCore;
    Handler messageHandler = new CatVideoHandler(this);
    Handler timerHandler = new Handler();
    Runnable timerRunnable = new BlinkRunnable(this);
    int blinkCount = 0;

    View redPointView, recLayout, playButton, loadingView, liveButton, lockLayout, talkView;
    LinearLayout playLayout;
    TextView recordText, voiceText, stateText;
    Chronometer recordTimer;
    AnimationDrawable animateDrawable;

    /** True while the control bar is shown. */
    boolean controlsShown = true;
    boolean recording = false;
    /** True while the stream's sound is on. */
    boolean soundOn = true;
    long lastClickTime;

    /** Hash of the door password: the P2P password. */
    String sipPwd;
    /** The device state reported by getpower ("online" or "offline"). */
    String deviceState;
    String powerLevel;
    DevicePwdData pwdData;
    Gson gson = new Gson();
    DeviceData.DeviceList currentDevice;

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cat_video, container, false);
        activity = getActivity();
        StorageUtil.init(activity);
        initViews();

        currentDevice = (DeviceData.DeviceList) PrefsUtil.getObject(activity, "device");
        if (currentDevice == null) {
            // Nothing bound yet: only the title with its "+" menu and the bind prompt show.
            rootView.findViewById(R.id.rl_catVideo).setVisibility(View.GONE);
            rootView.findViewById(R.id.rl_managerMent).setVisibility(View.GONE);
            rootView.findViewById(R.id.ll_function).setVisibility(View.GONE);
            rootView.findViewById(R.id.ll_noBind).setVisibility(View.VISIBLE);
        } else {
            ((TextView) rootView.findViewById(R.id.tv_titleBar)).setText(currentDevice.getDev_alias());
            // The last known permission shows until the server answers.
            lockLayout.setVisibility("1".equals(PrefsUtil.getString(activity, "unlockPermissionCache", "0")) ? View.VISIBLE : View.GONE);
            initPlayer();
        }
        EventBus.getDefault().register(this);
        return rootView;
    }

    private void initViews() {
        CatVideoClickListener clickListener = new CatVideoClickListener(this);
        int[] ids = {R.id.iv_add, R.id.iv_live, R.id.iv_play, R.id.ll_lock, R.id.ll_noBind, R.id.tv_device_manager,
                R.id.tv_full, R.id.tv_record, R.id.tv_snap, R.id.tv_stop, R.id.tv_voice};
        for (int id : ids) {
            rootView.findViewById(id).setOnClickListener(clickListener);
        }
        liveButton = rootView.findViewById(R.id.iv_live);
        liveButton.setOnTouchListener(new VideoTouchListener(this));
        // The live toggle only works once a stream has been asked for.
        liveButton.setClickable(false);
        playButton = rootView.findViewById(R.id.iv_play);
        loadingView = rootView.findViewById(R.id.pb_loading);
        stateText = (TextView) rootView.findViewById(R.id.tv_state);
        recLayout = rootView.findViewById(R.id.ll_rec);
        redPointView = rootView.findViewById(R.id.iv_redPoint);
        recordTimer = (Chronometer) rootView.findViewById(R.id.ch_record);
        talkView = rootView.findViewById(R.id.view_talk);
        animateDrawable = (AnimationDrawable) rootView.findViewById(R.id.iv_animate).getBackground();
        playLayout = (LinearLayout) rootView.findViewById(R.id.ll_play);
        recordText = (TextView) rootView.findViewById(R.id.tv_record);
        voiceText = (TextView) rootView.findViewById(R.id.tv_voice);
        lockLayout = rootView.findViewById(R.id.ll_lock);
        rootView.findViewById(R.id.ll_talk).setOnTouchListener(new PptTouchListener(this));
    }

    private void initPlayer() {
        playerCore = new PlayGlCore(activity);
        playerCore.InitParam("", -1, (ImageView) liveButton);
        // Talk is switched by holding the talk button, not held in PPT mode.
        playerCore.SetPPtMode(false);
        playerCore.OpenAudio();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playerCore != null) {
            isForeground = true;
            new CameraPollThread(this).start();
            // Asked on every return, so a door password changed in the device manager is used.
            postDevice(DOOR_PWD_URL, new DoorPwdCallback(this));
            postDevice(PERMISSION_URL, new UnlockPermissionCallback(this));
        }
    }

    @Override
    public void onPause() {
        isForeground = false;
        if (playerCore != null) {
            stopVideo();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        timerHandler.removeCallbacks(timerRunnable);
        super.onDestroyView();
    }

    /**
     * Posts sn and token of the current device; the reply goes to the callback.
     */
    private void postDevice(String url, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sn", currentDevice.getSn());
        params.addBodyParameter("token", PrefsUtil.getString(activity, "token", ""));
        SSLContext sslContext = SslContextFactory.createSslContext(activity);
        if (sslContext == null) {
            if (SessionHelper.debugEnabled) {
                Log.d("ssl", "ssl error");
            }
        } else {
            params.setSslSocketFactory(sslContext.getSocketFactory());
            x.http().post(params, callback);
        }
    }

    /**
     * Asks whether the device is online; DeviceOnlineCallback starts the stream if it is.
     */
    void requestPower() {
        postDevice(POWER_URL, new DeviceOnlineCallback(this));
    }

    /**
     * Stops talk and the stream off the UI thread, and ends a running recording first so its file
     * is closed and the next stream does not record.
     */
    void stopVideo() {
        if (recording) {
            recording = false;
            playerCore.SetSnapVideo(false);
            recordText.setText(getString(R.string.record));
            recordTimer.stop();
            timerHandler.removeCallbacks(timerRunnable);
            blinkCount = 0;
        }
        playButton.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        new StopPlayThread(this, null).start();
    }

    boolean isPlaying() {
        return playerCore != null && playerCore.PlayCoreGetCameraPlayerState() == 2;
    }

    /**
     * Maps a player state to its text, and shows or hides the play button, the loading view and
     * the control bar to match. Call it on the main thread only.
     */
    String getStateDescription(Context appContext, int state) {
        String description = appContext.getString(R.string.connect_fail);
        switch (state) {
            case 0:
                description = appContext.getString(R.string.ready);
                break;
            case 1:
                loadingView.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
                description = appContext.getString(R.string.connecting);
                break;
            case 2:
                loadingView.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                if (playLayout.getVisibility() != View.VISIBLE) {
                    playLayout.clearAnimation();
                    playLayout.setVisibility(View.VISIBLE);
                    liveButton.setClickable(true);
                    controlsShown = true;
                    setControlsClickable(true);
                }
                description = appContext.getString(R.string.playing);
                break;
            case -101:
                description = appContext.getString(R.string.usererro);
                break;
            case -102:
                description = appContext.getString(R.string.passworderro);
                break;
            case 4:
            case 7:
                description = appContext.getString(R.string.stop);
                break;
            case 10:
                loadingView.setVisibility(View.VISIBLE);
                description = appContext.getString(R.string.buffering);
                break;
            case 111:
                description = appContext.getString(R.string.NPC_D_MPI_MON_ERROR_REJECT_ACCESS);
                break;
        }
        if (state == 3 || state < 0 || state == 111) {
            // A failed connection brings the play button back.
            loadingView.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
        }
        return description;
    }

    void setControlsClickable(boolean clickable) {
        for (int i = 0; i < playLayout.getChildCount(); i++) {
            playLayout.getChildAt(i).setClickable(clickable);
        }
    }

    /**
     * Shows the add menu below the anchor; its buttons go to ActionMenuClickListener.
     */
    void showPopup(View anchor) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup, null);
        ActionMenuClickListener menuListener = new ActionMenuClickListener(this);
        contentView.findViewById(R.id.btn_add).setOnClickListener(menuListener);
        contentView.findViewById(R.id.btn_scan).setOnClickListener(menuListener);
        contentView.findViewById(R.id.btn_deviceList).setOnClickListener(menuListener);
        contentView.findViewById(R.id.btn_local_device).setOnClickListener(menuListener);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_bg));
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
        popupWindow.showAsDropDown(anchor, -300, 0);
    }

    void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Asks for the 8-digit lock password; UnlockConfirmListener sends it.
     */
    void showUnlockDialog() {
        View view = View.inflate(activity, R.layout.dialog_view, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText(getString(R.string.unlock_permission));
        EditText pwdEdit = (EditText) view.findViewById(R.id.et_input);
        pwdEdit.setHint(getString(R.string.input_unlock_pwd));
        pwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setView(view);
        dialog.show();
        ((Button) view.findViewById(R.id.btn_ok)).setOnClickListener(new UnlockConfirmListener(this, pwdEdit, dialog));
        ((Button) view.findViewById(R.id.btn_cancel)).setOnClickListener(new DialogCancelListener(this, dialog));
    }

    /**
     * Landscape with only the video, or back to portrait as CatEyeActivity.onKeyDown does.
     */
    void toggleFullScreen() {
        boolean full = getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        activity.setRequestedOrientation(full ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        int visibility = full ? View.GONE : View.VISIBLE;
        rootView.findViewById(R.id.rl_title).setVisibility(visibility);
        rootView.findViewById(R.id.tv_titleBar).setVisibility(visibility);
        rootView.findViewById(R.id.rl_managerMent).setVisibility(visibility);
        rootView.findViewById(R.id.ll_function).setVisibility(visibility);

        TextView fullScreenView = (TextView) rootView.findViewById(R.id.tv_full);
        Drawable drawable = getResources().getDrawable(R.drawable.full_screen);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        fullScreenView.setCompoundDrawables(null, drawable, null, null);
        fullScreenView.setText(getString(full ? R.string.exit_full_screen : R.string.full_screen));

        if (full) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            rootView.findViewById(R.id.rl_catVideo).setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            rootView.findViewById(R.id.rl_catVideo).setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0, 2.0f));
        }
    }

    /**
     * Shows the result of a remote unlock sent by UnlockConfirmListener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResultEvent event) {
        if (OPEN_LOCK_URL.equals(event.getTag())) {
            try {
                int code = new JSONObject(event.getMsg()).getInt("code");
                ToastUtil.showToast(activity, getString(code == 0 ? R.string.unlock_success : R.string.unlock_failed));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

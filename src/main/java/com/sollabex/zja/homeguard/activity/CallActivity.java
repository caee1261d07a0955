package com.sollabex.zja.homeguard.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.event.ResultEvent;
import com.sollabex.zja.homeguard.util.ErrorCodeUtil;
import com.sollabex.zja.homeguard.util.PrefsUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Incoming doorbell call of the device in the "sn" extra ("devAlias" is shown). Rings for up to
 * 30 s (CallTimerTask); answering opens the live view of that device, hanging up closes the screen
 * (CallHandleListener).
 */
public class CallActivity extends AppCompatActivity {
    static final String BIND_DEV_URL = "https://m.homeguard.example/api/binding/getbinddev";

    @ViewInject(R.id.tv_devAlias)
    private TextView aliasText;
    @ViewInject(R.id.iv_handon)
    private ImageView answerView;
    @ViewInject(R.id.iv_hangup)
    private ImageView hangupView;

    Handler handler = new Handler();
    /** Runs once a second and closes the screen on its 30th run. */
    Runnable stopRingTask = new CallTimerTask(this);
    MediaPlayer ringPlayer;
    String callSn;
    /** Seconds rung so far. */
    int ringSeconds = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 锁屏时亮屏显示并保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_call);
        x.view().inject(this);
        EventBus.getDefault().register(this);

        callSn = getIntent().getStringExtra("sn");
        aliasText.setText(getIntent().getStringExtra("devAlias"));
        CallHandleListener listener = new CallHandleListener(this);
        answerView.setOnClickListener(listener);
        hangupView.setOnClickListener(listener);

        ringPlayer = MediaPlayer.create(this, R.raw.alarm);
        if (ringPlayer != null) {
            ringPlayer.setLooping(true);
            ringPlayer.start();
        }
        handler.postDelayed(stopRingTask, 1000);
    }

    @Override
    protected void onDestroy() {
        // Leaving by Back also ends the ring.
        handler.removeCallbacks(stopRingTask);
        try {
            if (ringPlayer != null && ringPlayer.isPlaying()) {
                ringPlayer.stop();
                ringPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The device list that answering asked for when none was cached: it is cached, and the answer
     * goes on from the cache.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResultEvent event) {
        if (BIND_DEV_URL.equals(event.getTag())) {
            try {
                int code = new JSONObject(event.getMsg()).getInt("code");
                if (code == 0) {
                    PrefsUtil.putString(this, "deviceData", event.getMsg());
                    answerView.performClick();
                } else {
                    ErrorCodeUtil.handleErrorCode(this, code);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

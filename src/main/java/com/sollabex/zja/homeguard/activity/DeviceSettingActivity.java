/*
 * Shows and edits a device's settings. onCreate reads the stored token and the "sn" extra, then
 * posts a request for the current settings. The reply comes back as a ResultEvent whose tag equals
 * the request address, and onEventMainThread parses it with Gson into the fields. updateViews then
 * maps each value onto the seek bar, a check box or a spinner position. Listeners are attached
 * only at the end of updateViews, after the fetched values are applied. Replies tagged with the
 * individual set addresses are only logged.
 */
package com.sollabex.zja.homeguard.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.data.DeviceSetData;
import com.sollabex.zja.homeguard.event.ResultEvent;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.http.HttpPoster;
import com.google.gson.Gson;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * function：智能猫眼设置界面
 * 先获取猫眼的基本设置信息
 */

public class DeviceSettingActivity extends AppCompatActivity {
    @ViewInject(R.id.tv_back)//返回视图
    private TextView backView;

    @ViewInject(R.id.tv_title)
    private TextView titleView;

    @ViewInject(R.id.sp_model)
    private Spinner modelSpinner;

    @ViewInject(R.id.sp_alarm_time)
    private Spinner alarmTimeSpinner;

    @ViewInject(R.id.sp_movieSetting)
    private Spinner movieSettingSpinner;

    @ViewInject(R.id.cb_pir)
    private CheckBox pirCheckBox;

    @ViewInject(R.id.cb_autoWatch)
    private CheckBox autoWatchCheckBox;

    @ViewInject(R.id.seekbar)
    private SeekBar seekBar;

    @ViewInject(R.id.tv_seek)
    TextView seekText;

    @ViewInject(R.id.sp_pir_time)
    private Spinner pirTimeSpinner;

    @ViewInject(R.id.rl_device_control)
    private RelativeLayout deviceControlLayout; //设备控制

    @ViewInject(R.id.rl_changePwd)
    private RelativeLayout changePwdLayout;  //修改密码

    String deviceSn;   //设备ID
    /**
     * These fields are filled from the fetch reply in onEventMainThread, and updateViews calls
     * equals on the string fields, so it must run only after they are set.
     */
    String powerModel;
    String mediaModel;
    String pirDetect;
    String autoPlay;
    int pirTime;
    int pirSensitivity;
    int voice;

    String token;
    private void initViews() {
        titleView.setText(getString(R.string.device_set));

        backView.setOnClickListener(clickListener);

        deviceControlLayout.setOnClickListener(clickListener);

        changePwdLayout.setOnClickListener(clickListener);
    }

    private void updateViews() {
        seekBar.setProgress(voice);

        // Shows voice as a percentage of 12 using integer division: voice 6 gives 50, voice 7
        // gives 700 / 12 = 58.
        seekText.setText(100 * voice / 12 + "");

        // Only the exact string ON checks the box; any other value clears it.
        if (autoPlay.equals("ON")) {

            autoWatchCheckBox.setChecked(true);

        } else {

            autoWatchCheckBox.setChecked(false);
        }

        if (pirDetect.equals("ON")) {

            pirCheckBox.setChecked(true);

        } else {

            pirCheckBox.setChecked(false);
        }

        // A value other than PICTURE or VIDEO leaves the spinner on its current position, and the
        // same holds for the power model below.
        if (mediaModel.equals("PICTURE")) {//图片
            movieSettingSpinner.setSelection(0, true);

        } else if (mediaModel.equals("VIDEO")) {  //视频
            movieSettingSpinner.setSelection(1, true);
        }

        if (powerModel.equals("NORMAL")) {//普通供电
            modelSpinner.setSelection(0, true);

        } else if (powerModel.equals("NIGHT")) {  //夜视供电
            modelSpinner.setSelection(1, true);

        } else if (powerModel.equals("DEEP")) {  //深度供电
            modelSpinner.setSelection(2, true);
        }

        // pirSensitivity (not pirTime) picks the pirTimeSpinner position: 1, 5, 10, 20, 30 and 60
        // map to positions 0 to 5, so 20 selects position 3. Any other number leaves the selection
        // unchanged.
        if (pirSensitivity == 1) {
            pirTimeSpinner.setSelection(0, true);

        } else if (pirSensitivity == 5) {

            pirTimeSpinner.setSelection(1, true);

        } else if (pirSensitivity == 10) {

            pirTimeSpinner.setSelection(2, true);

        } else if (pirSensitivity == 20) {

            pirTimeSpinner.setSelection(3, true);

        } else if (pirSensitivity == 30) {

            pirTimeSpinner.setSelection(4, true);

        } else if (pirSensitivity == 60) {

            pirTimeSpinner.setSelection(5, true);
        }

        // pirTime drives alarmTimeSpinner: 10, 20 and 30 map to positions 0, 1 and 2.
        if (pirTime == 10) {

            alarmTimeSpinner.setSelection(0, true);

        } else if (pirTime == 20) {

            alarmTimeSpinner.setSelection(1, true);

        } else if (pirTime == 30) {

            alarmTimeSpinner.setSelection(2, true);
        }

        // Binding after the setSelection calls above keeps the initial fill from reaching the
        // listeners as user choices.
        bindListeners();//绑定监听事件==当用户选择了数据时(各个数据的监听)
    }

    private void bindListeners() {

        modelSpinner.setOnItemSelectedListener(itemSelectedListener);

        alarmTimeSpinner.setOnItemSelectedListener(itemSelectedListener);

        movieSettingSpinner.setOnItemSelectedListener(itemSelectedListener);

        pirTimeSpinner.setOnItemSelectedListener(itemSelectedListener);

        pirCheckBox.setOnCheckedChangeListener(checkedListener);

        autoWatchCheckBox.setOnCheckedChangeListener(checkedListener);

        seekBar.setOnSeekBarChangeListener(new DeviceSettingSeekBarListener(this));

    }

    /**
     * Each listener object receives this activity, and all four spinners share
     * itemSelectedListener.
     */
    View.OnClickListener clickListener = new DeviceSettingClickListener(this);

    CompoundButton.OnCheckedChangeListener checkedListener = new DeviceSettingCheckedListener(this);

    AdapterView.OnItemSelectedListener itemSelectedListener = new DeviceSettingItemSelectedListener(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setting);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Injection must come before initViews, because the annotated view fields are null until
        // it runs.
        x.view().inject(this);
        // Registering before the post ensures the reply event has a subscriber when it arrives.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        token = PrefsUtil.getString(this,"token","");
        deviceSn = getIntent().getStringExtra("sn");  //sn
        initViews();
        // Sends the device sn and the saved token; a missing token is sent as an empty string
        // because of the default in the line above.
        HttpPoster.postSuccessOnly(DeviceSettingActivity.this, "https://m.service.example/cxqj/devset/getset", "sn", deviceSn, "token",
                token);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEventMainThread(ResultEvent event) {
        String result = event.getMsg();
        String tag = event.getTag();
        // The tag is the address the request was posted to, which is how replies are told apart.
        if (tag.equals("https://m.service.example/cxqj/devset/getset")){ //获取猫眼设置
            DeviceSetData setData = new Gson().fromJson(result, DeviceSetData.class);
            autoPlay = setData.getData().getAutoPlay();
            pirDetect = setData.getData().getDetect();
            pirSensitivity = setData.getData().getPirSen();
            pirTime = setData.getData().getPirTime();
            mediaModel = setData.getData().getMediaModel();
            powerModel = setData.getData().getPowerModel();
            voice = setData.getData().getVoice();
            updateViews();
        } else if (tag.equals("https://m.lockservice.example/api/devset/setvoice")) {//设置音量

            Log.d("SET_VOICE:", result);
        } else if (tag.equals("https://m.lockservice.example/api/devset/setautoplay")) {//设置自动播放
            Log.d("SET_AUTO_PLAY:", result);
        } else if (tag.equals("https://m.lockservice.example/api/devset/setdetect")) {//设置影像检测
            Log.d("SET_PIR_DETECT:", result);
        } else if (tag.equals("https://m.lockservice.example/api/devset/setpowermodel")) {//设置供电模式
            Log.d("SET_POWER_MODEL:", result);
        } else if (tag.equals("https://m.lockservice.example/api/devset/setpirtime")) {//设置感应时间
            Log.d("SET_PIT_TIME:", result);
        } else if (tag.equals("https://m.lockservice.example/api/devset/setmediamodel")) { //设置图片还是视频
            Log.d("SET_MEDIA_MODEL:", result);
        } else if (tag.equals("https://m.lockservice.example/api/devset/setpirsen")) {
            Log.d("SET_PIR_SEN:", result);

        }
    }


}

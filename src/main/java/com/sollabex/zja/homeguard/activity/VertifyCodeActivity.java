/*
 * Runs the SMS code step of login: on creation it requests a verification code for the phone and
 * country code from its intent, starts a countdown and listens for SMS and HTTP results. HTTP
 * results arrive through EventBus as ResultEvents tagged with their endpoint; a successful sign-in
 * stores the token and requests the bound devices and the user info, whose replies are saved to
 * preferences before MainActivity opens. Click, SMS-event, result and countdown work is handed to
 * companion objects built with a reference to this activity.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.application.MyApplication;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.data.DeviceData;
import com.sollabex.zja.homeguard.data.LoginData;
import com.sollabex.zja.homeguard.data.UserInfoData;
import com.sollabex.zja.homeguard.event.ResultEvent;
import com.sollabex.zja.homeguard.util.AppUtil;
import com.sollabex.zja.homeguard.util.LocaleUtil;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.StringUtils;
import com.sollabex.zja.homeguard.util.ToastUtil;
import com.sollabex.zja.homeguard.util.http.HttpPoster;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class VertifyCodeActivity extends AppCompatActivity {
    private TextView backView;//返回按钮
    private TextView titleView;//页面标题
    private TextView descView;//描述
    private Button nextButton;//下一步

    EditText codeInput;//验证码输入框
    Button getCodeButton;//获取验证码按钮
    String phone;//手机号码
    String countryCode;//国家码
    String loginType;//登录类型
    int loginPhoneBrand;//登录手机品牌
    Gson gson;//json转化对象
    private DeviceData deviceData;
    private ArrayList<DeviceData.DeviceList> deviceList;//设备数据
    private ArrayList<DeviceData.DeviceList> catEyeDeviceList;//猫眼设备数据
    private LoginData loginData;
    private UserInfoData userInfoData;//用户信息
    String loginPwd;//登录密码
    String loginPushId;//登录推送Id
    String deviceId;//手机设备id
    /**
     * Static, so the remaining count is shared by every instance and survives leaving and
     * reopening this screen while the process lives; onCreate resets it to 100 only when it has
     * reached zero or below.
     */
    static int countdownSeconds = 100;
    /**
     * These objects are built during construction, before onCreate, so they hold only the activity
     * reference; views and intent data are not ready yet.
     */
    View.OnClickListener clickListener = new VertifyCodeClickListener(this);
    Handler resultHandler = new VertifyCodeResultHandler(this);
    /**
     * Created during construction on the main thread, so the no-argument constructor binds it to
     * the main looper and posted tasks run there.
     */
    Handler mainHandler = new Handler();
    Runnable countdownTask = new VertifyCodeCountdownRunnable(this);

    private void initViews() {
        backView = (TextView)findViewById(R.id.tv_back);
        titleView = (TextView)findViewById(R.id.tv_title);
        descView = (TextView)findViewById(R.id.tv_desc);
        codeInput = (EditText) findViewById(R.id.et_code);
        getCodeButton = (Button)findViewById(R.id.btn_getCode);
        nextButton = (Button)findViewById(R.id.btn_next);
        // Built as HTML so the country code and number show in blue between the two string
        // resources, e.g. country code 86 and phone 13800000000 appear as +86-13800000000;
        // onCreate sets countryCode and phone before calling this.
        descView.setText(Html.fromHtml(getString(R.string.we)+"<font color='#5c9eff'>+"+countryCode+"-"+phone+"</font>"+getString(R.string.send_code)));
        titleView.setText(getString(R.string.fill_code));
        backView.setOnClickListener(clickListener);
        getCodeButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
    }

    /**
     * Parses the bound-device reply, keeps only devices whose serial number starts with "zt", and
     * stores their count and the first of them. For example, serials zt01, ab02 and zt03 give
     * deviceSize 2 and device zt01. When the reply lists no devices, nothing is written and any
     * earlier deviceSize stays.
     */
    private void saveDevices(String rst) {
        deviceData = gson.fromJson(rst,DeviceData.class);
        deviceList = deviceData.getData();
        if(deviceList != null && deviceList.size()>0){
            // 保存全部猫眼设备数据,并保存第一个猫眼的数据
            if(catEyeDeviceList == null) {
                catEyeDeviceList = new ArrayList<>();
            }else{
                catEyeDeviceList.clear();
            }

            for (int i = 0; i < deviceList.size(); i++) {
                if(deviceList.get(i).getSn().startsWith("zt")){
                    catEyeDeviceList.add(deviceList.get(i));
                }
            }
            if(catEyeDeviceList.size()>0){
                PrefsUtil.put(this,"deviceSize",catEyeDeviceList.size());
                PrefsUtil.put(this,"device",catEyeDeviceList.get(0));
            }else{//没有猫眼设备
                // Devices exist but none match, so the count is stored as 0 while any earlier
                // stored device is left in place.
                PrefsUtil.put(this,"deviceSize",0);
            }
        }
    }

    /**
     * Acts only when the reply's code is 0; any other code leaves state untouched, and JSON
     * without an integer code only prints the stack trace.
     */
    private void handleLogin(String rst,String phone) {
        int code = -1;
        try {
            JSONObject dataJson = new JSONObject(rst);
            code = dataJson.getInt("code");
            if(code == 0) {
                //保存登录信息
                loginData = gson.fromJson(rst,LoginData.class);
                //保存token并获取绑定设备
                PrefsUtil.put(this, "token", loginData.getData().getToken());
                // Reads the token back from the preferences just written, while the user-info
                // request passes it directly; both replies come back through onEventMainThread.
                HttpPoster.postSuccessOnly(this, "https://m.doorbell.example/app/binding/getbinddev","token",PrefsUtil.get(this,"token",""));
                HttpPoster.postSuccessOnly(this, "https://m.doorbell.example/app/user/getinfo", "token", loginData.getData().getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registration errors are caught and printed, so the screen still opens, but without SMS
     * callbacks.
     */
    private void registerSmsHandler() {
        try{
            EventHandler eventHandler = new VertifyCodeEventHandler(this);
            SMSSDK.registerEventHandler(eventHandler);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vertify_code);//加载布局
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//状态栏透明

        // Registered before any request goes out so no ResultEvent arrives unheard; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);//注册EventBus监听
        deviceId = AppUtil.getDeviceId(this);

        gson = new Gson();
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        loginType = intent.getStringExtra("type");
        countryCode = intent.getStringExtra("countryCode");
        // The country code falls back from the intent to the device locale and then to 86.
        if(StringUtils.isEmpty(countryCode)){
            countryCode = LocaleUtil.getCountryCode(this);
            if(StringUtils.isEmpty(countryCode)){
                countryCode = "86";
            }
        }
        // Only the exception login type reads the password, push id and phone brand that the phone
        // screen forwards.
        if(loginType!=null&&!StringUtils.isEmpty(loginType)&&loginType.equals("exception")){
            loginPwd = intent.getStringExtra("loginPwd");
            loginPushId = intent.getStringExtra("loginPushId");
            loginPhoneBrand = intent.getIntExtra("loginPhoneBrand",0);
        }

        registerSmsHandler();//注册消息回调事件
        initViews();//初始化组件
        // Both branches schedule the first countdown tick one second out; the else branch first
        // restarts a used-up static count at 100.
        if(countdownSeconds>0){//开启倒计时
            mainHandler.postDelayed(countdownTask, 1000L);
        }else{
            countdownSeconds = 100;
            mainHandler.postDelayed(countdownTask, 1000L);
        }
        // Requested last, after the SMS handler is registered, so the result has a receiver.
        SMSSDK.getVerificationCode(countryCode,phone);//请求短信验证码，等待服务器短信回调
    }

    @Override
    protected void onDestroy() {
        // Tears down the SMS handlers and the EventBus subscription in the reverse order of their
        // setup.
        SMSSDK.unregisterAllEventHandler();//注销短信回调事件
        EventBus.getDefault().unregister(this);//取消事件监听
        super.onDestroy();
    }

    /**
     * Dispatches each result by comparing its tag with the request endpoints; tags that match none
     * are ignored.
     */
    @Subscribe
    public void onEventMainThread(ResultEvent event) {
        String msg = event.getMsg();
        String tag = event.getTag();

        // A profile update ends the session: the splash screen starts, finishActivities is called
        // on the application, and this screen finishes too.
        if(tag.equals("https://m.doorbell.example/app/user/improveinfo")){
            ToastUtil.showToast(this,getString(R.string.change_success));
            SessionHelper.clearSession(this);
            startActivity(new Intent(this, SplashActivity.class));
            MyApplication.getInstance().finishActivities();
            finish();
        }else if(tag.equals("https://m.doorbell.example/app/user/signin")){
            handleLogin(msg,phone);
        }else if(tag.equals("https://m.doorbell.example/app/binding/getbinddev")){
            // The raw reply is saved before parsing, so it is stored even when it lists no
            // devices.
            PrefsUtil.put(this,"deviceData",msg);
            saveDevices(msg);
        }else if(tag.equals("https://m.doorbell.example/app/user/getinfo")){
            // This branch completes login: it saves the user details, sets the push alias and
            // silence time, stores the login flag and starts MainActivity.
            userInfoData = gson.fromJson(msg,UserInfoData.class);//转换UserInfoData数据
            PrefsUtil.put(this,"myPhone",userInfoData.getData().getTelephone());//保存用户手机号
            PrefsUtil.put(this,"myIcon",userInfoData.getData().getIcon());//保存用户图像
            PrefsUtil.put(this,"userInfoData",msg);//保存用户信息
            // The numeric alias argument is characters 2 to 5 of the phone, e.g. 13812345678 gives
            // 3812; a phone shorter than 5 characters, or with non-digits there, throws.
            JPushInterface.setAlias(this, Integer.parseInt(phone.substring(1,5)),phone);//设置极光推送别名
            // The silence window runs from 0:00 to 23:59, which covers almost the whole day.
            JPushInterface.setSilenceTime(this,0,0,23,59);//设置极光推送静默时段
            com.xiaomi.mipush.sdk.g.b(this, phone, null);
            PrefsUtil.put(this, "isLogin", true);//保存登录状态
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only later getIntent calls see the new intent; the fields read in onCreate keep their
        // values.
        setIntent(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Makes the next button clickable again each time the screen stops.
        nextButton.setClickable(true);
    }
}

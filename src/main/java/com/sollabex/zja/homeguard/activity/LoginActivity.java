package com.sollabex.zja.homeguard.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.application.MyApplication;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.data.DeviceData;
import com.sollabex.zja.homeguard.data.LoginData;
import com.sollabex.zja.homeguard.data.UserInfoData;
import com.sollabex.zja.homeguard.event.ResultEvent;
import com.sollabex.zja.homeguard.service.UpdateService;
import com.sollabex.zja.homeguard.util.AppUtil;
import com.sollabex.zja.homeguard.util.ErrorCodeUtil;
import com.sollabex.zja.homeguard.util.PhoneUtil;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.SslContextFactory;
import com.sollabex.zja.homeguard.util.http.HttpPoster;
import com.google.gson.Gson;

import java.util.ArrayList;

import javax.net.ssl.SSLContext;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Phone and password login. A successful sign-in saves the token, then fetches the bound devices
 * and the user info, one after the other, and opens the main page. It also checks for a newer app
 * version on a background thread (LoginVersionCheckThread).
 */
public class LoginActivity extends AppCompatActivity {

    static final String SIGNIN_URL = "https://m.doorbell.example/app/user/signin";
    static final String DEVICE_URL = "https://m.doorbell.example/app/binding/getbinddev";
    static final String USER_INFO_URL = "https://m.doorbell.example/app/user/getinfo";
    static final String VERSION_URL = "https://m.service.example/app/version/getversion";
    /** Sign-in reply code: the account was last used on another phone, so the SMS check must run. */
    static final int CODE_NEW_PHONE = 105;

    EditText phoneEdit;//手机号码输入框
    EditText passwordEdit;//密码输入框
    TextInputLayout phoneLayout;
    TextInputLayout passwordLayout;
    private ImageView deleteImage;//清空手机号
    private ImageView logoImage;
    private Button loginButton;
    private TextView registerView;
    private TextView findPasswordView;
    private CheckBox passwordCheckBox;//显示密码

    long lastLogoClickTime;//第一次点击logo的时间
    int logoClickCount;//连续点击logo的次数

    String phone;//登录的手机号码
    String password;//登录密码
    String pushId;//推送Id
    int phoneBrand;//手机品牌: 1 小米(MiPush), 0 其他(JPush)
    private String deviceId;//手机设备id
    private Gson gson;

    String versionDesc;//新版本描述
    String apkUrl;//新版本安装包地址
    String versionName;//新版本名称
    String apkMd5;//新版本的MD5校验码
    int latestVersionCode;//服务器上最新版本号
    String cachePath;//已下载安装包的路径

    View.OnClickListener clickListener = new LoginClickListener(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Listed so that a logout also closes a login page left under the SMS sign-in.
        MyApplication.getInstance().addActivity(this);

        gson = new Gson();
        deviceId = AppUtil.getDeviceId(this);
        // Xiaomi phones get pushes through MiPush, the others through JPush.
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            phoneBrand = 1;
            pushId = PrefsUtil.getString(this, "miId", "");
        } else {
            phoneBrand = 0;
            pushId = PrefsUtil.getString(this, "jPushID", "");
        }
        cachePath = SessionHelper.getApkPath();

        initViews();
        new LoginVersionCheckThread(this).start();
    }

    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        phoneLayout = (TextInputLayout) findViewById(R.id.til_phone);
        passwordLayout = (TextInputLayout) findViewById(R.id.til_password);
        deleteImage = (ImageView) findViewById(R.id.iv_delete);
        logoImage = (ImageView) findViewById(R.id.iv_logo);
        loginButton = (Button) findViewById(R.id.btn_login);
        registerView = (TextView) findViewById(R.id.tv_register);
        findPasswordView = (TextView) findViewById(R.id.tv_find_password);
        passwordCheckBox = (CheckBox) findViewById(R.id.cb_pwd);

        deleteImage.setOnClickListener(clickListener);
        logoImage.setOnClickListener(clickListener);
        loginButton.setOnClickListener(clickListener);
        registerView.setOnClickListener(clickListener);
        findPasswordView.setOnClickListener(clickListener);
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
        passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
        passwordCheckBox.setOnCheckedChangeListener(new CheckedListener(this));
    }

    /**
     * Results are taken only while this page is visible: the SMS pages on top of it post to the
     * same URLs.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Checks the fields, showing the error on the field that fails, then signs in.
     */
    final void login() {
        phone = phoneEdit.getText().toString().trim();
        password = passwordEdit.getText().toString();
        if (!PhoneUtil.isPhoneNumber(phone)) {
            phoneLayout.setError(getString(R.string.input_true_phone));
        } else if (password.length() < 6) {
            passwordLayout.setError(getString(R.string.pwd_less));
        } else {
            HttpPoster.post(this, SIGNIN_URL, "appId", "YOUR_APP_ID", "username", phone,
                    "password", password, "imei", deviceId, "pushId", pushId, "osType", "0",
                    "phoneBrand", "" + phoneBrand);
        }
    }

    /**
     * Asks the server for the latest app version; LoginVersionCallback handles the reply. Runs on
     * LoginVersionCheckThread.
     */
    final void checkVersion() {
        RequestParams params = new RequestParams(VERSION_URL);
        params.addBodyParameter("osType", "0");
        SSLContext sslContext = SslContextFactory.createSslContext(this);
        if (sslContext == null) {
            if (SessionHelper.debugEnabled)
                Log.d("ssl", "ssl error");
            return;
        }
        params.setSslSocketFactory(sslContext.getSocketFactory());
        x.http().post(params, new LoginVersionCallback(this));
    }

    /**
     * "version" offers the newer version: update downloads it with UpdateService.
     */
    final void showDialog(String type) {
        if (type.equals("version")) {
            View view = View.inflate(this, R.layout.dialog_login_version, null);
            TextView titleView = (TextView) view.findViewById(R.id.tv_title);
            TextView descView = (TextView) view.findViewById(R.id.tv_version_desc);
            Button updateButton = (Button) view.findViewById(R.id.btn_update);
            Button cancelButton = (Button) view.findViewById(R.id.btn_cancel);
            titleView.setText(getString(R.string.latest_version) + " " + versionName);
            descView.setText(versionDesc);
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setView(view);
            dialog.setOnCancelListener(new LoginCancelListener(this));
            cancelButton.setOnClickListener(new LoginDialogDismissListener(this, dialog));
            updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LoginActivity.this, UpdateService.class);
                    intent.putExtra("appName", getString(R.string.app_name));
                    intent.putExtra("url", apkUrl);
                    intent.putExtra("md5", apkMd5);
                    startService(intent);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * The account is known but was last used on another phone: offers the SMS check
     * (ExceptionDialogListener opens VertifyPhoneActivity with type "exception").
     */
    private void showExceptionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.attention));
        builder.setMessage(getString(R.string.login_exception));
        builder.setPositiveButton(getString(R.string.OK), new ExceptionDialogListener(this, phone));
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.show();
    }

    /**
     * Code 0 saves the session and fetches the devices; CODE_NEW_PHONE asks for the SMS check;
     * any other code shows its error.
     */
    private void handleLogin(String rst) {
        try {
            int code = new JSONObject(rst).getInt("code");
            if (code == 0) {
                LoginData loginData = gson.fromJson(rst, LoginData.class);
                String token = loginData.getData().getToken();
                PrefsUtil.put(this, "token", token);
                PrefsUtil.put(this, "isLogin", true);
                PrefsUtil.put(this, "myPhone", phone);
                HttpPoster.post(this, DEVICE_URL, "token", token);
            } else if (code == CODE_NEW_PHONE) {
                showExceptionDialog();
            } else {
                ErrorCodeUtil.handleErrorCode(this, code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the device list and the first cat-eye device (sn starting with "zt") with their count,
     * as VertifyCodeActivity does. A reply with no devices leaves the prefs untouched.
     */
    private void saveDevices(String rst) {
        try {
            if (new JSONObject(rst).getInt("code") != 0) {
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        PrefsUtil.put(this, "deviceData", rst);
        ArrayList<DeviceData.DeviceList> deviceList = gson.fromJson(rst, DeviceData.class).getData();
        if (deviceList != null && deviceList.size() > 0) {
            ArrayList<DeviceData.DeviceList> catEyeDeviceList = new ArrayList<>();
            for (int i = 0; i < deviceList.size(); i++) {
                if (deviceList.get(i).getSn().startsWith("zt")) {
                    catEyeDeviceList.add(deviceList.get(i));
                }
            }
            PrefsUtil.put(this, "deviceSize", catEyeDeviceList.size());
            if (catEyeDeviceList.size() > 0) {
                PrefsUtil.put(this, "device", catEyeDeviceList.get(0));
            }
        }
    }

    /**
     * Saves the user info, sets the push aliases and opens the main page.
     */
    private void saveUserInfo(String rst) {
        UserInfoData userInfoData = gson.fromJson(rst, UserInfoData.class);
        PrefsUtil.put(this, "myPhone", userInfoData.getData().getTelephone());
        PrefsUtil.put(this, "myIcon", userInfoData.getData().getIcon());
        PrefsUtil.put(this, "userInfoData", rst);
        // The alias sequence is characters 1 to 4 of the (checked, 11-digit) phone.
        JPushInterface.setAlias(this, Integer.parseInt(phone.substring(1, 5)), phone);
        JPushInterface.setSilenceTime(this, 0, 0, 23, 59);
        com.xiaomi.mipush.sdk.g.b(this, phone, null);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Sign-in, then the device list, then the user info: each reply starts the next request.
     */
    @Subscribe
    public void onEventMainThread(ResultEvent event) {
        String msg = event.getMsg();
        String tag = event.getTag();
        if (tag.equals(SIGNIN_URL)) {
            handleLogin(msg);
        } else if (tag.equals(DEVICE_URL)) {
            saveDevices(msg);
            HttpPoster.postSuccessOnly(this, USER_INFO_URL, "token", PrefsUtil.getString(this, "token", ""));
        } else if (tag.equals(USER_INFO_URL)) {
            saveUserInfo(msg);
        }
    }
}

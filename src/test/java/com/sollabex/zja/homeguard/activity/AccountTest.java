package com.sollabex.zja.homeguard.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.TestHost;
import com.sollabex.zja.homeguard.data.DeviceData;
import com.sollabex.zja.homeguard.util.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubs.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screens, from the login or the profile, against the local API server and SMS service. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    static final String SIGNUP = "https://m.service.example/app/user/signup";
    static final String SIGNIN = "https://m.doorbell.example/app/user/signin";
    /** The screens in front (resumed) and those left behind (stopped), destroyed after each test. */
    final Map<Activity, ActivityController<? extends Activity>> screens = new HashMap<>();
    final List<ActivityController<? extends Activity>> stopped = new ArrayList<>();

    @Before
    public void setUp() {
        TestHost.start();
        Settings.Secure.putString(TestHost.app().getContentResolver(), Settings.Secure.ANDROID_ID, "handset-1");
    }

    @After
    public void tearDown() {
        for (ActivityController<? extends Activity> screen : screens.values()) {
            stopped.add(screen.pause().stop());
        }
        for (ActivityController<? extends Activity> screen : stopped) {
            screen.destroy();
        }
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.put(screen.get(), screen);
        return screen.get();
    }

    /** Opens the screen that from started last, as Android would: from is stopped, or destroyed if it finished. */
    <T extends Activity> T next(Activity from, Class<T> type) {
        waitStarted(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = open(type, intent);
        ActivityController<? extends Activity> old = screens.remove(from).pause().stop();
        if (from.isFinishing()) {
            old.destroy();
        } else {
            stopped.add(old);
        }
        return screen;
    }

    /** Waits for the activity to start a screen, and returns its class name. */
    static String waitStarted(final Activity from) {
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(from).peekNextStartedActivity().getComponent().getClassName();
    }

    static void waitToast(final int text) {
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestHost.app().getString(text).equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        TestHost.idle();
    }

    LoginActivity login(String phone, String password) {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        return login;
    }

    /** Types the phone and, on the code screen that follows, the code the SMS service logged. */
    VertifyCodeActivity verify(Activity from, String phone) {
        VertifyPhoneActivity phoneScreen = next(from, VertifyPhoneActivity.class);
        if (phone != null) {
            type(phoneScreen, R.id.et_phone, phone);
        }
        click(phoneScreen, R.id.btn_next);
        VertifyCodeActivity codeScreen = next(phoneScreen, VertifyCodeActivity.class);
        List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("SMSSDK");
        String sent = log.get(log.size() - 1).msg;
        assertTrue(sent, sent.startsWith("code for " + codeScreen.phone + ": "));
        type(codeScreen, R.id.et_code, sent.substring(sent.length() - 6));
        click(codeScreen, R.id.btn_next);
        return codeScreen;
    }

    static void signUp(String phone, String password) throws Exception {
        TestHost.post(SIGNUP, "telephone", phone, "nickname", "ann", "password", password);
    }

    /** Waits for the dialog that shows message, and clicks its button. */
    static void clickDialog(final int message, int button) {
        final AlertDialog[] shown = new AlertDialog[1];
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog instanceof AlertDialog && TestHost.app().getString(message)
                            .equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                        shown[0] = (AlertDialog) dialog;
                    }
                }
                return shown[0] != null;
            }
        });
        shown[0].getButton(button).performClick();
        TestHost.idle();
    }

    @Test
    public void loginSavesTheSessionAndOffersTheUpdate() throws Exception {
        signUp("13900000031", "secret1");
        String token = TestHost.post(SIGNIN, "username", "13900000031", "password", "secret1")
                .getJSONObject("data").getString("token");
        TestHost.post("https://m.server.example/cxqj/binding/scanbind", "token", token, "sn", "zt1000000001");

        LoginActivity login = login("13900000031", "secret1");
        assertEquals(MainActivity.class.getName(), waitStarted(login));
        assertTrue(PrefsUtil.getBoolean(login, "isLogin", false));
        assertEquals("13900000031", PrefsUtil.getString(login, "myPhone", ""));
        assertEquals(2, ApiServer.account("13900000031").get("sessions"));
        assertEquals(1, (int) PrefsUtil.get(login, "deviceSize", 0));
        assertEquals("zt1000000001", ((DeviceData.DeviceList) PrefsUtil.getObject(login, "device")).getSn());
        assertTrue(PrefsUtil.getString(login, "userInfoData", "").contains("\"nickname\":\"ann\""));
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        TextView title = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_title);
        assertTrue(title.getText().toString().endsWith(" 1.1"));
    }

    @Test
    public void loginChecksItsFieldsAndShowsAWrongPassword() throws Exception {
        signUp("13900000032", "secret1");
        LoginActivity login = login("1390000003", "secret1");
        TextInputLayout phoneLayout = (TextInputLayout) login.findViewById(R.id.til_phone);
        assertEquals(login.getString(R.string.input_true_phone), phoneLayout.getError());
        type(login, R.id.et_phone, "13900000032");
        assertNull(phoneLayout.getError());
        type(login, R.id.et_password, "short");
        click(login, R.id.btn_login);
        TextInputLayout passwordLayout = (TextInputLayout) login.findViewById(R.id.til_password);
        assertEquals(login.getString(R.string.pwd_less), passwordLayout.getError());

        type(login, R.id.et_password, "wrong12");
        click(login, R.id.btn_login);
        waitToast(R.string.passworderro);
        type(login, R.id.et_phone, "13900000039");
        click(login, R.id.btn_login);
        waitToast(R.string.usererro);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(PrefsUtil.getBoolean(login, "isLogin", false));

        for (int i = 0; i < 5; i++) {
            click(login, R.id.iv_logo);
        }
        assertEquals(NoLoginActivity.class.getName(), TestHost.started(login));
    }

    @Test
    public void registeredAccountLogsIn() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.tv_register);
        VertifyCodeActivity code = verify(login, "13900000033");
        RegisterActivity register = next(code, RegisterActivity.class);
        type(register, R.id.et_register_nick, "bob");
        type(register, R.id.et_register_password, "secret2");
        click(register, R.id.btn_register);
        waitToast(R.string.register_success);
        assertTrue(register.isFinishing());
        assertEquals("bob", ApiServer.account("13900000033").get("nickname"));

        assertEquals(MainActivity.class.getName(), waitStarted(login("13900000033", "secret2")));
    }

    @Test
    public void registerStopsAtARegisteredNumberAndAWrongCode() throws Exception {
        signUp("13900000034", "secret1");
        Intent intent = new Intent().putExtra("type", "register");
        VertifyPhoneActivity phone = open(VertifyPhoneActivity.class, intent);
        type(phone, R.id.et_phone, "13900000034");
        click(phone, R.id.btn_next);
        waitToast(R.string.have_register);
        type(phone, R.id.et_phone, "1390000003");
        click(phone, R.id.btn_next);
        waitToast(R.string.input_true_phone);
        assertNull(shadowOf(phone).getNextStartedActivity());

        intent.putExtra("phone", "13900000035").putExtra("countryCode", "86");
        VertifyCodeActivity code = open(VertifyCodeActivity.class, intent);
        type(code, R.id.et_code, "abcdef");
        click(code, R.id.btn_next);
        waitToast(R.string.code_error);
        assertNull(shadowOf(code).getNextStartedActivity());
    }

    @Test
    public void resetPasswordLogsInWithTheNewOne() throws Exception {
        signUp("13900000036", "secret1");
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.tv_find_password);
        FindPasswordActivity find = next(verify(login, "13900000036"), FindPasswordActivity.class);
        type(find, R.id.et_new_password, "newpass1");
        type(find, R.id.et_again_new_password, "newpass2");
        click(find, R.id.btn_find_password);
        assertEquals(find.getString(R.string.new_pwd_different), ShadowToast.getTextOfLatestToast());
        type(find, R.id.et_again_new_password, "newpass1");
        click(find, R.id.btn_find_password);
        waitToast(R.string.find_pwd_success);

        assertEquals(MainActivity.class.getName(), waitStarted(login("13900000036", "newpass1")));
    }

    @Test
    public void newHandsetSignsInWithAnSmsCode() throws Exception {
        signUp("13900000037", "secret1");
        TestHost.post(SIGNIN, "username", "13900000037", "password", "secret1", "imei", "handset-0");
        LoginActivity login = login("13900000037", "secret1");
        clickDialog(R.string.login_exception, AlertDialog.BUTTON_POSITIVE);
        VertifyCodeActivity code = verify(login, null);
        assertEquals(MainActivity.class.getName(), waitStarted(code));
        assertTrue(PrefsUtil.getBoolean(code, "isLogin", false));
        assertEquals("handset-1", ApiServer.account("13900000037").get("imei"));
    }

    PersionActivity profile(String phone) throws Exception {
        TestHost.signIn(phone, "secret1");
        return open(PersionActivity.class, null);
    }

    @Test
    public void changedPasswordGoesBackToTheStart() throws Exception {
        PersionActivity profile = profile("13900000038");
        click(profile, R.id.rl_changePwd);
        ChangePwdActivity change = next(profile, ChangePwdActivity.class);
        type(change, R.id.et_old_password, "secret1");
        type(change, R.id.et_new_password, "secret2");
        type(change, R.id.et_again_new_password, "secret3");
        click(change, R.id.btn_change_pwd);
        assertEquals(change.getString(R.string.new_pwd_different), ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_old_password, "wrong11");
        type(change, R.id.et_again_new_password, "secret2");
        click(change, R.id.btn_change_pwd);
        waitToast(R.string.passworderro);
        type(change, R.id.et_old_password, "secret1");
        click(change, R.id.btn_change_pwd);
        waitToast(R.string.change_pwd_success);
        assertEquals(SplashActivity.class.getName(), TestHost.started(change));
        assertFalse(PrefsUtil.getBoolean(change, "isLogin", false));
        assertTrue(profile.isFinishing());
        assertEquals("secret2", ApiServer.account("13900000038").get("password"));
    }

    @Test
    public void changedPhoneGoesBackToTheStart() throws Exception {
        PersionActivity profile = profile("13900000040");
        click(profile, R.id.tv_phone);
        clickDialog(R.string.change_phone, AlertDialog.BUTTON_NEGATIVE);
        VertifyCodeActivity code = verify(profile, "13900000040");
        code = verify(code, "13900000041");
        waitToast(R.string.change_success);
        assertEquals(SplashActivity.class.getName(), TestHost.started(code));
        assertNull(ApiServer.account("13900000040"));
        assertEquals("13900000041", ApiServer.account("13900000041").get("phone"));
        assertFalse(PrefsUtil.getBoolean(code, "isLogin", false));
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        PersionActivity profile = profile("13900000042");
        click(profile, R.id.btn_logout);
        clickDialog(R.string.sure_logout, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(SplashActivity.class.getName(), TestHost.started(profile));
        assertTrue(profile.isFinishing());
        assertEquals("", PrefsUtil.getString(profile, "token", ""));
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ApiServer.account("13900000042").get("sessions").equals(0);
            }
        });
    }
}

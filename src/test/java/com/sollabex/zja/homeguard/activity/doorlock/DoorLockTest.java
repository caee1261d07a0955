package com.sollabex.zja.homeguard.activity.doorlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.TestHost;
import com.sollabex.zja.homeguard.activity.MainActivity;
import com.sollabex.zja.homeguard.application.MyApplication;
import com.sollabex.zja.homeguard.data.BindDevBean;
import com.talririo.constants.JfgConstants;
import com.talririo.entity.JfgEvent;
import com.talririo.jfgapp.interfases.CallBack;
import com.talririo.jfgapp.jni.JfgAppCmd;
import com.talririo.udpMsgPack.JfgUdpMsg;
import com.talririo.utils.JfgNetUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import stubs.server.DoorLockServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Door-lock home and lock video, binding a lock (cloud SDK and the lock's UDP set-up). */
@RunWith(RobolectricTestRunner.class)
public class DoorLockTest {

    @Before
    public void setUp() {
        TestHost.start();
        // static app state of earlier tests: screens still subscribed, the lock bound last
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        MyApplication.bindDev = null;
        MyApplication.lockBindPending = false;
        // an installed APK is signed; the SDK's login reads the signature
        Context app = TestHost.app();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("30820122300d06092a864886f70d0101")};
    }

    @Test
    public void doorLockHomePlaysAndStopsTheBoundLock() throws Exception {
        boundLock("13900110001", "9");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_door_lock).performClick();
        DoorLockActivity home = Robolectric.buildActivity(DoorLockActivity.class, next(main)).setup().get();
        ((View) home.radioGroup.getChildAt(1)).performClick();
        assertEquals(1, home.viewPager.getCurrentItem());
        home.viewPager.setCurrentItem(0);
        assertTrue(((RadioButton) home.radioGroup.getChildAt(0)).isChecked());

        home.findViewById(R.id.btn_play).performClick();
        TestHost.idle();
        assertEquals("0", ShadowToast.getTextOfLatestToast());
        assertTrue(snapshot());
        home.findViewById(R.id.btn_play).performClick();
        assertFalse(snapshot());
        home.findViewById(R.id.iv_add).performClick();
        assertEquals(BindStep1Activity.class.getName(), TestHost.started(home));
    }

    @Test
    public void lockVideoEndsWithItsScreen() throws Exception {
        boundLock("13900110004", "8");
        ActivityController<DoorLockActivity> home = Robolectric.buildActivity(DoorLockActivity.class).setup();
        home.get().findViewById(R.id.btn_play).performClick();
        TestHost.idle();
        assertTrue(snapshot());
        home.pause().stop().destroy();
        assertFalse(snapshot());
    }

    @Test
    public void bindsTheLockThroughBothSteps() throws Exception {
        String phone = "13900110002";
        TestHost.signIn(phone, "secret1");
        ActivityController<BindStep1Activity> step1 = Robolectric.buildActivity(BindStep1Activity.class).setup();
        step1.get().findViewById(R.id.tv_next_step).performClick();
        final BindStep2Activity step2 = Robolectric.buildActivity(BindStep2Activity.class, next(step1.get())).setup().get();
        step1.pause().stop();
        // to the phone's Wi-Fi settings, join the lock's access point, back
        step2.findViewById(R.id.tv_next_step).performClick();
        joinWifi("DOG-5A01");
        shadowOf(step2).receiveResult(shadowOf(step2).getNextStartedActivity(), Activity.RESULT_OK, null);
        advanceUntil(new Callable<Boolean>() {
            public Boolean call() {
                return step2.findViewById(R.id.ll_input).getVisibility() == View.VISIBLE;
            }
        });
        // the user takes a minute to type: the search's timeout must not reset the form
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        ((EditText) step2.findViewById(R.id.et_wifi_pwd)).setText("wifi-secret");
        step2.findViewById(R.id.btn_settings).performClick();
        advanceUntil(new Callable<Boolean>() {
            public Boolean call() {
                return step2.isFinishing();
            }
        });
        // back on step 1: the SDK signs in and binds the lock
        step1.restart().resume();
        TestHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast("bind dev result:0");
            }
        });
        // each value reached the lock and the cloud in its place
        assertEquals(DoorLockServer.CID, MyApplication.bindDev.cid);
        Map<String, String> lock = DoorLockServer.received();
        assertTrue(lock.get("set_language"), lock.get("set_language").contains(
                "language=" + Locale.getDefault().getLanguage() + " timeZone=" + TimeZone.getDefault().getID()));
        assertTrue(lock.get("f_bind_device_code"), lock.get("f_bind_device_code").contains(
                "account=" + phone + " code=" + MyApplication.bindDev.bindCode));
        assertTrue(lock.get("do_set_wifi"), lock.get("do_set_wifi").contains("ssid=HomeNet key=wifi-secret"));
    }

    @Test
    public void searchTimesOutWithoutTheLocksAnswer() throws Exception {
        TestHost.signIn("13900110003", "secret1");
        joinWifi("DOG-5A02");
        int port = JfgConstants.UDP_PORT;
        // a lock that does not answer (nothing listens on that port), and a stray device's answers
        JfgConstants.UDP_PORT = port + 1;
        try {
            final BindStep2Activity step2 = Robolectric.buildActivity(BindStep2Activity.class).setup().get();
            JfgUdpMsg.PingAck ping = new JfgUdpMsg.PingAck();
            ping.cid = "210100000077";
            JfgUdpMsg.FPingAck other = new JfgUdpMsg.FPingAck();
            other.cid = "210100000078";
            EventBus.getDefault().post(new JfgEvent.LocalMsg(JfgConstants.IP, ping.toBytes()));
            EventBus.getDefault().post(new JfgEvent.LocalMsg(JfgConstants.IP, other.toBytes()));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
            assertTrue(step2.handler.hasMessages(2));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals("bind devices time out!", ShadowToast.getTextOfLatestToast());
            assertFalse(step2.handler.hasMessages(1) || step2.handler.hasMessages(2));
            assertEquals(View.GONE, step2.findViewById(R.id.ll_input).getVisibility());
        } finally {
            JfgConstants.UDP_PORT = port;
        }
    }

    @Test
    public void withOnlyHiddenAndLockNetworksInRangeTheHomeNetworkIsTypedIn() throws Exception {
        TestHost.signIn("13900110004", "secret1");
        joinWifi("DOG-5A04");
        shadowOf(JfgNetUtils.getInstance(TestHost.app()).getWifiManager()).setScanResults(new ArrayList<ScanResult>(Arrays.asList(
                ShadowScanResult.newInstance("DOG-5A04", "a0:b1:c2:d3:e4:f5", "", -40, 2412),
                ShadowScanResult.newInstance("", "10:20:30:40:50:60", "[WPA2-PSK-CCMP]", -50, 2437))));
        final BindStep2Activity step2 = Robolectric.buildActivity(BindStep2Activity.class).setup().get();
        advanceUntil(new Callable<Boolean>() {
            public Boolean call() {
                return step2.findViewById(R.id.ll_input).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.VISIBLE, step2.ssidEdit.getVisibility());
        step2.ssidEdit.setText("HomeNet");
        step2.pwdEdit.setText("wifi-secret");
        step2.findViewById(R.id.btn_settings).performClick();
        advanceUntil(new Callable<Boolean>() {
            public Boolean call() {
                return step2.isFinishing();
            }
        });
        assertTrue(DoorLockServer.received().get("do_set_wifi").contains("ssid=HomeNet key=wifi-secret"));
    }

    @Test
    public void leavingTheSearchEndsItsPings() {
        joinWifi("DOG-5A05");
        ActivityController<BindStep2Activity> step2 = Robolectric.buildActivity(BindStep2Activity.class).setup();
        step2.get().findViewById(R.id.tv_back).performClick();
        step2.pause().stop().destroy();
        for (int what = 1; what <= 4; what++) {
            assertFalse(step2.get().handler.hasMessages(what));
        }
    }

    /** A lock this account bound (as step 1 leaves it): cloud SDK signed in, lock 21010000000n bound. */
    private static void boundLock(final String phone, String n) throws Exception {
        final String token = TestHost.signIn(phone, "secret1");
        TestHost.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return JfgAppCmd.getInstance().openLogin(0, phone, token, 5) == 0;
            }
        });
        JfgAppCmd.getInstance().bindDevice("21010000000" + n, "A0:B1:C2:00:00:0" + n, "code" + n, 0);
        MyApplication.bindDev = new BindDevBean();
        MyApplication.bindDev.cid = "21010000000" + n;
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The phone is on the Wi-Fi network ssid and sees the home network "HomeNet". */
    private static void joinWifi(String ssid) {
        ConnectivityManager connectivity = (ConnectivityManager) TestHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"" + ssid + "\"");
        WifiManager wifi = JfgNetUtils.getInstance(TestHost.app()).getWifiManager();
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(wifi).setScanResults(new ArrayList<ScanResult>(Arrays.asList(
                ShadowScanResult.newInstance(ssid, "a0:b1:c2:d3:e4:f5", "", -40, 2412),
                ShadowScanResult.newInstance("HomeNet", "10:20:30:40:50:60", "[WPA2-PSK-CCMP]", -50, 2437))));
    }

    /** Lets time pass on the main looper, a quarter second a step, until the condition holds. */
    private static void advanceUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 160 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }

    /** Whether the SDK can take a snapshot of a playing video. */
    private static boolean snapshot() {
        final boolean[] taken = new boolean[1];
        JfgAppCmd.getInstance().screenshot(false, new CallBack<Bitmap>() {
            public void onSucceed(Bitmap result) {
                taken[0] = true;
            }

            public void onFailure(String msg) {
            }
        });
        return taken[0];
    }
}

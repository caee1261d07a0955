package com.talririo.jfgapp.jni;

import android.content.Context;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sollabex.zja.homeguard.TestHost;
import com.talririo.constants.JfgConstants;
import com.talririo.entity.jniCall.JFGDPMsg;
import com.talririo.entity.jniCall.JFGMsgVideoResolution;
import com.talririo.entity.jniCall.JFGVideo;
import com.talririo.jfgapp.interfases.AppCallBack;
import com.talririo.jfgapp.interfases.CallBack;
import com.talririo.udpMsgPack.JfgUdpMsg;
import com.talririo.utils.JfgNetUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cloud SDK: each kind of public call reaches the native stand-in and is answered through its callback. */
@RunWith(RobolectricTestRunner.class)
public class JfgAppCmdTest {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** What the listener heard: callback name, arguments, thread. */
    private final BlockingQueue<Object[]> heard = new LinkedBlockingQueue<Object[]>();
    private AppCallBack listener;
    private JfgAppCmd sdk;

    @Before
    public void setUp() {
        TestHost.start();
        // an installed APK is signed; the SDK's login reads the signature
        Context app = TestHost.app();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("30820122300d06092a864886f70d0101")};
        // MyApplication has given the SDK its context and started its init; this listener keeps what it hears
        listener = (AppCallBack) Proxy.newProxyInstance(AppCallBack.class.getClassLoader(), new Class[]{AppCallBack.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        heard.add(new Object[]{method.getName(), args, Thread.currentThread().getName()});
                        return null;
                    }
                });
        sdk = JfgAppCmd.getInstance();
        sdk.setCallBack(listener);
    }

    @Test
    public void eachKindOfCallIsAnsweredThroughTheListener() throws Exception {
        String phone = "13700470001";
        String cid = "210100000471";
        signUp(phone);
        call("login", "OnResult", "{event:2,", 1, phone, "pw1");
        call("bindDevice", "OnBindDevRsp", cid, cid, "A0:B1:C2:00:00:01", "code1", 0);
        call("shareDevice", "OnShareDeviceRsp", cid, cid, "13700470009");
        call("getFriendList", "OnGetFriendListRsp", "");
        call("playVideo", "OnVideoNotifyResolution", "", cid);
        // the app decodes the native frame at the size the callback gave
        assertEquals(sdk.videoWidth, screenshot().getWidth());
        sdk.stopPlay(cid);
        call("getVideoList", "OnUpdateHistoryVideoList", "", cid);
        call("sendFeedback", "OnResult", "{event:16,", 1000L, "It rings", false);
        String file = File.createTempFile("photo", ".jpg", TestHost.app().getCacheDir()).getPath();
        call("putFileToCloud", "OnHttpDone", "", "/photo/a.jpg", file);
        call("robotSetData", "OnRobotSetDataRsp", cid, cid, new ArrayList<JFGDPMsg>());
        call("sendLocalMessage", "OnLocalMessage", "", JfgConstants.IP, (short) JfgConstants.UDP_PORT, new JfgUdpMsg.Ping().toBytes());
    }

    @Test
    public void eachCallbackReachesTheListenerInOrderOnTheCallbackThread() throws Exception {
        JfgAppCallBack pump = JfgAppCallBack.getInstance();
        ArrayList<String> sent = new ArrayList<String>();
        for (Method method : AppCallBack.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                args[i] = sample(types[i], i);
            }
            Object returned = method.invoke(pump, args);
            if (method.getName().equals("OnQuerySavedDatapoint")) {
                // answered at once with what the native side gave
                assertSame(args[1], returned);
            } else {
                sent.add(method.getName() + json(args));
            }
        }
        for (String one : sent) {
            Object[] event = heard.poll(5, TimeUnit.SECONDS);
            assertEquals(one, event[0] + json(event[1]));
            assertEquals("callBackThread", event[2]);
        }
        // without a listener events are dropped, but the size of a new video is kept; OnQueryVar answers at once
        sdk.setCallBack(null);
        JFGMsgVideoResolution size = new JFGMsgVideoResolution();
        size.width = 320;
        pump.OnVideoNotifyResolution(size);
        assertEquals(320, sdk.videoWidth);
        sdk.setCallBack(listener);
        pump.OnUpdateNTP(5);
        assertEquals("OnUpdateNTP", heard.poll(5, TimeUnit.SECONDS)[0]);
        assertArrayEquals(new String[]{TestHost.app().getPackageName(), JfgConstants.ADDR, ""}, pump.OnQueryVar(new int[]{2, 4, 9}));
    }

    @Test
    public void eventsStillQueuedWhenTheListenerIsClearedAreDropped() throws Exception {
        final CountDownLatch release = new CountDownLatch(1);
        // a listener still busy with one event while the next waits in the queue
        sdk.setCallBack((AppCallBack) Proxy.newProxyInstance(AppCallBack.class.getClassLoader(), new Class[]{AppCallBack.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
                        release.await(5, TimeUnit.SECONDS);
                        return null;
                    }
                }));
        JfgAppCallBack pump = JfgAppCallBack.getInstance();
        pump.OnUpdateNTP(1);
        pump.OnUpdateNTP(2);
        sdk.setCallBack(null);
        Field field = JfgAppCallBack.class.getDeclaredField("handler");
        field.setAccessible(true);
        final CountDownLatch after = new CountDownLatch(1);
        ((Handler) field.get(pump)).post(new Runnable() {
            public void run() {
                after.countDown();
            }
        });
        release.countDown();
        assertTrue(after.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void recordingsSortNewestFirst() {
        JFGVideo old = new JFGVideo("c", 100, 5), later = new JFGVideo("c", 200, 5);
        ArrayList<JFGVideo> list = new ArrayList<JFGVideo>(Arrays.asList(old, later));
        Collections.sort(list, old);
        assertEquals(Arrays.asList(later, old), list);
        assertEquals(0, old.compareTo(new JFGVideo("d", 100, 9)));
    }

    @Test
    public void wifiStateAddressAndChangedPassword() throws Exception {
        JfgNetUtils net = JfgNetUtils.getInstance(TestHost.app());
        WifiManager wifi = net.getWifiManager();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setConnectionInfo(info);
        assertFalse(net.getWifiConnectState());
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.200"));
        assertTrue(net.getWifiConnectState());
        assertEquals("192.168.1.200", net.getIPAddress());
        // a saved network whose password has changed since
        wifi.addNetwork(net.createWifiConfig("HomeNet", "old password", net.JFG_WIFI_WPA2));
        net.connect2Wifi("HomeNet", "new password", net.JFG_WIFI_WPA2);
        int enabled = shadowOf(wifi).getLastEnabledNetwork().first;
        assertEquals("\"new password\"", shadowOf(wifi).getWifiConfiguration(enabled).preSharedKey);
    }

    /** Registers phone with password "pw1" once the SDK's init has run (until then register answers 163). */
    private void signUp(final String phone) throws Exception {
        TestHost.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return sdk.register(0, phone, "pw1", 0, "") == 0;
            }
        });
        hear("OnResult", "{event:5,");
    }

    /**
     * Makes the SDK's public call method (found by name and number of arguments); it must return 0
     * (sent) or a request number, and be answered by callback with arguments whose JSON (quotes
     * dropped) holds part.
     */
    private void call(String method, String callback, String part, Object... args) throws Exception {
        for (Method m : JfgAppCmd.class.getMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                Object returned = m.invoke(sdk, args);
                hear(callback, part);
                if (returned instanceof Long) {
                    assertTrue(method, (Long) returned > 0);
                } else {
                    assertEquals(method, 0, returned);
                }
                return;
            }
        }
        throw new NoSuchMethodException(method);
    }

    private void hear(String callback, String part) throws InterruptedException {
        StringBuilder others = new StringBuilder();
        for (Object[] event; (event = heard.poll(10, TimeUnit.SECONDS)) != null; ) {
            if (event[0].equals(callback) && json(event[1]).contains(part)) {
                return;
            }
            others.append(event[0]).append(json(event[1])).append('\n');
        }
        throw new AssertionError("no " + callback + " with " + part + ", heard:\n" + others);
    }

    private static String json(Object value) {
        return GSON.toJson(value).replace("\"", "");
    }

    private static Object sample(Class<?> type, int i) throws Exception {
        if (type == int.class || type == long.class) {
            return type == int.class ? (Object) (i + 1) : (Object) (i + 100L);
        } else if (type == boolean.class) {
            return true;
        } else if (type == String.class) {
            return "s" + i;
        } else if (type.isArray()) {
            return Array.newInstance(type.getComponentType(), 1);
        }
        return type.newInstance();
    }

    private Bitmap screenshot() {
        final Bitmap[] taken = new Bitmap[1];
        sdk.screenshot(false, new CallBack<Bitmap>() {
            public void onSucceed(Bitmap result) {
                taken[0] = result;
            }

            public void onFailure(String msg) {
            }
        });
        return taken[0];
    }
}

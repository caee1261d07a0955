/*
 * Exercises the SDK's public JfgAppCmd calls end to end, with every callback caught by a proxy
 * AppCallBack that queues the callback name, its arguments and its thread. Each step goes through
 * call(), which finds a public method by name and argument count, invokes it and checks its return
 * value; hear() then drains the queue until a callback with the expected name whose quote-free
 * JSON holds an expected fragment arrives. hear() consumes the events it skips, so the steps of a
 * test must be ordered so that each expected callback follows the previous one. The last test
 * drives JfgAppCallBack directly to check delivery order, thread and the case with no listener.
 */
package com.talririo.jfgapp.jni;

import android.content.Context;
import android.content.pm.Signature;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sollabex.zja.homeguard.TestHost;
import com.talririo.constants.JfgConstants;
import com.talririo.entity.jniCall.JFGAccount;
import com.talririo.entity.jniCall.JFGDPMsg;
import com.talririo.entity.jniCall.JFGHistoryVideo;
import com.talririo.entity.jniCall.JFGMsgHttpResult;
import com.talririo.entity.jniCall.JFGMsgVideoResolution;
import com.talririo.entity.jniCall.RobotMsg;
import com.talririo.jfgapp.interfases.AppCallBack;
import com.talririo.jfgapp.interfases.CallBack;
import com.talririo.udpMsgPack.JfgUdpMsg;
import com.talririo.utils.JfgMsgPackUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J47 the cloud SDK: each public call reaches the native stand-in and is answered through its callback. */
@RunWith(RobolectricTestRunner.class)
public class JfgAppCmdTest {
    /**
     * HTML escaping is off, so characters such as = and & in urls are written as themselves and
     * can be matched inside fragments.
     */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** What the listener heard: callback name, arguments, thread. */
    private final BlockingQueue<Object[]> heard = new LinkedBlockingQueue<Object[]>();
    /**
     * A proxy lets one handler record every AppCallBack method without writing each one out.
     */
    private AppCallBack listener;
    private JfgAppCmd sdk;

    @Before
    public void setUp() {
        TestHost.start();
        // an installed APK is signed; the SDK's login reads the signature
        Context app = TestHost.app();
        // The signatures array is replaced in place, so the package manager reports one signature
        // for this app when the login reads it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("30820122300d06092a864886f70d0101")};
        // MyApplication has given the SDK its context and started its init; this listener keeps what it hears
        listener = (AppCallBack) Proxy.newProxyInstance(AppCallBack.class.getClassLoader(), new Class[]{AppCallBack.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // Each callback is queued as {name, arguments, thread name}; returning
                        // null is valid only for callbacks that return void or an object.
                        heard.add(new Object[]{method.getName(), args, Thread.currentThread().getName()});
                        return null;
                    }
                });
        sdk = JfgAppCmd.getInstance();
        // The listener is set before any call, or the first callbacks would not reach heard.
        sdk.setCallBack(listener);
    }

    @Test
    public void accountRegisterCodesAndPasswords() throws Exception {
        String a = "13700470001";
        signUp(a);
        // Registering an account that already exists must not succeed; it answers code 10.
        call("register", "OnResult", "{event:5,code:10}", 0, a, "pw2", 0, "");
        call("checkAccountRegState", "OnResult", "{event:6,code:0}", a);
        // An unregistered number answers a different code from the registered one.
        call("checkAccountRegState", "OnResult", "{event:6,code:8}", "13700479999");
        // Login takes (1, account, password); a wrong password answers code 9.
        call("login", "OnResult", "{event:2,code:9}", 1, a, "bad");
        call("sendCheckCode", "OnSendSMSResult", "[0," + a + "]", a, 1, 0);
        // The check code is not returned to the app, so it is read back from the log.
        String code = lastCode(a);
        // A wrong code is refused before the real one is accepted, and the same code then serves
        // for the reset.
        call("verifySMS", "OnResult", "{event:7,code:11}", a, a, "x");
        call("verifySMS", "OnResult", "{event:7,code:0}", a, a, code);
        call("resetPassword", "OnResult", "{event:8,code:0}", a, code, "pw2");
        // A successful login is matched here by OnlineStatus true rather than by OnResult.
        call("login", "OnlineStatus", "[true]", 1, a, "pw2");
        call("changePassword", "OnResult", "{event:9,code:9}", a, "pw1", "pw3");
        call("changePassword", "OnResult", "{event:9,code:0}", a, "pw2", "pw3");
        // setAccount's answer carries the account name, and getAccount then shows the alias set
        // here.
        call("setAccount", "OnUpdateAccount", "account:" + a, new JFGAccount().setAlias("Ann"));
        call("getAccount", "OnUpdateAccount", "alias:Ann");
        call("setPwdWithBindAccount", "OnResult", "{event:10,code:0}", "pw4", 0, "");
        call("forgetPassByEmail", "OnForgetPassByEmailRsp", "[8,nobody@example.com]", 0, "nobody@example.com");
        call("logout", "OnlineStatus", "[false]");
        // a call that needs a login answers its code, not a silent 0
        assertEquals(1, sdk.getAccount());
        // Logging in with pw4 shows that setPwdWithBindAccount changed the password.
        call("login", "OnResult", "{event:2,code:0}", 1, a, "pw4");
    }

    @Test
    public void devicesAliasesSharesAndFriends() throws Exception {
        String owner = "13700470002";
        String friend = "13700470003";
        String cid = "210100000472";
        // The friend is registered first, so the owner's friend request and share reach an
        // existing account.
        signUp(friend);
        signUp(owner);
        call("login", "OnResult", "{event:2,code:0}", 1, owner, "pw1");
        // bindDevice takes cid, MAC, bind code and a flag; the reply echoes the cid with code 0.
        call("bindDevice", "OnBindDevRsp", "[0," + cid + "]", cid, "A0:B1:C2:00:04:72", "code472", 0);
        call("setAliasByCid", "OnReportJfgDevices", "alias:Door", cid, "Door");
        call("addFriend", "OnResult", "{event:11,code:0}", friend, "hi");
        call("shareDevice", "OnShareDeviceRsp", "[0," + cid + "," + friend + "]", cid, friend);
        // getShareList is given an empty list, and the reply still lists the friend under the cid.
        call("getShareList", "OnGetShareListRsp", "cid:" + cid + ",friends:[{account:" + friend, new ArrayList<String>());
        // Logging in as the friend, the shared device is reported with the owner's alias.
        call("login", "OnReportJfgDevices", "alias:Door", 1, friend, "pw1");
        call("refreshDevList", "OnReportJfgDevices", "shareAccount:" + owner);
        // The friend cannot share the owner's device onward; the reply's code is 3, not 0.
        call("shareDevice", "OnShareDeviceRsp", "[3,", cid, owner);
        // The friend sees the owner's request with its greeting and then accepts it.
        call("getFriendRequestList", "OnGetFriendRequestListRsp", "account:" + owner + ",sayHi:hi");
        call("consentAddFriend", "OnResult", "{event:12,code:0}", owner);
        call("setFriendMarkName", "OnResult", "{event:15,code:0}", owner, "Boss");
        call("getFriendList", "OnGetFriendListRsp", "[0,[{account:" + owner + ",markName:Boss}]]");
        call("getFriendInfo", "OnGetFriendInfoRsp", "[0,{account:" + owner + ",markName:Boss", owner);
        call("checkFriendAccount", "OnCheckFriendAccountRsp", "[0," + owner + ",null,true]", owner);
        // Deleting the request after it was accepted answers code 4.
        call("delAddFriendMsg", "OnResult", "{event:14,code:4}", owner);
        call("login", "OnResult", "{event:2,code:0}", 1, owner, "pw1");
        // The unshare list holds friends who lack the device: empty while the friend has it,
        // holding the friend after unShareDevice.
        call("getUnShareListByCid", "OnGetUnShareListByCidRsp", "[0,[]]", cid);
        call("unShareDevice", "OnUnShareDeviceRsp", "[0," + cid + "," + friend + "]", cid, friend);
        call("getUnShareListByCid", "OnGetUnShareListByCidRsp", "[0,[{account:" + friend, cid);
        // multiShareDevices takes arrays of cids and of accounts; the reply ends with an empty
        // field after the account.
        call("multiShareDevices", "OnMultiShareDevices", "[0," + friend + ",]", new String[]{cid}, new String[]{friend});
        call("delFriend", "OnResult", "{event:13,code:0}", friend);
        call("unBindDevice", "OnUnBindDevRsp", "[0," + cid + "]", cid);
        // the owner's unbinding ends the share
        call("login", "OnReportJfgDevices", "[[]]", 1, friend, "pw1");
    }

    @Test
    public void videoHistoryFeedbackCloudFilesAndVersions() throws Exception {
        String phone = "13700470004";
        String cid = "210100000473";
        signUpAndBind(phone, cid);
        // playVideo answers with the stream size; screenshot() then gives a bitmap of that width,
        // and after stopPlay it gives null.
        call("playVideo", "OnVideoNotifyResolution", "{width:640,height:480}", cid);
        assertEquals(640, screenshot().getWidth());
        assertEquals(0, sdk.stopPlay(cid));
        assertNull(screenshot());
        // The first history entry's start time is used, so the next play asks for a recording that
        // exists.
        long begin = ((JFGHistoryVideo) call("getVideoList", "OnUpdateHistoryVideoList", "peer:" + cid, cid)[0]).list.get(0).beginTime;
        call("playHistoryVideo", "OnVideoNotifyResolution", "{width:640", cid, begin);
        // An hour before that start there is no recording, and OnUpdateHistoryErrorCode answers
        // code 13.
        call("playHistoryVideo", "OnUpdateHistoryErrorCode", "code:13", cid, begin - 3600);
        // A cid that was never bound answers a disconnect with code 2.
        call("playVideo", "OnVideoDisconnect", "code:2", "210100009999");
        call("getVideoShareUrl", "OnGetVideoShareUrl", "https://cloud.homeguard.example:443/share/" + cid, cid, "", 60);
        call("sendFeedback", "OnResult", "{event:16,code:0}", 1000L, "It rings", false);
        call("getFeedbackList", "OnGetFeedbackRsp", "[0,[{time:1000,msg:It rings}]]");

        File file = new File(TestHost.app().getCacheDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(file);
        // Three fixed bytes give a known MD5, so getHash can be checked against a constant.
        out.write(new byte[]{1, 2, 3});
        out.close();
        assertEquals("5289df737df57326fcdd22597afb1fac", sdk.getHash(file.getPath(), "MD5"));
        // OnHttpDone carries the signed url as its result bytes, which must equal
        // getSignedCloudUrl for the same path.
        JFGMsgHttpResult put = (JFGMsgHttpResult) call("putFileToCloud", "OnHttpDone", "ret:0", "/photo/a.jpg", file.getPath())[0];
        String url = sdk.getSignedCloudUrl(0, "/photo/a.jpg");
        assertEquals(url, new String(put.result));
        // The url must be the cloud host and path followed by the account and a sign parameter;
        // the url itself is the failure message.
        assertTrue(url, url.startsWith("https://cloud.homeguard.example:443/photo/a.jpg?account=" + phone + "&sign="));
        // The portrait update stores that signed url as photoUrl.
        call("updateAccountPortrait", "OnUpdateAccount", "photoUrl:" + url, "/photo/a.jpg");
        call("httpPostFile", "OnHttpDone", "ret:200", "https://m.service.example/app/version/getversion", file.getPath());
        // The client check answers an apk path built from the vid argument and the package name.
        call("checkClientVersion", "OnCheckClientVersion", "/client/vid/" + TestHost.app().getPackageName() + "-1.0.apk,0]", "vid");
        call("checkDevVersion", "OnCheckDevVersionRsp", "[true,", 0, cid, "2.10.1");
        call("checkDevVersion", "OnCheckDevVersionRsp", "[false,", 0, cid, "3.0.0");
    }

    @Test
    public void datapointsForwardDataAndLanMessages() throws Exception {
        String cid = "210100000474";
        signUpAndBind("13700470005", cid);
        // dps(201,1000, 201,2000, 202,1500) gives three datapoints valued 3, 5 and 7; the two 201
        // entries are kept as separate versions.
        call("robotSetData", "OnRobotSetDataRsp", "[{id:201,ret:0},{id:201,ret:0},{id:202,ret:0}]", cid,
                dps(201, 1000, 201, 2000, 202, 1500));
        long[] ids = {201, 202};
        // Asking for 201 from version 0 with flag false and count 1 returns only the newest
        // version, 2000 with value 5.
        call("robotGetData", "OnRobotGetDataRsp", "list:[{id:201,version:2000,packValue:[5]}]}", cid, dps(201, 0), 0, false, 1);
        // From version 2000 with flag true, the reply lists version 1000 first.
        call("robotGetData", "OnRobotGetDataRsp", "list:[{id:201,version:1000,", cid, dps(201, 2000), 0, true, 0);
        call("robotGetDataByTime", "OnRobotGetDataRsp", "list:[{id:202,version:1500,", cid, dps(202, 1500), 0);
        // With true, all three datapoints come back oldest first: 201@1000, 202@1500, then
        // 201@2000.
        call("robotGetDataEx", "OnRobotGetDataExRsp", ",[{id:201,version:1000,packValue:[3]},{id:202,version:1500,packValue:[7]},"
                + "{id:201,version:2000,", cid, true, 0L, ids, 0);
        // Two datapoints of 201 and one of 202 are counted.
        call("robotCountData", "OnRobotCountDataRsp", "[{id:201,count:2},{id:202,count:1}]", cid, ids, 0);
        // The clear returns both counts as 0, and the 201 set by time afterwards counts as 1.
        call("robotCountDataClear", "OnRobotCountDataRsp", "[{id:201,count:0},{id:202,count:0}]", cid, ids, 0);
        call("robotSetDataByTime", "OnRobotSetDataRsp", "[{id:201,ret:0}]", cid, dps(201, 3000));
        call("robotCountData", "OnRobotCountDataRsp", "[{id:201,count:1},{id:202,count:0}]", cid, ids, 0);
        // Deleting 201 leaves only 202 in the next robotGetDataEx.
        call("robotDelData", "OnRobotDelDataRsp", "," + cid + ",0]", cid, dps(201, 0), 0);
        call("robotGetDataEx", "OnRobotGetDataExRsp", "," + cid + ",[{id:202,version:1500,", cid, false, 0L, ids, 0);
        // A cid that was never bound gets OnRobotGetDataTimeout instead of a reply.
        call("robotGetData", "OnRobotGetDataTimeout", ",210100009999]", "210100009999", dps(201, 0), 0, false, 0);
        RobotMsg msg = new RobotMsg();
        msg.targets = new ArrayList<String>(Arrays.asList(cid));
        msg.isAck = true;
        msg.seq = 77;
        // A message sent with an ack request and seq 77 is answered by OnRobotMsgAck carrying that
        // seq.
        call("robotTransmitMsg", "OnRobotMsgAck", "[77]", msg);
        call("SendForwardData", "OnForwardData", "[[1,2,3]]", new byte[]{1, 2, 3});
        // the door lock stand-in answers a ping on the LAN
        Object[] answer = call("sendLocalMessage", "OnLocalMessage", "[127.0.0.1,", JfgConstants.IP,
                (short) JfgConstants.UDP_PROT, new JfgUdpMsg.Ping().toBytes());
        // The third callback argument is the reply's bytes, unpacked with the UDP header to read
        // its cmd.
        assertEquals("ping_ack", JfgMsgPackUtils.unpack((byte[]) answer[2], JfgUdpMsg.UdpHeader.class).cmd);
    }

    @Test
    public void eachCallbackReachesTheListenerInOrderOnTheCallbackThread() throws Exception {
        // Calling JfgAppCallBack's methods directly plays the native side's role.
        JfgAppCallBack pump = JfgAppCallBack.getInstance();
        ArrayList<String> sent = new ArrayList<String>();
        // getMethods has no fixed order, so sent records the order actually used and the check
        // follows it.
        for (Method method : AppCallBack.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // Sample values depend on position, so two arguments of the same type still differ
                // in the JSON.
                args[i] = sample(types[i], i);
            }
            Object returned = method.invoke(pump, args);
            // OnQuerySavedDatapoint returns its answer at once and is not expected in heard.
            if (method.getName().equals("OnQuerySavedDatapoint")) {
                // answered at once with what the native side gave
                assertSame(args[1], returned);
            } else {
                sent.add(method.getName() + json(args));
            }
        }
        // Events must come back in the order sent, each within 5 seconds, with the same name and
        // arguments, on the thread named callBackThread.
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
        // OnQueryVar answers by index: 2, 4 and 9 give the package name, JfgConstants.ADDR and an
        // empty string.
        assertArrayEquals(new String[]{TestHost.app().getPackageName(), JfgConstants.ADDR, ""}, pump.OnQueryVar(new int[]{2, 4, 9}));
    }

    /** Registers phone with password "pw1" once the SDK's init has run (until then register answers 163). */
    private void signUp(final String phone) throws Exception {
        // register is repeated until it returns 0; any callbacks from earlier failed tries are
        // skipped by hear.
        TestHost.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return sdk.register(0, phone, "pw1", 0, "") == 0;
            }
        });
        hear("OnResult", "{event:5,code:0}");
    }

    private void signUpAndBind(String phone, String cid) throws Exception {
        signUp(phone);
        call("login", "OnResult", "{event:2,code:0}", 1, phone, "pw1");
        call("bindDevice", "OnBindDevRsp", "[0," + cid + "]", cid, "A0:B1:C2:00:00:01", "code1", 0);
    }

    /**
     * Makes the SDK's public call method (found by name and number of arguments); it must return 0
     * (sent) or a request number, and be answered by callback with arguments whose JSON (quotes
     * dropped) holds part. Returns the callback's arguments.
     */
    private Object[] call(String method, String callback, String part, Object... args) throws Exception {
        // Overloads are told apart only by argument count: the first public method with that name
        // and count is used, and the boxed arguments must fit its parameter types or invoke
        // throws.
        for (Method m : JfgAppCmd.class.getMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                Object returned = m.invoke(sdk, args);
                // The callback is awaited first, so a missing callback is reported, with what was
                // heard, ahead of a wrong return value.
                Object[] answer = hear(callback, part);
                // A call that returns a request number gives a Long, which must be positive; any
                // other call must return exactly Integer 0.
                if (returned instanceof Long) {
                    assertTrue(method, (Long) returned > 0);
                } else {
                    assertEquals(method, 0, returned);
                }
                return answer;
            }
        }
        throw new NoSuchMethodException(method);
    }

    private Object[] hear(String callback, String part) throws InterruptedException {
        StringBuilder others = new StringBuilder();
        // Each poll waits up to 10 seconds; events that do not match are consumed and kept only
        // for the failure message, so a later hear cannot see them.
        for (Object[] event; (event = heard.poll(10, TimeUnit.SECONDS)) != null; ) {
            if (event[0].equals(callback) && json(event[1]).contains(part)) {
                return (Object[]) event[1];
            }
            others.append(event[0]).append(json(event[1])).append('\n');
        }
        throw new AssertionError("no " + callback + " with " + part + ", heard:\n" + others);
    }

    private static String json(Object value) {
        // Quotes are dropped so fragments can be written without them, as in {event:5,code:0}.
        return GSON.toJson(value).replace("\"", "");
    }

    /** The last code the cloud sent to account (the stand-in writes it to the log). */
    private static String lastCode(String account) {
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JfgAppJni")) {
            // The last matching line wins, so after several sends the newest code is used; it is
            // the text after the final space, and null is returned when no line matches.
            if (item.msg.startsWith("code for " + account + ": ")) {
                code = item.msg.substring(item.msg.lastIndexOf(' ') + 1);
            }
        }
        return code;
    }

    /** Datapoints from (id, version) pairs, each valued with one byte: the pair's index * 2 + 3. */
    private static ArrayList<JFGDPMsg> dps(long... pairs) {
        ArrayList<JFGDPMsg> list = new ArrayList<JFGDPMsg>();
        // A trailing unpaired value is skipped, since the loop needs both i and i + 1; dps(201, 0)
        // gives one datapoint valued 3.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            JFGDPMsg msg = new JFGDPMsg(pairs[i], pairs[i + 1]);
            msg.packValue = new byte[]{(byte) (i + 3)};
            list.add(msg);
        }
        return list;
    }

    private static Object sample(Class<?> type, int i) throws Exception {
        if (type == int.class || type == long.class) {
            // ints are position + 1 and longs position + 100, so the third argument gives 3 or
            // 102.
            return type == int.class ? (Object) (i + 1) : (Object) (i + 100L);
        } else if (type == boolean.class) {
            return true;
        } else if (type == String.class) {
            return "s" + i;
        } else if (type.isArray()) {
            // An array argument holds one default element.
            return Array.newInstance(type.getComponentType(), 1);
        }
        // Any other type needs a public no-argument constructor for newInstance.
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
        // The result is read straight after the call, so only a bitmap handed to onSucceed during
        // screenshot is seen; otherwise null is returned.
        return taken[0];
    }
}

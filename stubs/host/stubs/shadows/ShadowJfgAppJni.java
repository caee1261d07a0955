/*
 * Stand-in for the cloud/LAN SDK's native library (no .so exists): a Robolectric shadow of every
 * native of com.talririo.jfgapp.jni.JfgAppJni. Not the vendor's code. It answers the way the SDK
 * does, through the callback object that NativeInit was given (the app's JfgAppCallBack):
 *   UserLogin/OpenLogin  -> OnResult(event 2, code), OnlineStatus(true), OnReportJfgDevices
 *   BindDev/UnbindDev    -> OnResult(event 3/4, code), OnBindDevRsp/OnUnBindDevRsp, OnReportJfgDevices;
 *                           a device that registered (registered()) binds only with its mac and code
 *   PlayVideo            -> OnVideoNotifyResolution (640x480), or OnVideoDisconnect(code) when the
 *                           peer is not a device of the logged-in account
 *   SendLocalMessage     -> a real UDP datagram to dst:port; every datagram that comes back to the
 *                           sending socket is handed to OnLocalMessage(sender ip, sender port, bytes)
 * The cloud side (accounts, bindings) is kept in memory for the life of the sandbox, as the real
 * library keeps its state for the life of the process; Release() clears it. Sign-in is not
 * checked: any non-empty account logs in. Codes: 0 done or sent, 163 SDK not initialised, others
 * below. The remaining natives check init and login and return the code (Robot* and the other
 * long-returning calls return a request number).
 */
package stubs.shadows;

import android.util.Log;

import com.talririo.entity.jniCall.JFGAccount;
import com.talririo.entity.jniCall.JFGDPMsg;
import com.talririo.entity.jniCall.JFGDevBaseValue;
import com.talririo.entity.jniCall.JFGDevice;
import com.talririo.entity.jniCall.JFGMsgVideoDisconn;
import com.talririo.entity.jniCall.JFGMsgVideoResolution;
import com.talririo.entity.jniCall.JFGResult;
import com.talririo.entity.jniCall.JFGVideoRect;
import com.talririo.entity.jniCall.RobotMsg;
import com.talririo.jfgapp.interfases.AppCallBack;
import com.talririo.jfgapp.interfases.DataBaseCallBack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

@Implements(className = "com.talririo.jfgapp.jni.JfgAppJni", isInAndroidSdk = false)
public class ShadowJfgAppJni {
    private static final String TAG = "JfgAppJni";

    public static final int OK = 0;
    public static final int ERR_NOT_LOGIN = 1;
    /** The peer is not a device of the logged-in account. */
    public static final int ERR_UNKNOWN_PEER = 2;
    /** The device is bound to another account. */
    public static final int ERR_BOUND_ELSEWHERE = 3;
    public static final int ERR_BAD_PARAM = 4;
    public static final int ERR_NOT_PLAYING = 5;
    public static final int ERR_SEND = 6;
    /** The bind code or mac is not the one the device registered with. */
    public static final int ERR_BIND_CODE = 7;
    public static final int ERR_NOT_INIT = 163;

    public static final int EVENT_LOGIN = 2;
    public static final int EVENT_BIND = 3;
    public static final int EVENT_UNBIND = 4;

    public static final int VIDEO_WIDTH = 640;
    public static final int VIDEO_HEIGHT = 480;

    private static final String SDK_VERSION = "3.0.0-standin";
    /** OnQueryVar key of the server address "host:port". */
    private static final int VAR_SERVER = 4;
    private static final String REGISTERED = "stubs.cloud.registered";

    private static volatile AppCallBack callBack;
    private static String account;
    private static JFGAccount accountInfo;
    /** cid -> account it is bound to, and each account's devices in binding order. */
    private static final Map<String, String> owners = new HashMap<String, String>();
    private static final Map<String, LinkedHashMap<String, JFGDevice>> devices = new HashMap<String, LinkedHashMap<String, JFGDevice>>();
    private static final Set<String> playing = new HashSet<String>();
    private static final AtomicLong seq = new AtomicLong();
    private static DatagramSocket localSocket;

    /**
     * Keeps the callback object; succeeds when it is the SDK's callback and vid/vkey are given.
     */
    @Implementation
    public static synchronized boolean NativeInit(Object context, Object callBackObject, String path, String publicKey, String vid, String vkey) {
        if (!(callBackObject instanceof AppCallBack) || isEmpty(vid) || isEmpty(vkey)) {
            Log.e(TAG, "NativeInit: bad arguments");
            return false;
        }
        callBack = (AppCallBack) callBackObject;
        Log.i(TAG, "NativeInit: vid " + vid + ", files in " + path);
        return true;
    }

    @Implementation
    public static synchronized void Release() {
        UserLogout();
        owners.clear();
        devices.clear();
        accountInfo = null;
        if (localSocket != null) {
            localSocket.close();
            localSocket = null;
        }
        callBack = null;
    }

    @Implementation
    public static String GetSdkVersion() {
        return SDK_VERSION;
    }

    // ---- account ----

    @Implementation
    public static int UserLogin(String account, String pass, int netType, String netName, int accountType, String language, String fingerprint) {
        return login(account, !isEmpty(pass));
    }

    @Implementation
    public static int OpenLogin(String openId, String token, int netType, String netName, int accountType, String language, String fingerprint, int openType) {
        return login(openId, !isEmpty(token));
    }

    private static synchronized int login(String who, boolean hasSecret) {
        AppCallBack cb = callBack;
        if (cb == null) {
            return ERR_NOT_INIT;
        }
        int code = isEmpty(who) || !hasSecret ? ERR_BAD_PARAM : OK;
        if (code == OK) {
            account = who;
        }
        cb.OnResult(new JFGResult(EVENT_LOGIN, code));
        if (code == OK) {
            cb.OnlineStatus(true);
            cb.OnReportJfgDevices(deviceArray());
        }
        return OK;
    }

    @Implementation
    public static synchronized int UserLogout() {
        if (account == null) {
            return ERR_NOT_LOGIN;
        }
        account = null;
        playing.clear();
        if (callBack != null) {
            callBack.OnlineStatus(false);
        }
        return OK;
    }

    @Implementation
    public static synchronized int SetAccount(JFGAccount jfgAccount) {
        int code = loginState();
        if (code == OK) {
            accountInfo = jfgAccount;
        }
        return code;
    }

    @Implementation
    public static synchronized int GetAccount() {
        int code = loginState();
        if (code == OK) {
            callBack.OnUpdateAccount(accountInfo != null ? accountInfo : new JFGAccount());
        }
        return code;
    }

    // ---- devices ----

    /**
     * Binds cid to the logged-in account with the code the device was given; mac is kept in the
     * device's base values.
     */
    @Implementation
    public static synchronized int BindDev(String cid, String mac, String codeEx, int vid) {
        if (callBack == null) {
            return ERR_NOT_INIT;
        }
        int code;
        if (account == null) {
            code = ERR_NOT_LOGIN;
        } else if (isEmpty(cid) || isEmpty(codeEx)) {
            code = ERR_BAD_PARAM;
        } else if (registered().containsKey(cid) && !registered().get(cid).equals(mac + " " + codeEx)) {
            code = ERR_BIND_CODE;
        } else if (owners.containsKey(cid) && !account.equals(owners.get(cid))) {
            code = ERR_BOUND_ELSEWHERE;
        } else {
            JFGDevice device = new JFGDevice();
            device.uuid = cid;
            device.sn = cid;
            device.alias = cid;
            device.pid = vid;
            device.base = new JFGDevBaseValue();
            device.base.mac = mac;
            owners.put(cid, account);
            accountDevices().put(cid, device);
            code = OK;
        }
        callBack.OnResult(new JFGResult(EVENT_BIND, code));
        callBack.OnBindDevRsp(code, cid);
        if (code == OK) {
            callBack.OnReportJfgDevices(deviceArray());
        }
        return OK;
    }

    @Implementation
    public static synchronized int UnbindDev(String cid) {
        if (callBack == null) {
            return ERR_NOT_INIT;
        }
        int code;
        if (account == null) {
            code = ERR_NOT_LOGIN;
        } else if (accountDevices().remove(cid) == null) {
            code = ERR_UNKNOWN_PEER;
        } else {
            owners.remove(cid);
            playing.remove(cid);
            code = OK;
        }
        callBack.OnResult(new JFGResult(EVENT_UNBIND, code));
        callBack.OnUnBindDevRsp(code, cid);
        if (code == OK) {
            callBack.OnReportJfgDevices(deviceArray());
        }
        return OK;
    }

    @Implementation
    public static synchronized int RefreshDevList() {
        int code = loginState();
        if (code == OK) {
            callBack.OnReportJfgDevices(deviceArray());
        }
        return code;
    }

    // ---- video ----

    @Implementation
    public static synchronized int PlayVideo(String cid) {
        if (callBack == null) {
            return ERR_NOT_INIT;
        }
        if (account == null || !accountDevices().containsKey(cid)) {
            JFGMsgVideoDisconn disconn = new JFGMsgVideoDisconn();
            disconn.remote = cid;
            disconn.code = account == null ? ERR_NOT_LOGIN : ERR_UNKNOWN_PEER;
            callBack.OnVideoDisconnect(disconn);
            return OK;
        }
        playing.add(cid);
        JFGMsgVideoResolution resolution = new JFGMsgVideoResolution();
        resolution.width = VIDEO_WIDTH;
        resolution.height = VIDEO_HEIGHT;
        callBack.OnVideoNotifyResolution(resolution);
        return OK;
    }

    @Implementation
    public static synchronized int DisconnectPeer(String cid) {
        if (callBack == null) {
            return ERR_NOT_INIT;
        }
        return playing.remove(cid) ? OK : ERR_NOT_PLAYING;
    }

    /**
     * The current frame of a playing video as VIDEO_WIDTH x VIDEO_HEIGHT RGBA pixels (a plain
     * grey picture: no device sends video here), or null when nothing plays.
     */
    @Implementation
    public static synchronized byte[] TakeSnapShot(boolean jpg) {
        if (playing.isEmpty()) {
            return null;
        }
        byte[] frame = new byte[VIDEO_WIDTH * VIDEO_HEIGHT * 4];
        Arrays.fill(frame, (byte) 0x80);
        for (int i = 3; i < frame.length; i += 4) {
            frame[i] = (byte) 0xff;
        }
        return frame;
    }

    @Implementation
    public static int PlayHistoryVideo(String cid, long time) {
        return peerState(cid);
    }

    @Implementation
    public static int GetVideoList(String cid) {
        return peerState(cid);
    }

    @Implementation
    public static int SetAudio(boolean show, boolean echo, boolean play) {
        return initState();
    }

    @Implementation
    public static int SwitchVideoMode(boolean front, long id) {
        return initState();
    }

    @Implementation
    public static int EnableCamera(boolean isSend, boolean enable) {
        return initState();
    }

    @Implementation
    public static int EnableRenderLocalView(boolean enable, Object view) {
        return enable && view == null ? ERR_BAD_PARAM : initState();
    }

    @Implementation
    public static int EnableRenderSingleRemoteView(boolean enable, Object view) {
        return enable && view == null ? ERR_BAD_PARAM : initState();
    }

    @Implementation
    public static int EnableRenderMultiRemoteView(boolean enable, int dir, Object view, JFGVideoRect fullFov) {
        return enable && view == null ? ERR_BAD_PARAM : initState();
    }

    @Implementation
    public static int StartRecvMedia(String cid, short action) {
        return peerState(cid);
    }

    @Implementation
    public static int StopRecvMedia(String cid) {
        return peerState(cid);
    }

    // ---- local network ----

    /**
     * Sends data as one UDP datagram to dst (a name or an address) on port. Replies come back to
     * the same socket and go to OnLocalMessage.
     */
    @Implementation
    public static int SendLocalMessage(String dst, short dstPort, byte[] data) {
        if (callBack == null) {
            return ERR_NOT_INIT;
        }
        if (isEmpty(dst) || data == null) {
            return ERR_BAD_PARAM;
        }
        try {
            InetAddress address = InetAddress.getByName(dst);
            // the port travels as a Java short; the datagram needs it unsigned
            localSocket().send(new DatagramPacket(data, data.length, address, dstPort & 0xffff));
            return OK;
        } catch (IOException e) {
            Log.e(TAG, "SendLocalMessage to " + dst + ":" + (dstPort & 0xffff) + ": " + e);
            return ERR_SEND;
        }
    }

    private static synchronized DatagramSocket localSocket() throws IOException {
        if (localSocket == null) {
            final DatagramSocket socket = new DatagramSocket();
            localSocket = socket;
            Thread receiver = new Thread(new Runnable() {
                @Override
                public void run() {
                    receive(socket);
                }
            }, "JfgLocalMessage");
            receiver.setDaemon(true);
            receiver.start();
        }
        return localSocket;
    }

    private static void receive(DatagramSocket socket) {
        byte[] buffer = new byte[64 * 1024];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
            } catch (IOException e) {
                return;
            }
            AppCallBack cb = callBack;
            if (cb != null) {
                byte[] data = Arrays.copyOfRange(packet.getData(), packet.getOffset(), packet.getOffset() + packet.getLength());
                cb.OnLocalMessage(packet.getAddress().getHostAddress(), packet.getPort(), data);
            }
        }
    }

    // ---- files, hashes, urls ----

    /**
     * Hex digest of the file at path with the named algorithm (e.g. "MD5"); "" when the file or
     * the algorithm is missing.
     */
    @Implementation
    public static String GetHash(String path, String algorithm) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            in = new FileInputStream(new File(path));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            return hex(digest.digest());
        } catch (Exception e) {
            Log.e(TAG, "GetHash " + path + ": " + e);
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * URL of path on the cloud server (its address asked from the app, as the library does),
     * signed for the logged-in account; null when not logged in.
     */
    @Implementation
    public static synchronized String GetSignedCloudUrl(int logType, String path) {
        if (loginState() != OK) {
            return null;
        }
        return cloudUrl(path.startsWith("/") ? path : "/" + path);
    }

    @Implementation
    public static synchronized long GetVideoShareUrl(String ids, String password, int second) {
        if (loginState() != OK) {
            return 0;
        }
        callBack.OnGetVideoShareUrl(cloudUrl("/share/" + ids));
        return seq.incrementAndGet();
    }

    private static String cloudUrl(String path) {
        String server = ((DataBaseCallBack) callBack).OnQueryVar(new int[]{VAR_SERVER})[0];
        String sign;
        try {
            sign = hex(MessageDigest.getInstance("MD5").digest((account + path).getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return "https://" + server + path + "?account=" + account + "&sign=" + sign;
    }

    @Implementation
    public static int PutFileToCloud(String url, String path) {
        return new File(path).isFile() ? loginState() : ERR_BAD_PARAM;
    }

    @Implementation
    public static int HttpPostFile(String url, String path) {
        return new File(path).isFile() ? initState() : ERR_BAD_PARAM;
    }

    @Implementation
    public static long UpdateAccountPortrait(String local) {
        return request(loginState());
    }

    @Implementation
    public static int EnableLog(boolean enable, String path) {
        return initState();
    }

    @Implementation
    public static void ReportEnvChange(int type) {
        Log.i(TAG, "ReportEnvChange " + type);
    }

    @Implementation
    public static int StartHttpServer(String path, short port) {
        return initState();
    }

    @Implementation
    public static int StopHttpServer() {
        return initState();
    }

    // ---- account requests answered by the cloud (sent only) ----

    @Implementation
    public static int CheckAccountRegState(String account) {
        return initState();
    }

    @Implementation
    public static int ChangePass(String phoneNumber, String oldPass, String newPass) {
        return loginState();
    }

    @Implementation
    public static int ResetPass(String phoneNumber, String pass, String code) {
        return initState();
    }

    @Implementation
    public static int ForgetPassByEmail(int phoneRegType, String account) {
        return initState();
    }

    @Implementation
    public static int SendCheckCode(String account, int type, int expire) {
        return initState();
    }

    @Implementation
    public static int VerifySMS(String account, String code, String pass) {
        return initState();
    }

    @Implementation
    public static int UserRegister(int action, String account, String pass, int regCode, String unknown) {
        return initState();
    }

    @Implementation
    public static int SetPwdWithBindAccount(String cid, int type, String pass) {
        return loginState();
    }

    @Implementation
    public static int CheckClientVersion(String cid) {
        return initState();
    }

    @Implementation
    public static long CheckDevVersion(int type, String cid, String version) {
        return request(peerState(cid));
    }

    @Implementation
    public static int SendFeedback(long id, String account, boolean b) {
        return loginState();
    }

    @Implementation
    public static int GetFeedbackList() {
        return loginState();
    }

    @Implementation
    public static int SetAliasByCid(String cid, String alias) {
        return peerState(cid);
    }

    // ---- friends and sharing (sent only) ----

    @Implementation
    public static int AddFriend(String account, String says) {
        return loginState();
    }

    @Implementation
    public static int CheckFriendAccount(String account) {
        return loginState();
    }

    @Implementation
    public static int ConsentAddFriend(String userAccount) {
        return loginState();
    }

    @Implementation
    public static int DelAddFriendMsg(String account) {
        return loginState();
    }

    @Implementation
    public static int DelFriend(String userAccount) {
        return loginState();
    }

    @Implementation
    public static int GetFriendInfo(String account) {
        return loginState();
    }

    @Implementation
    public static int GetFriendList() {
        return loginState();
    }

    @Implementation
    public static int GetFriendRequestList() {
        return loginState();
    }

    @Implementation
    public static int SetFriendMarkName(String account, String mark) {
        return loginState();
    }

    @Implementation
    public static int ShareDevice(String cid, String userAccount) {
        return peerState(cid);
    }

    @Implementation
    public static int UnShareDevice(String cid, String userAccount) {
        return peerState(cid);
    }

    @Implementation
    public static int MultiShareDevices(String[] cids, String[] accounts) {
        for (String cid : cids) {
            int code = peerState(cid);
            if (code != OK) {
                return code;
            }
        }
        return OK;
    }

    @Implementation
    public static int GetShareList(ArrayList<String> list) {
        return loginState();
    }

    @Implementation
    public static int GetUnShareListByCid(String cid) {
        return peerState(cid);
    }

    // ---- datapoints and device messages (sent only; each returns its request number) ----

    @Implementation
    public static long RobotCountData(String cid, long[] dps, int num) {
        return request(loginState());
    }

    @Implementation
    public static long RobotCountDataClear(String cid, long[] dps, int num) {
        return request(loginState());
    }

    @Implementation
    public static long RobotDelData(String cid, ArrayList<JFGDPMsg> list, int num) {
        return request(loginState());
    }

    @Implementation
    public static long RobotGetData(String cid, ArrayList<JFGDPMsg> list, int index, boolean b, int num) {
        return request(loginState());
    }

    @Implementation
    public static long RobotGetDataByTime(String cid, ArrayList<JFGDPMsg> list, int num) {
        return request(loginState());
    }

    @Implementation
    public static long RobotGetDataEx(String cid, boolean b, long ver, long[] ids, int num) {
        return request(loginState());
    }

    @Implementation
    public static long RobotSetData(String cid, ArrayList<JFGDPMsg> list) {
        return request(loginState());
    }

    @Implementation
    public static long RobotSetDataByTime(String cid, ArrayList<JFGDPMsg> list) {
        return request(loginState());
    }

    @Implementation
    public static int RobotTransmitMsg(RobotMsg robot) {
        return loginState();
    }

    @Implementation
    public static int SendForwardData(byte[] data) {
        return loginState();
    }

    // ---- helpers ----

    /**
     * Devices that registered with the cloud on joining a network, cid -> "mac bindCode" (the lock
     * stand-in stubs.server.DoorLockServer adds its own). Kept in the system properties, so that
     * it is one map in every class loader.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, String> registered() {
        synchronized (REGISTERED) {
            Map<String, String> map = (Map<String, String>) System.getProperties().get(REGISTERED);
            if (map == null) {
                map = new ConcurrentHashMap<String, String>();
                System.getProperties().put(REGISTERED, map);
            }
            return map;
        }
    }

    private static int initState() {
        return callBack == null ? ERR_NOT_INIT : OK;
    }

    private static synchronized int loginState() {
        int code = initState();
        return code != OK ? code : account == null ? ERR_NOT_LOGIN : OK;
    }

    private static synchronized int peerState(String cid) {
        int code = loginState();
        return code != OK ? code : accountDevices().containsKey(cid) ? OK : ERR_UNKNOWN_PEER;
    }

    /** A new request number when the request can be sent, else 0. */
    private static long request(int code) {
        return code == OK ? seq.incrementAndGet() : 0;
    }

    private static LinkedHashMap<String, JFGDevice> accountDevices() {
        LinkedHashMap<String, JFGDevice> list = devices.get(account);
        if (list == null) {
            list = new LinkedHashMap<String, JFGDevice>();
            devices.put(account, list);
        }
        return list;
    }

    private static JFGDevice[] deviceArray() {
        return accountDevices().values().toArray(new JFGDevice[0]);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b & 0xff));
        }
        return text.toString();
    }
}

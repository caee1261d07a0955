/*
 * Stand-in for the cloud/LAN SDK's native library (no .so exists): a Robolectric shadow of every
 * native of com.talririo.jfgapp.jni.JfgAppJni. Not the vendor's code. It answers the way the SDK
 * does, through the callback object that NativeInit was given (the app's JfgAppCallBack), with
 * answers computed from the requests and from what the cloud side keeps in memory (accounts and
 * passwords, bindings and shares, friends, feedback, recordings, datapoints) for the life of the
 * sandbox, as the real library keeps its state for the life of the process; Release() clears it.
 *   account   UserRegister, CheckAccountRegState, VerifySMS, ResetPass, ChangePass,
 *             SetPwdWithBindAccount, AddFriend, ConsentAddFriend, DelFriend, DelAddFriendMsg,
 *             SetFriendMarkName, SendFeedback -> OnResult(EVENT_*, code);
 *             UserLogin/OpenLogin -> OnResult(event 2, code), OnlineStatus(true), OnReportJfgDevices
 *             (UserLogin needs a registered account and its password, OpenLogin any id and token);
 *             SendCheckCode and ForgetPassByEmail make a 6-digit code, written to the log (tag
 *             "JfgAppJni", "code for <account>: <code>") where a test or the user reads it, and
 *             answer OnSendSMSResult / OnForgetPassByEmailRsp; VerifySMS(account, -, code) and
 *             ResetPass(account, code, pass) check it; SetAccount, GetAccount and
 *             UpdateAccountPortrait -> OnUpdateAccount
 *   devices   BindDev/UnbindDev -> OnResult(event 3/4), OnBindDevRsp/OnUnBindDevRsp,
 *             OnReportJfgDevices (a device that registered (registered()) binds only with its mac
 *             and code); SetAliasByCid -> OnGetAliasByCidRsp, OnReportJfgDevices; ShareDevice,
 *             UnShareDevice, MultiShareDevices, GetShareList, GetUnShareListByCid -> their On*Rsp
 *             (only the owner shares; a shared device shows in the friend's list with
 *             shareAccount = owner)
 *   friends   CheckFriendAccount, GetFriendInfo, GetFriendList, GetFriendRequestList -> their On*Rsp
 *   video     PlayVideo -> OnVideoNotifyResolution (640x480), or OnVideoDisconnect(code) when the
 *             peer is not a device of the logged-in account; the device records each live view
 *             (from PlayVideo to DisconnectPeer): GetVideoList -> OnUpdateHistoryVideoList,
 *             PlayHistoryVideo(cid, seconds) -> OnVideoNotifyResolution, or
 *             OnUpdateHistoryErrorCode when no recording holds that time
 *   files     PutFileToCloud -> OnHttpDone(ret 0, the signed URL); HttpPostFile POSTs the file
 *             to the URL -> OnHttpDone(HTTP status or -1, reply body); GetSignedCloudUrl and
 *             GetVideoShareUrl (-> OnGetVideoShareUrl) name the cloud server the app gives
 *             (OnQueryVar key 4)
 *   versions  CheckClientVersion -> OnCheckClientVersion (the app's own version, asked by
 *             OnQueryVar: the cloud has no newer client); CheckDevVersion -> OnCheckDevVersionRsp
 *             (newer when the version is below FIRMWARE)
 *   Robot*    datapoints per device (or per account for peer ""): set, get (newest first), get
 *             by time, get ex, delete, count since the last clear; each returns its request
 *             number and answers with it (a get the cloud cannot serve: OnRobotGetDataTimeout);
 *             RobotTransmitMsg -> OnRobotMsgAck when an ack is asked; SendForwardData ->
 *             OnForwardData to the account's clients, this one included
 *   LAN       SendLocalMessage -> a real UDP datagram to dst:port; every datagram that comes
 *             back to the sending socket is handed to OnLocalMessage(sender ip, sender port, bytes)
 * Codes: 0 done or sent, 163 SDK not initialised, others below. A call that finds the SDK not
 * initialised or nobody logged in returns that code and answers nothing; the long-returning calls
 * then return 0 (no request). Rendering, audio, media and log switches only answer their code.
 */
package stubs.shadows;

import android.util.Log;

import com.talririo.entity.jniCall.JFGAccount;
import com.talririo.entity.jniCall.JFGDPMsg;
import com.talririo.entity.jniCall.JFGDPMsgCount;
import com.talririo.entity.jniCall.JFGDPMsgRet;
import com.talririo.entity.jniCall.JFGDevBaseValue;
import com.talririo.entity.jniCall.JFGDevice;
import com.talririo.entity.jniCall.JFGFeedbackInfo;
import com.talririo.entity.jniCall.JFGFriendAccount;
import com.talririo.entity.jniCall.JFGFriendRequest;
import com.talririo.entity.jniCall.JFGHistoryVideo;
import com.talririo.entity.jniCall.JFGHistoryVideoErrorInfo;
import com.talririo.entity.jniCall.JFGMsgHttpResult;
import com.talririo.entity.jniCall.JFGMsgVideoDisconn;
import com.talririo.entity.jniCall.JFGMsgVideoResolution;
import com.talririo.entity.jniCall.JFGResult;
import com.talririo.entity.jniCall.JFGShareListInfo;
import com.talririo.entity.jniCall.JFGVideo;
import com.talririo.entity.jniCall.JFGVideoRect;
import com.talririo.entity.jniCall.RobotMsg;
import com.talririo.entity.jniCall.RobotoGetDataRsp;
import com.talririo.jfgapp.interfases.AppCallBack;
import com.talririo.jfgapp.interfases.DataBaseCallBack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

@Implements(className = "com.talririo.jfgapp.jni.JfgAppJni", isInAndroidSdk = false)
public class ShadowJfgAppJni {
    private static final String TAG = "JfgAppJni";

    public static final int OK = 0;
    public static final int ERR_NOT_LOGIN = 1;
    /** The peer is not a device of the logged-in account. */
    public static final int ERR_UNKNOWN_PEER = 2;
    /** The device is bound to (owned by) another account. */
    public static final int ERR_BOUND_ELSEWHERE = 3;
    public static final int ERR_BAD_PARAM = 4;
    public static final int ERR_NOT_PLAYING = 5;
    public static final int ERR_SEND = 6;
    /** The bind code or mac is not the one the device registered with. */
    public static final int ERR_BIND_CODE = 7;
    public static final int ERR_NO_ACCOUNT = 8;
    public static final int ERR_PASSWORD = 9;
    public static final int ERR_ACCOUNT_EXISTS = 10;
    /** The code is not the last one sent to the account. */
    public static final int ERR_CODE = 11;
    public static final int ERR_NOT_FRIEND = 12;
    /** No recording holds the time asked for. */
    public static final int ERR_NO_RECORD = 13;
    public static final int ERR_NOT_INIT = 163;

    /** JFGResult events. */
    public static final int EVENT_LOGIN = 2;
    public static final int EVENT_BIND = 3;
    public static final int EVENT_UNBIND = 4;
    public static final int EVENT_REGISTER = 5;
    /** Code 0 when the account is registered, ERR_NO_ACCOUNT when not. */
    public static final int EVENT_CHECK_ACCOUNT = 6;
    public static final int EVENT_VERIFY_SMS = 7;
    public static final int EVENT_RESET_PASS = 8;
    public static final int EVENT_CHANGE_PASS = 9;
    public static final int EVENT_SET_PASS = 10;
    public static final int EVENT_ADD_FRIEND = 11;
    public static final int EVENT_CONSENT_FRIEND = 12;
    public static final int EVENT_DEL_FRIEND = 13;
    public static final int EVENT_DEL_FRIEND_MSG = 14;
    public static final int EVENT_MARK_NAME = 15;
    public static final int EVENT_FEEDBACK = 16;

    public static final int VIDEO_WIDTH = 640;
    public static final int VIDEO_HEIGHT = 480;
    /** The newest device firmware the cloud offers. */
    public static final String FIRMWARE = "3.0.0";

    private static final String SDK_VERSION = "3.0.0-standin";
    /** OnQueryVar keys: app version, package name, server address "host:port". */
    private static final int VAR_VERSION = 0;
    private static final int VAR_PACKAGE = 2;
    private static final int VAR_SERVER = 4;
    private static final String REGISTERED = "stubs.cloud.registered";
    /** JFGAccount fields by the bit SetAccount's flag marks them with. */
    private static final String[] ACCOUNT_FIELDS = {"phone", "token", "alias", "enablePush", "enableSound", "email", "enableVibrate", "photo"};

    private static volatile AppCallBack callBack;
    private static String account;
    /** account -> password ("" for one that only logged in by OpenLogin), its data, the last code sent. */
    private static final Map<String, String> passwords = new HashMap<String, String>();
    private static final Map<String, JFGAccount> accounts = new HashMap<String, JFGAccount>();
    private static final Map<String, String> codes = new HashMap<String, String>();
    /** cid -> account that owns it, and each account's devices (owned and shared to it) in order. */
    private static final Map<String, String> owners = new HashMap<String, String>();
    private static final Map<String, LinkedHashMap<String, JFGDevice>> devices = new HashMap<String, LinkedHashMap<String, JFGDevice>>();
    /** account -> friend -> mark name; account -> who asked -> request. */
    private static final Map<String, LinkedHashMap<String, String>> friends = new HashMap<String, LinkedHashMap<String, String>>();
    private static final Map<String, LinkedHashMap<String, JFGFriendRequest>> requests = new HashMap<String, LinkedHashMap<String, JFGFriendRequest>>();
    private static final Map<String, ArrayList<JFGFeedbackInfo>> feedback = new HashMap<String, ArrayList<JFGFeedbackInfo>>();
    /** cid -> start of the live view in ms (0 for a recording played back), and its recordings, newest first. */
    private static final Map<String, Long> playing = new HashMap<String, Long>();
    private static final Map<String, ArrayList<JFGVideo>> recordings = new HashMap<String, ArrayList<JFGVideo>>();
    /** datapoints: owner -> id -> version -> value; owner/id -> version counted up to at the last clear. */
    private static final Map<String, TreeMap<Long, TreeMap<Long, byte[]>>> datapoints = new HashMap<String, TreeMap<Long, TreeMap<Long, byte[]>>>();
    private static final Map<String, Long> counted = new HashMap<String, Long>();
    private static final AtomicLong seq = new AtomicLong();
    private static final Random random = new Random();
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
        passwords.clear();
        accounts.clear();
        codes.clear();
        owners.clear();
        devices.clear();
        friends.clear();
        requests.clear();
        feedback.clear();
        recordings.clear();
        datapoints.clear();
        counted.clear();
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
    public static synchronized int UserRegister(int action, String who, String pass, int regCode, String token) {
        int code = initState();
        if (code != OK) {
            return code;
        }
        code = passwords.containsKey(who) ? ERR_ACCOUNT_EXISTS : OK;
        if (code == OK) {
            passwords.put(who, pass);
        }
        callBack.OnResult(new JFGResult(EVENT_REGISTER, code));
        return OK;
    }

    @Implementation
    public static synchronized int CheckAccountRegState(String who) {
        return result(initState(), EVENT_CHECK_ACCOUNT, passwords.containsKey(who) ? OK : ERR_NO_ACCOUNT);
    }

    @Implementation
    public static synchronized int UserLogin(String who, String pass, int netType, String netName, int accountType, String language, String fingerprint) {
        String known = passwords.get(who);
        return login(who, known == null ? ERR_NO_ACCOUNT : !known.equals(pass) ? ERR_PASSWORD : OK);
    }

    @Implementation
    public static synchronized int OpenLogin(String openId, String token, int netType, String netName, int accountType, String language, String fingerprint, int openType) {
        return login(openId, isEmpty(openId) || isEmpty(token) ? ERR_BAD_PARAM : OK);
    }

    private static int login(String who, int code) {
        AppCallBack cb = callBack;
        if (cb == null) {
            return ERR_NOT_INIT;
        }
        if (code == OK) {
            account = who;
            if (!passwords.containsKey(who)) {
                passwords.put(who, "");
            }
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

    /**
     * Sends a new code for purpose type (0 register: the account must be free; other types: it
     * must be registered).
     */
    @Implementation
    public static synchronized int SendCheckCode(String who, int type, int language) {
        int code = initState();
        if (code != OK) {
            return code;
        }
        code = type == 0 ? (passwords.containsKey(who) ? ERR_ACCOUNT_EXISTS : OK) : registeredState(who);
        if (code == OK) {
            sendCode(who);
        }
        callBack.OnSendSMSResult(code, who);
        return OK;
    }

    @Implementation
    public static synchronized int ForgetPassByEmail(int type, String email) {
        int code = initState();
        if (code != OK) {
            return code;
        }
        code = registeredState(email);
        if (code == OK) {
            sendCode(email);
        }
        callBack.OnForgetPassByEmailRsp(code, email);
        return OK;
    }

    @Implementation
    public static synchronized int VerifySMS(String who, String token, String code) {
        return result(initState(), EVENT_VERIFY_SMS, code.equals(codes.get(who)) ? OK : ERR_CODE);
    }

    @Implementation
    public static synchronized int ResetPass(String who, String code, String pass) {
        int state = initState();
        int answer = registeredState(who) != OK ? ERR_NO_ACCOUNT : !code.equals(codes.get(who)) ? ERR_CODE : OK;
        if (state == OK && answer == OK) {
            codes.remove(who);
            passwords.put(who, pass);
        }
        return result(state, EVENT_RESET_PASS, answer);
    }

    @Implementation
    public static synchronized int ChangePass(String who, String oldPass, String newPass) {
        int state = loginState();
        int answer = !who.equals(account) ? ERR_BAD_PARAM : !oldPass.equals(passwords.get(who)) ? ERR_PASSWORD : OK;
        if (state == OK && answer == OK) {
            passwords.put(who, newPass);
        }
        return result(state, EVENT_CHANGE_PASS, answer);
    }

    /**
     * Sets the password of the logged-in account (one that logged in by OpenLogin has none); the
     * account name given is not kept.
     */
    @Implementation
    public static synchronized int SetPwdWithBindAccount(String pass, int type, String who) {
        int state = loginState();
        if (state == OK) {
            passwords.put(account, pass);
        }
        return result(state, EVENT_SET_PASS, OK);
    }

    /** Takes the fields jfgAccount's flag marks. */
    @Implementation
    public static synchronized int SetAccount(JFGAccount jfgAccount) {
        int code = loginState();
        if (code == OK) {
            JFGAccount kept = accountInfo(account);
            int flag = (Integer) ReflectionHelpers.getField(jfgAccount, "flag");
            for (int i = 0; i < ACCOUNT_FIELDS.length; i++) {
                if ((flag & (1 << i)) != 0) {
                    ReflectionHelpers.setField(kept, ACCOUNT_FIELDS[i], ReflectionHelpers.getField(jfgAccount, ACCOUNT_FIELDS[i]));
                }
            }
            callBack.OnUpdateAccount(kept);
        }
        return code;
    }

    @Implementation
    public static synchronized int GetAccount() {
        int code = loginState();
        if (code == OK) {
            callBack.OnUpdateAccount(accountInfo(account));
        }
        return code;
    }

    /** The account's photo becomes the cloud file at path (e.g. one PutFileToCloud stored). */
    @Implementation
    public static synchronized long UpdateAccountPortrait(String path) {
        if (loginState() != OK) {
            return 0;
        }
        JFGAccount kept = accountInfo(account).setPhoto(true);
        ReflectionHelpers.setField(kept, "photoUrl", cloudUrl(path));
        callBack.OnUpdateAccount(kept);
        return seq.incrementAndGet();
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

    /** The owner unbinding also ends every share of the device; a friend only drops the share. */
    @Implementation
    public static synchronized int UnbindDev(String cid) {
        if (callBack == null) {
            return ERR_NOT_INIT;
        }
        int code;
        JFGDevice device = account == null ? null : accountDevices().remove(cid);
        if (account == null) {
            code = ERR_NOT_LOGIN;
        } else if (device == null) {
            code = ERR_UNKNOWN_PEER;
        } else {
            if (device.shareAccount == null) {
                owners.remove(cid);
                recordings.remove(cid);
                for (LinkedHashMap<String, JFGDevice> list : devices.values()) {
                    list.remove(cid);
                }
            }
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

    /** The owner names the device, for every account that sees it. */
    @Implementation
    public static synchronized int SetAliasByCid(String cid, String alias) {
        int code = loginState();
        if (code != OK) {
            return code;
        }
        code = ownerState(cid);
        if (code == OK) {
            for (LinkedHashMap<String, JFGDevice> list : devices.values()) {
                if (list.containsKey(cid)) {
                    list.get(cid).alias = alias;
                }
            }
        }
        callBack.OnGetAliasByCidRsp(code, cid);
        if (code == OK) {
            callBack.OnReportJfgDevices(deviceArray());
        }
        return OK;
    }

    // ---- sharing ----

    @Implementation
    public static synchronized int ShareDevice(String cid, String userAccount) {
        int code = loginState();
        if (code == OK) {
            callBack.OnShareDeviceRsp(share(cid, userAccount), cid, userAccount);
        }
        return code;
    }

    @Implementation
    public static synchronized int UnShareDevice(String cid, String userAccount) {
        int code = loginState();
        if (code != OK) {
            return code;
        }
        code = ownerState(cid);
        if (code == OK && (userAccount.equals(account) || devicesOf(userAccount).remove(cid) == null)) {
            code = ERR_BAD_PARAM;
        }
        callBack.OnUnShareDeviceRsp(code, cid, userAccount);
        return OK;
    }

    /** Shares every device with every account; per account the cids that failed, comma-separated. */
    @Implementation
    public static synchronized int MultiShareDevices(String[] cids, String[] userAccounts) {
        int code = loginState();
        if (code != OK) {
            return code;
        }
        for (String user : userAccounts) {
            int first = OK;
            StringBuilder failed = new StringBuilder();
            for (String cid : cids) {
                int one = share(cid, user);
                if (one != OK) {
                    first = first == OK ? one : first;
                    failed.append(failed.length() == 0 ? "" : ",").append(cid);
                }
            }
            callBack.OnMultiShareDevices(first, user, failed.toString());
        }
        return OK;
    }

    /** For each device the account owns (of cids, or all when cids is empty): whom it is shared with. */
    @Implementation
    public static synchronized int GetShareList(ArrayList<String> cids) {
        int code = loginState();
        if (code != OK) {
            return code;
        }
        ArrayList<JFGShareListInfo> list = new ArrayList<JFGShareListInfo>();
        for (String cid : accountDevices().keySet()) {
            if ((cids == null || cids.isEmpty() || cids.contains(cid)) && ownerState(cid) == OK) {
                JFGShareListInfo info = new JFGShareListInfo();
                info.cid = cid;
                info.friends = new ArrayList<JFGFriendAccount>();
                for (String user : devices.keySet()) {
                    if (!user.equals(account) && devicesOf(user).containsKey(cid)) {
                        info.friends.add(friendAccount(user));
                    }
                }
                list.add(info);
            }
        }
        callBack.OnGetShareListRsp(OK, list);
        return OK;
    }

    /** The friends the owned device cid is not shared with. */
    @Implementation
    public static synchronized int GetUnShareListByCid(String cid) {
        int code = loginState();
        if (code != OK) {
            return code;
        }
        code = ownerState(cid);
        ArrayList<JFGFriendAccount> list = new ArrayList<JFGFriendAccount>();
        if (code == OK) {
            for (String friend : friendsOf(account).keySet()) {
                if (!devicesOf(friend).containsKey(cid)) {
                    list.add(friendAccount(friend));
                }
            }
        }
        callBack.OnGetUnShareListByCidRsp(code, list);
        return OK;
    }

    private static int share(String cid, String user) {
        int code = ownerState(cid);
        if (code == OK) {
            code = account.equals(user) ? ERR_BAD_PARAM : passwords.containsKey(user) ? OK : ERR_NO_ACCOUNT;
        }
        if (code == OK) {
            JFGDevice own = accountDevices().get(cid);
            JFGDevice device = new JFGDevice();
            device.uuid = own.uuid;
            device.sn = own.sn;
            device.alias = own.alias;
            device.pid = own.pid;
            device.base = own.base;
            device.shareAccount = account;
            devicesOf(user).put(cid, device);
        }
        return code;
    }

    // ---- friends ----

    /** Asks userAccount to be a friend; an account that already is one stays one. */
    @Implementation
    public static synchronized int AddFriend(String userAccount, String says) {
        int state = loginState();
        int code = !passwords.containsKey(userAccount) ? ERR_NO_ACCOUNT : userAccount.equals(account) ? ERR_BAD_PARAM : OK;
        if (state == OK && code == OK && !friendsOf(account).containsKey(userAccount)) {
            JFGFriendRequest request = new JFGFriendRequest();
            request.account = account;
            request.alias = accountInfo(account).getAlias();
            request.sayHi = says;
            request.time = System.currentTimeMillis() / 1000;
            requestsTo(userAccount).put(account, request);
        }
        return result(state, EVENT_ADD_FRIEND, code);
    }

    @Implementation
    public static synchronized int ConsentAddFriend(String userAccount) {
        int state = loginState();
        boolean asked = state == OK && requestsTo(account).remove(userAccount) != null;
        if (asked) {
            friendsOf(account).put(userAccount, "");
            friendsOf(userAccount).put(account, "");
        }
        return result(state, EVENT_CONSENT_FRIEND, asked ? OK : ERR_BAD_PARAM);
    }

    @Implementation
    public static synchronized int DelAddFriendMsg(String userAccount) {
        int state = loginState();
        boolean asked = state == OK && requestsTo(account).remove(userAccount) != null;
        return result(state, EVENT_DEL_FRIEND_MSG, asked ? OK : ERR_BAD_PARAM);
    }

    @Implementation
    public static synchronized int DelFriend(String userAccount) {
        int state = loginState();
        boolean friend = state == OK && friendsOf(account).remove(userAccount) != null;
        if (friend) {
            friendsOf(userAccount).remove(account);
        }
        return result(state, EVENT_DEL_FRIEND, friend ? OK : ERR_NOT_FRIEND);
    }

    @Implementation
    public static synchronized int SetFriendMarkName(String userAccount, String mark) {
        int state = loginState();
        boolean friend = state == OK && friendsOf(account).containsKey(userAccount);
        if (friend) {
            friendsOf(account).put(userAccount, mark);
        }
        return result(state, EVENT_MARK_NAME, friend ? OK : ERR_NOT_FRIEND);
    }

    /** Whether userAccount is registered (its name and whether it is a friend). */
    @Implementation
    public static synchronized int CheckFriendAccount(String userAccount) {
        int code = loginState();
        if (code == OK) {
            callBack.OnCheckFriendAccountRsp(passwords.containsKey(userAccount) ? OK : ERR_NO_ACCOUNT, userAccount,
                    accountInfo(userAccount).getAlias(), friendsOf(account).containsKey(userAccount));
        }
        return code;
    }

    @Implementation
    public static synchronized int GetFriendInfo(String userAccount) {
        int code = loginState();
        if (code == OK) {
            callBack.OnGetFriendInfoRsp(friendsOf(account).containsKey(userAccount) ? OK : ERR_NOT_FRIEND, friendAccount(userAccount));
        }
        return code;
    }

    @Implementation
    public static synchronized int GetFriendList() {
        int code = loginState();
        if (code == OK) {
            ArrayList<JFGFriendAccount> list = new ArrayList<JFGFriendAccount>();
            for (String friend : friendsOf(account).keySet()) {
                list.add(friendAccount(friend));
            }
            callBack.OnGetFriendListRsp(OK, list);
        }
        return code;
    }

    @Implementation
    public static synchronized int GetFriendRequestList() {
        int code = loginState();
        if (code == OK) {
            callBack.OnGetFriendRequestListRsp(OK, new ArrayList<JFGFriendRequest>(requestsTo(account).values()));
        }
        return code;
    }

    // ---- feedback ----

    @Implementation
    public static synchronized int SendFeedback(long time, String content, boolean withLog) {
        int state = loginState();
        if (state == OK) {
            JFGFeedbackInfo info = new JFGFeedbackInfo();
            info.time = time;
            info.msg = content;
            feedbackOf(account).add(info);
        }
        return result(state, EVENT_FEEDBACK, OK);
    }

    /** The account's feedback, oldest first (nobody answers it here). */
    @Implementation
    public static synchronized int GetFeedbackList() {
        int code = loginState();
        if (code == OK) {
            callBack.OnGetFeedbackRsp(OK, new ArrayList<JFGFeedbackInfo>(feedbackOf(account)));
        }
        return code;
    }

    // ---- video ----

    @Implementation
    public static synchronized int PlayVideo(String cid) {
        return play(cid, System.currentTimeMillis());
    }

    /** Plays the recording that holds time (seconds). */
    @Implementation
    public static synchronized int PlayHistoryVideo(String cid, long time) {
        if (callBack != null && account != null && accountDevices().containsKey(cid) && recordingAt(cid, time) == null) {
            JFGHistoryVideoErrorInfo info = new JFGHistoryVideoErrorInfo();
            info.cid = cid;
            info.code = ERR_NO_RECORD;
            callBack.OnUpdateHistoryErrorCode(info);
            return OK;
        }
        return play(cid, 0);
    }

    private static int play(String cid, long liveSince) {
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
        playing.put(cid, liveSince);
        JFGMsgVideoResolution resolution = new JFGMsgVideoResolution();
        resolution.width = VIDEO_WIDTH;
        resolution.height = VIDEO_HEIGHT;
        callBack.OnVideoNotifyResolution(resolution);
        return OK;
    }

    /** Stops the video; a live view ends as a recording of whole seconds (at least one). */
    @Implementation
    public static synchronized int DisconnectPeer(String cid) {
        if (callBack == null) {
            return ERR_NOT_INIT;
        }
        Long since = playing.remove(cid);
        if (since == null) {
            return ERR_NOT_PLAYING;
        }
        if (since > 0) {
            long now = System.currentTimeMillis();
            ArrayList<JFGVideo> list = recordings.get(cid);
            if (list == null) {
                list = new ArrayList<JFGVideo>();
                recordings.put(cid, list);
            }
            list.add(0, new JFGVideo(cid, since / 1000, (int) Math.max(1, (now - since + 999) / 1000)));
        }
        return OK;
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

    /** The device's recordings, newest first. */
    @Implementation
    public static synchronized int GetVideoList(String cid) {
        int code = loginState();
        if (code != OK) {
            return code;
        }
        if (!accountDevices().containsKey(cid)) {
            JFGHistoryVideoErrorInfo info = new JFGHistoryVideoErrorInfo();
            info.cid = cid;
            info.code = ERR_UNKNOWN_PEER;
            callBack.OnUpdateHistoryErrorCode(info);
            return OK;
        }
        JFGHistoryVideo history = new JFGHistoryVideo();
        history.list = recordings.containsKey(cid) ? new ArrayList<JFGVideo>(recordings.get(cid)) : new ArrayList<JFGVideo>();
        callBack.OnUpdateHistoryVideoList(history);
        return OK;
    }

    @Implementation
    public static synchronized long GetVideoShareUrl(String ids, String password, int second) {
        if (loginState() != OK) {
            return 0;
        }
        callBack.OnGetVideoShareUrl(cloudUrl("/share/" + ids));
        return seq.incrementAndGet();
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
        return cloudUrl(path);
    }

    private static String cloudUrl(String path) {
        path = path.startsWith("/") ? path : "/" + path;
        return "https://" + queryVar(VAR_SERVER) + path + "?account=" + account + "&sign=" + md5(account + path);
    }

    /** Uploads the file to the cloud path url; the answer carries the file's signed URL. */
    @Implementation
    public static synchronized int PutFileToCloud(String url, String path) {
        int code = new File(path).isFile() ? loginState() : ERR_BAD_PARAM;
        if (code == OK) {
            httpDone(OK, cloudUrl(url).getBytes());
        }
        return code;
    }

    /** POSTs the file to url (on its own thread); the answer carries the HTTP status and the reply. */
    @Implementation
    public static int HttpPostFile(final String url, final String path) {
        int code = new File(path).isFile() ? initState() : ERR_BAD_PARAM;
        if (code == OK) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int status = -1;
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/octet-stream");
                        OutputStream out = connection.getOutputStream();
                        copy(new FileInputStream(path), out);
                        status = connection.getResponseCode();
                        InputStream reply = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                        if (reply != null) {
                            copy(reply, body);
                        }
                    } catch (IOException e) {
                        Log.e(TAG, "HttpPostFile " + url + ": " + e);
                    }
                    httpDone(status, body.toByteArray());
                }
            }, "JfgHttpPost").start();
        }
        return code;
    }

    private static synchronized void httpDone(int ret, byte[] result) {
        JFGMsgHttpResult done = new JFGMsgHttpResult();
        done.requestId = (int) seq.incrementAndGet();
        done.ret = ret;
        done.result = result;
        if (callBack != null) {
            callBack.OnHttpDone(done);
        }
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

    // ---- versions ----

    /** The cloud has no client newer than the app's own: it names that one, not forced. */
    @Implementation
    public static synchronized int CheckClientVersion(String vid) {
        int code = initState();
        if (code == OK) {
            String version = queryVar(VAR_VERSION);
            callBack.OnCheckClientVersion(OK, "https://" + queryVar(VAR_SERVER) + "/client/" + vid + "/"
                    + queryVar(VAR_PACKAGE) + "-" + version + ".apk", 0);
        }
        return code;
    }

    /** Newer (true) when version is below FIRMWARE; the URL and md5 of the FIRMWARE file for type. */
    @Implementation
    public static synchronized long CheckDevVersion(int type, String cid, String version) {
        if (peerState(cid) != OK) {
            return 0;
        }
        String url = cloudUrl("/firmware/" + type + "/" + FIRMWARE + ".bin");
        callBack.OnCheckDevVersionRsp(compareVersions(version, FIRMWARE) < 0, url, md5(type + "/" + FIRMWARE), cid, FIRMWARE);
        return seq.incrementAndGet();
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = number(x, i) - number(y, i);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- datapoints (Robot*) and device messages ----

    @Implementation
    public static synchronized long RobotSetData(String cid, ArrayList<JFGDPMsg> list) {
        return robotSet(cid, list);
    }

    @Implementation
    public static synchronized long RobotSetDataByTime(String cid, ArrayList<JFGDPMsg> list) {
        return robotSet(cid, list);
    }

    /** Stores each value under its version (now in ms when 0); every value's ret is the code. */
    private static long robotSet(String cid, ArrayList<JFGDPMsg> list) {
        if (callBack == null) {
            return 0;
        }
        long request = seq.incrementAndGet();
        String owner = dpOwner(cid);
        ArrayList<JFGDPMsgRet> rets = new ArrayList<JFGDPMsgRet>();
        for (JFGDPMsg msg : list) {
            if (owner != null) {
                values(owner, msg.id).put(msg.version != 0 ? msg.version : System.currentTimeMillis(), msg.packValue);
            }
            JFGDPMsgRet ret = new JFGDPMsgRet();
            ret.id = msg.id;
            ret.ret = owner != null ? OK : loginState() != OK ? ERR_NOT_LOGIN : ERR_UNKNOWN_PEER;
            rets.add(ret);
        }
        callBack.OnRobotSetDataRsp(request, cid, rets);
        return request;
    }

    /**
     * For each id asked, its values newest first, at most num (all when num is 0 or less); with
     * useVersion only the versions below the one asked (all when it is 0).
     */
    @Implementation
    public static synchronized long RobotGetData(String cid, ArrayList<JFGDPMsg> list, int timeout, boolean useVersion, int num) {
        return robotGet(cid, list, useVersion ? 0 : -1, num);
    }

    /** For each id asked, its values up to the version (time) asked, newest first, at most num. */
    @Implementation
    public static synchronized long RobotGetDataByTime(String cid, ArrayList<JFGDPMsg> list, int num) {
        return robotGet(cid, list, 1, num);
    }

    /** below: -1 every version, 0 versions below the asked one, 1 up to and with it. */
    private static long robotGet(String cid, ArrayList<JFGDPMsg> list, int below, int num) {
        if (callBack == null) {
            return 0;
        }
        long request = seq.incrementAndGet();
        String owner = dpOwner(cid);
        if (owner == null || list == null) {
            callBack.OnRobotGetDataTimeout(request, cid);
            return request;
        }
        RobotoGetDataRsp rsp = new RobotoGetDataRsp();
        rsp.seq = request;
        rsp.identity = cid;
        rsp.list = new ArrayList<JFGDPMsg>();
        for (JFGDPMsg asked : list) {
            TreeMap<Long, byte[]> values = values(owner, asked.id);
            int n = 0;
            for (Map.Entry<Long, byte[]> value : (below < 0 || asked.version == 0 ? values : values.headMap(asked.version, below > 0)).descendingMap().entrySet()) {
                if (num > 0 && n++ >= num) {
                    break;
                }
                rsp.list.add(dp(asked.id, value));
            }
        }
        callBack.OnRobotGetDataRsp(rsp);
        return request;
    }

    /**
     * The values of ids after version ver in the order asked: ascending the versions above ver,
     * else descending the versions below it (all when ver is 0); at most num (all when 0 or less).
     */
    @Implementation
    public static synchronized long RobotGetDataEx(String cid, final boolean asc, long ver, long[] ids, int num) {
        if (callBack == null) {
            return 0;
        }
        long request = seq.incrementAndGet();
        String owner = dpOwner(cid);
        if (owner == null) {
            callBack.OnRobotGetDataTimeout(request, cid);
            return request;
        }
        ArrayList<JFGDPMsg> list = new ArrayList<JFGDPMsg>();
        for (long id : ids) {
            TreeMap<Long, byte[]> values = values(owner, id);
            for (Map.Entry<Long, byte[]> value : (asc ? values.tailMap(ver, false) : ver == 0 ? values : values.headMap(ver, false)).entrySet()) {
                list.add(dp(id, value));
            }
        }
        Collections.sort(list, new Comparator<JFGDPMsg>() {
            @Override
            public int compare(JFGDPMsg a, JFGDPMsg b) {
                int order = a.version < b.version ? -1 : a.version > b.version ? 1 : 0;
                return asc ? order : -order;
            }
        });
        callBack.OnRobotGetDataExRsp(request, cid, num > 0 && list.size() > num ? new ArrayList<JFGDPMsg>(list.subList(0, num)) : list);
        return request;
    }

    /** Deletes the values asked (every value of an id asked with version 0); ret is the code. */
    @Implementation
    public static synchronized long RobotDelData(String cid, ArrayList<JFGDPMsg> list, int num) {
        if (callBack == null) {
            return 0;
        }
        long request = seq.incrementAndGet();
        String owner = dpOwner(cid);
        if (owner != null) {
            for (JFGDPMsg msg : list) {
                if (msg.version == 0) {
                    values(owner, msg.id).clear();
                } else {
                    values(owner, msg.id).remove(msg.version);
                }
            }
        }
        callBack.OnRobotDelDataRsp(request, cid, owner != null ? OK : loginState() != OK ? ERR_NOT_LOGIN : ERR_UNKNOWN_PEER);
        return request;
    }

    /** How many values of each id came since the last RobotCountDataClear. */
    @Implementation
    public static synchronized long RobotCountData(String cid, long[] dps, int num) {
        return robotCount(cid, dps, false);
    }

    /** Marks every value of the ids as counted; answers the counts left (0). */
    @Implementation
    public static synchronized long RobotCountDataClear(String cid, long[] dps, int num) {
        return robotCount(cid, dps, true);
    }

    private static long robotCount(String cid, long[] ids, boolean clear) {
        if (callBack == null) {
            return 0;
        }
        long request = seq.incrementAndGet();
        String owner = dpOwner(cid);
        if (owner == null) {
            callBack.OnRobotGetDataTimeout(request, cid);
            return request;
        }
        ArrayList<JFGDPMsgCount> counts = new ArrayList<JFGDPMsgCount>();
        for (long id : ids) {
            TreeMap<Long, byte[]> values = values(owner, id);
            if (clear && !values.isEmpty()) {
                counted.put(owner + "/" + id, values.lastKey());
            }
            Long last = counted.get(owner + "/" + id);
            JFGDPMsgCount count = new JFGDPMsgCount();
            count.id = (int) id;
            count.count = last == null ? values.size() : values.tailMap(last, false).size();
            counts.add(count);
        }
        callBack.OnRobotCountDataRsp(request, cid, counts);
        return request;
    }

    /** Sends the message to its target devices; the cloud acks it when an ack is asked. */
    @Implementation
    public static synchronized int RobotTransmitMsg(RobotMsg robot) {
        int code = loginState();
        for (int i = 0; code == OK && robot.targets != null && i < robot.targets.size(); i++) {
            code = peerState(robot.targets.get(i));
        }
        if (code == OK && robot.isAck) {
            callBack.OnRobotMsgAck((int) robot.seq);
        }
        return code;
    }

    /** The cloud forwards data to the account's clients, this one included. */
    @Implementation
    public static synchronized int SendForwardData(byte[] data) {
        int code = loginState();
        if (code == OK) {
            callBack.OnForwardData(Arrays.copyOf(data, data.length));
        }
        return code;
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

    /** OK when the logged-in account owns cid. */
    private static int ownerState(String cid) {
        int code = peerState(cid);
        return code != OK ? code : accountDevices().get(cid).shareAccount != null ? ERR_BOUND_ELSEWHERE : OK;
    }

    private static int registeredState(String who) {
        return passwords.containsKey(who) ? OK : ERR_NO_ACCOUNT;
    }

    /** Answers a request through OnResult(event, code) once it could be sent (state OK). */
    private static int result(int state, int event, int code) {
        if (state == OK) {
            callBack.OnResult(new JFGResult(event, code));
        }
        return state;
    }

    private static void sendCode(String who) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(who, code);
        Log.i(TAG, "code for " + who + ": " + code);
    }

    private static String queryVar(int key) {
        return ((DataBaseCallBack) callBack).OnQueryVar(new int[]{key})[0];
    }

    private static JFGAccount accountInfo(String who) {
        JFGAccount info = accounts.get(who);
        if (info == null) {
            info = new JFGAccount();
            ReflectionHelpers.setField(info, "account", who);
            accounts.put(who, info);
        }
        return info;
    }

    /** who as the logged-in account's friend (its mark name) or share. */
    private static JFGFriendAccount friendAccount(String who) {
        return new JFGFriendAccount(who, friendsOf(account).get(who), accountInfo(who).getAlias());
    }

    private static LinkedHashMap<String, String> friendsOf(String who) {
        LinkedHashMap<String, String> list = friends.get(who);
        if (list == null) {
            list = new LinkedHashMap<String, String>();
            friends.put(who, list);
        }
        return list;
    }

    private static LinkedHashMap<String, JFGFriendRequest> requestsTo(String who) {
        LinkedHashMap<String, JFGFriendRequest> list = requests.get(who);
        if (list == null) {
            list = new LinkedHashMap<String, JFGFriendRequest>();
            requests.put(who, list);
        }
        return list;
    }

    private static ArrayList<JFGFeedbackInfo> feedbackOf(String who) {
        ArrayList<JFGFeedbackInfo> list = feedback.get(who);
        if (list == null) {
            list = new ArrayList<JFGFeedbackInfo>();
            feedback.put(who, list);
        }
        return list;
    }

    private static JFGVideo recordingAt(String cid, long time) {
        if (recordings.containsKey(cid)) {
            for (JFGVideo video : recordings.get(cid)) {
                if (video.beginTime <= time && time < video.beginTime + video.duration) {
                    return video;
                }
            }
        }
        return null;
    }

    /** Whose datapoints a Robot* call names: a device the account sees, or the account itself for ""; null for neither. */
    private static String dpOwner(String cid) {
        if (loginState() != OK) {
            return null;
        }
        return isEmpty(cid) ? "account:" + account : accountDevices().containsKey(cid) ? cid : null;
    }

    private static TreeMap<Long, byte[]> values(String owner, long id) {
        TreeMap<Long, TreeMap<Long, byte[]>> ids = datapoints.get(owner);
        if (ids == null) {
            ids = new TreeMap<Long, TreeMap<Long, byte[]>>();
            datapoints.put(owner, ids);
        }
        TreeMap<Long, byte[]> values = ids.get(id);
        if (values == null) {
            values = new TreeMap<Long, byte[]>();
            ids.put(id, values);
        }
        return values;
    }

    private static JFGDPMsg dp(long id, Map.Entry<Long, byte[]> value) {
        JFGDPMsg msg = new JFGDPMsg(id, value.getKey());
        msg.packValue = value.getValue();
        return msg;
    }

    private static LinkedHashMap<String, JFGDevice> accountDevices() {
        return devicesOf(account);
    }

    private static LinkedHashMap<String, JFGDevice> devicesOf(String who) {
        LinkedHashMap<String, JFGDevice> list = devices.get(who);
        if (list == null) {
            list = new LinkedHashMap<String, JFGDevice>();
            devices.put(who, list);
        }
        return list;
    }

    private static JFGDevice[] deviceArray() {
        return accountDevices().values().toArray(new JFGDevice[0]);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    private static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b & 0xff));
        }
        return text.toString();
    }
}

/*
 * Wraps the JfgAppJni native bridge behind the AppCmd interface as a lazily created singleton.
 * Most methods check their arguments, throwing JfgException on null or empty input, then forward
 * to one static native call and return its code or id unchanged. initNativeParam must run first,
 * off the main thread: it sets the global server address, hands the shared JfgAppCallBack
 * singleton to NativeInit and records the result in nativeInitialized. Login, registration,
 * password and SMS methods and environment reports check that flag before touching native code.
 * Both login paths also send the APK signing fingerprint, reformatted with colons.
 */
package com.talririo.jfgapp.jni;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.talririo.constants.JfgConstants;
import com.talririo.entity.JfgEnum;
import com.talririo.entity.jniCall.JFGAccount;
import com.talririo.entity.jniCall.JFGDPMsg;
import com.talririo.entity.jniCall.JFGVideoRect;
import com.talririo.entity.jniCall.RobotMsg;
import com.talririo.ex.JfgException;
import com.talririo.jfgapp.interfases.AppCallBack;
import com.talririo.jfgapp.interfases.AppCmd;
import com.talririo.jfgapp.interfases.CallBack;
import com.talririo.utils.ContextUtils;
import com.talririo.utils.JfgNetUtils;
import com.talririo.utils.JfgUtils;

import java.util.ArrayList;

/**
 * 操作jfgApi接口的实现
 **/

public class JfgAppCmd implements AppCmd {

    private static final String TAG = "JfgAppCmd";
    /**
     * Set only by initNativeParam; starts as an empty string so the field is never null before
     * init.
     */
    private String vid = "";
    private String vkey = "";
    private String sdkVersion;//sdk版本号
    /**
     * Starts true, so the app counts as foreground until an ENV_ONBACK report flips it;
     * reportEnvChange uses it to drop repeated foreground reports.
     */
    private boolean isOnTop = true;
    private boolean nativeInitialized;//标记native底层是否初始化成功
    /**
     * Public and read by screenshot when it decodes raw frame bytes; it keeps whatever value was
     * last assigned, 0 until set.
     */
    public int videoHeight;
    public int videoWidth;

    /**
     * Shared callback singleton; the same instance goes to NativeInit and receives the listener
     * through setCallBack, so events reach the listener whichever call happens first.
     */
    private JfgAppCallBack jcb;//回调函数
    private Context ctx;
    /**
     * Holds the single instance handed out by getInstance; it is never reset, so releaseApi leaves
     * this object and its flags in place.
     */
    private static JfgAppCmd cmd;


    /**
     * Private so that getInstance is the only way to build the object; it reads the context from
     * ContextUtils, which must be able to supply one by this point.
     */
    private JfgAppCmd() {
        ctx = ContextUtils.getContext();
        jcb = JfgAppCallBack.getInstance();
    }

    /**
     * Locks on the class for every call, not only the first, so two threads racing on first use
     * still get one instance, at the cost of a lock on each call.
     */
    public static JfgAppCmd getInstance() {
        synchronized (JfgAppCmd.class) {
            if (cmd == null) {
                cmd = new JfgAppCmd();
            }
        }
        return cmd;
    }

    /**
     * 初始化Jfg的参数
     *
     * @param vid
     * @param vkey
     * @param serverAddress 服务器地址，格式如：host:port
     * @return
     * @throws JfgException
     */
    @Override
    public boolean initNativeParam(String vid, String vkey, String serverAddress) throws JfgException {
        // NativeInit is treated as blocking, so a call from the UI thread is refused with a
        // JfgException before any state changes.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Log.e(TAG, "This function run in the main Thread !!!");
            throw new JfgException("Please do not call this function in the main thread!!! ");
        }
        if (TextUtils.isEmpty(vid) || TextUtils.isEmpty(vkey) || TextUtils.isEmpty(serverAddress)) {
            throw new JfgException("some param is null or \"\"");
        }

        //域名:端口号
        if (!serverAddress.contains(":")) {
            throw new JfgException("Invalid ServerAddress,it must contains \":\"");
        }
        // Written to a global constant before native init runs, so the address stays set even if
        // NativeInit then returns false.
        JfgConstants.ADDR = serverAddress;
        this.vid = vid;
        this.vkey = vkey;
        // The app's private files directory is passed to native code as its working path.
        String path = ctx.getFilesDir().getAbsolutePath();
        String pkey = "-----BEGIN PUBLIC KEY-----\n" +
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC+buVKQrwIZsBdY67tg4AVCxlH\n" +
                "yux50lVbLy61sprqsA4GA8/+B/oZnTNrnMJc/3d/4uTNy9Tpc9+VK7Bb7JI4iuE+\n" +
                "tx3ufFfFsz722eqmySvRsy1zo5I5s9CJYOJCOr4Qclr0Sc68RS8nChXlCsGSne3r\n" +
                "gaiD63d8yeq8YDOYSwIDAQAB\n" +
                "-----END PUBLIC KEY-----";

        // nativeInitialized records whether native init succeeded, and is overwritten on each call,
        // so a failed re-init turns it false. Calls guarded by it then return 163 without reaching
        // native code.
        nativeInitialized = JfgAppJni.NativeInit(ctx, jcb, path, pkey, vid, vkey);
        return nativeInitialized;
    }

    //设置回调接口
    @Override
    public void setCallBack(AppCallBack cb) {
        // Delegates to the shared callback; it does not check nativeInitialized, so it can be
        // called before or after initNativeParam.
        jcb.setCallBack(cb);
    }

    //释放sdk资源
    @Override
    public void releaseApi() {
        JfgAppJni.Release();
    }

    //上报应用前后台状态变化，回到前台只在之前处于后台时上报
    @Override
    public void reportEnvChange(int envType) {
        // Before a successful init every report is dropped without reaching native code.
        if (nativeInitialized)
            switch (envType) {
                case JfgEnum.ENVENT_TYPE.ENV_ONTOP:
                    // Foreground is reported only after a background report. Trace from a fresh
                    // instance: ONTOP is dropped because isOnTop is already true; ONBACK is sent
                    // and clears it; ONTOP is sent and sets it; a second ONTOP is dropped.
                    if (!isOnTop) {
                        isOnTop = true;
                        JfgAppJni.ReportEnvChange(envType);
                    }
                    break;
                case JfgEnum.ENVENT_TYPE.ENV_ONBACK:
                    isOnTop = false;
                    JfgAppJni.ReportEnvChange(envType);
                    break;
                default:
                    // Any other type is forwarded each time and does not change isOnTop.
                    JfgAppJni.ReportEnvChange(envType);
                    break;
            }
    }

    @Override
    public int playVideo(String uuid) throws JfgException {
        if (TextUtils.isEmpty(uuid)) {
            throw new JfgException("cid is Null !");
        }
        return JfgAppJni.PlayVideo(uuid);
    }

    @Override
    public int SendForwardData(byte[] data) {
        return JfgAppJni.SendForwardData(data);
    }


    @Override
    public int playHistoryVideo(String uuid, long time) throws JfgException {
        if (TextUtils.isEmpty(uuid)) {
            throw new JfgException("cid is Null !");
        }
        return JfgAppJni.PlayHistoryVideo(uuid, time);
    }

    @Override
    public int stopPlay(String cid) throws JfgException {
        if (TextUtils.isEmpty(cid)) {
            throw new JfgException("uuid is Null !");
        }
        // Stopping playback disconnects the peer named by cid.
        return JfgAppJni.DisconnectPeer(cid);
    }

    @Override
    public int setAudio(boolean isExternalIoDevice, boolean videoPlaySpeaker, boolean isOpenMic) {
        return JfgAppJni.SetAudio(isExternalIoDevice, videoPlaySpeaker, isOpenMic);
    }

    @Override
    public int enableRenderSingleRemoteView(boolean isCreateRenderer, View view) throws JfgException {
        // A view is needed only when a renderer is being created; passing false with a null view
        // is allowed for teardown.
        if (isCreateRenderer && view == null) {
            throw new JfgException("view is Null !");
        }
        return JfgAppJni.EnableRenderSingleRemoteView(isCreateRenderer, view);
    }

    @Override
    public int enableRenderLocalView(boolean isCreateRenderer, View view) throws JfgException {
        if (isCreateRenderer && view == null) {
            throw new JfgException("view is Null !");
        }
        return JfgAppJni.EnableRenderLocalView(isCreateRenderer, view);
    }

    @Override
    public int sendLocalMessage(String ip, short port, byte[] data) throws JfgException {
        if (TextUtils.isEmpty(ip)) {
            throw new JfgException("ip is Null !");
        }
        return JfgAppJni.SendLocalMessage(ip, port, data);
    }

    @Override
    public void screenshot(boolean isJpg, CallBack<Bitmap> callBack) {
        // The snapshot is taken synchronously, and the callback runs on the calling thread before
        // screenshot returns.
        byte[] bytes = JfgAppJni.TakeSnapShot(isJpg);
        // Null or zero-length bytes mean no frame was captured; onFailure is called and onSucceed
        // is not.
        if (bytes == null || bytes.length == 0) {
            callBack.onFailure("screenshot failure!");
            return;
        }
        // The raw bytes are turned into a Bitmap using the current videoWidth and videoHeight, so
        // those must match the frame that was captured.
        Bitmap bitmap = JfgUtils.byte2bitmap(videoWidth, videoHeight, bytes);
        callBack.onSucceed(bitmap);
    }

    /**
     * 启用或者关闭日志输出
     *
     * @param enable 启用日志输出
     * @param path     存放log的路径
     */
    @Override
    public int enableLog(boolean enable, String path) throws JfgException {
        // A path is required only when logging is turned on; disabling with a null or empty path
        // is accepted.
        if (enable && TextUtils.isEmpty(path)) {
            throw new JfgException("logPath is empty");
        }
        return JfgAppJni.EnableLog(enable, path);
    }

    @Override
    public int switchVideoMode(boolean enableSVp, long mask) {
        return JfgAppJni.SwitchVideoMode(enableSVp, mask);
    }


    /**
     * 登录JFG
     *
     * @param nAccountType 账号类型，参[AccountType]
     * @param sAccount     账号名,一般为邮箱和手机号
     * @param sPassword    登录密码
     */
    @Override
    public int login(int nAccountType, String sAccount, String sPassword) throws JfgException {
        if (TextUtils.isEmpty(sPassword)) {
            throw new JfgException(" pwd is null or \"\" ");
        }
        // The fingerprint is fetched before the init check, so an APK with no signature throws a
        // RuntimeException even when 163 would otherwise be returned.
        String fingerprint = getSignatures();
        Log.v(TAG, "signatures: " + fingerprint);
        // Only the password is checked for emptiness; an empty account is forwarded to native code
        // unchanged.
        if (!nativeInitialized) {
            return 163;
        } else {
            JfgNetUtils net = JfgNetUtils.getInstance(ctx);
            // Network type and name come from JfgNetUtils at call time, so a login reflects the
            // network in use at that moment; the empty string argument is passed as is.
            return JfgAppJni.UserLogin(sAccount, sPassword, net.getJfgNetType(), net.getNetName(), nAccountType, "", fingerprint);
        }
    }

    /**
     * 第三方登陆
     */
    @Override
    public int openLogin(int accountType, String openId, String token, int openType) throws JfgException {
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
            throw new JfgException("some param is Null !");
        }
        String fingerprint = getSignatures();
        // As in login, the signature lookup runs before this check and can throw first.
        if (!nativeInitialized) {
            return 163;
        } else {
            JfgNetUtils net = JfgNetUtils.getInstance(ctx);
            return JfgAppJni.OpenLogin(openId, token, net.getJfgNetType(), net.getNetName(), accountType, "", fingerprint, openType);
        }
    }

    //登出
    @Override
    public int logout() {
        return JfgAppJni.UserLogout();
    }

    /**
     * 修改密码
     *
     * @param email       账号名
     * @param oldPassword 原密码
     * @param newPassword 新密码
     * @throws JfgException
     */
    @Override
    public int changePassword(String email, String oldPassword, String newPassword) throws JfgException {
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
            throw new JfgException("some param is Null !");
        }
        // No nativeInitialized check here, unlike resetPassword, so the call always reaches native
        // code once arguments pass.
        return JfgAppJni.ChangePass(email, oldPassword, newPassword);
    }


    /**
     * 重置密码
     *
     * @param email       账号名
     * @param smsCode     验证码
     * @param newPassword 新密码
     */
    @Override
    public int resetPassword(String email, String smsCode, String newPassword) throws JfgException {
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(smsCode) || TextUtils.isEmpty(newPassword)) {
            throw new JfgException("some param is Null !");
        }
        // Arguments are checked before initialization, so bad input throws even when the SDK is
        // not initialized.
        if (!nativeInitialized) {
            return 163;
        }
        return JfgAppJni.ResetPass(email, smsCode, newPassword);
    }

    /**
     * 检测邮箱是否注册
     *
     * @param email 账号名
     * @throws JfgException
     */
    @Override
    public int checkAccountRegState(String email) throws JfgException {
        if (TextUtils.isEmpty(email)) {
            throw new JfgException("account is null ");
        }
        return JfgAppJni.CheckAccountRegState(email);
    }

    /**
     * 添加friend,分享账号
     *
     * @param remoteAccount 被添加的远端账号
     * @param attachMsg     [附加信息]
     */
    @Override
    public int addFriend(String remoteAccount, String attachMsg) throws JfgException {
        if (TextUtils.isEmpty(remoteAccount)) {
            throw new JfgException("targetAccount is null !");
        }
        // attachMsg is not checked and may be null or empty.
        return JfgAppJni.AddFriend(remoteAccount, attachMsg);
    }

    /**
     * 同意加好友
     *
     * @param remoteAccount 目标账号
     */
    @Override
    public int consentAddFriend(String remoteAccount) throws JfgException {
        if (TextUtils.isEmpty(remoteAccount)) {
            throw new JfgException("targetAccount is null !");
        }
        return JfgAppJni.ConsentAddFriend(remoteAccount);
    }

    @Override
    public int getFriendRequestList() {
        return JfgAppJni.GetFriendRequestList();
    }

    /**
     * 获取账号
     */
    @Override
    public int getAccount() {
        return JfgAppJni.GetAccount();
    }

    /**
     * 获取好友列表
     */
    @Override
    public int getFriendList() {
        return JfgAppJni.GetFriendList();
    }

    /**
     * 获取用户信息
     *
     * @param account
     * @return
     * @throws JfgException
     */
    @Override
    public int getFriendInfo(String account) throws JfgException {
        if (TextUtils.isEmpty(account)) {
            throw new JfgException("targetAccount is null !");
        }
        return JfgAppJni.GetFriendInfo(account);
    }

    /**
     * 删除好友
     *
     * @param account 被删除好友的账号
     * @return
     * @throws JfgException
     */
    @Override
    public int delFriend(String account) throws JfgException {
        if (TextUtils.isEmpty(account)) {
            throw new JfgException("targetAccount is null !");
        }

        return JfgAppJni.DelFriend(account);
    }

    /**
     * 删除好友加好友的消息记录
     *
     * @param account 被删除好友的账号
     * @return 错误码
     * @throws JfgException 账号不能为空
     */
    @Override
    public int delAddFriendMsg(String account) throws JfgException {
        if (TextUtils.isEmpty(account)) {
            throw new JfgException("account is null ");
        }
        return JfgAppJni.DelAddFriendMsg(account);
    }

    /**
     * 设置好友的显示备注名
     *
     * @param peer     账号
     * @param markName 显示备注名
     * @throws JfgException
     */
    @Override
    public int setFriendMarkName(String peer, String markName) throws JfgException {
        if (TextUtils.isEmpty(peer) || TextUtils.isEmpty(markName)) {
            throw new JfgException("some param is null !");
        }
        return JfgAppJni.SetFriendMarkName(peer, markName);
    }

    @Override
    public int shareDevice(String account, String uuid) throws JfgException {
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(account)) {
            throw new JfgException("some param is null !");
        }
        return JfgAppJni.ShareDevice(account, uuid);
    }

    @Override
    public int unShareDevice(String account, String uuid) throws JfgException {
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(account)) {
            throw new JfgException("some param is null !");
        }
        return JfgAppJni.UnShareDevice(account, uuid);
    }

    /**
     * 获取分享列表
     */
    @Override
    public int getShareList(ArrayList<String> arrayList) {
        // The list is passed straight to native code without a null check.
        return JfgAppJni.GetShareList(arrayList);
    }

    @Override
    public int putFileToCloud(String cloudUrl, String localFilePath) throws JfgException {
        if (TextUtils.isEmpty(cloudUrl)) {
            throw new JfgException("remoteUrl is Null !");
        }
        if (TextUtils.isEmpty(localFilePath)) {
            throw new JfgException("localFilePath is Null !");
        }
        return JfgAppJni.PutFileToCloud(cloudUrl, localFilePath);
    }

    /**
     * 设置用户信息
     */
    @Override
    public int setAccount(JFGAccount account) throws JfgException {
        if (account == null) {
            throw new JfgException("account is Null");
        }
        return JfgAppJni.SetAccount(account);
    }

    //更新用户头像
    @Override
    public long updateAccountPortrait(String cloudUrl) throws JfgException {
        if (TextUtils.isEmpty(cloudUrl)) {
            throw new JfgException("some param is null !");
        }
        // Returns a long from native code rather than an int status.
        return JfgAppJni.UpdateAccountPortrait(cloudUrl);
    }


    //设置cid的nick
    @Override
    public int setAliasByCid(String cid, String markName) throws JfgException {
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(markName)) {
            throw new JfgException("some param is null !");
        }
        return JfgAppJni.SetAliasByCid(cid, markName);
    }


    /**
     * 获取加密哈希值
     *
     * @param verify
     * @param email
     * @return
     * @throws JfgException
     */
    @Override
    public String getHash(String verify, String email) throws JfgException {
        if (TextUtils.isEmpty(verify) || TextUtils.isEmpty(email))
            throw new JfgException("some param is null !");
        return JfgAppJni.GetHash(verify, email);
    }

    /**
     * 上报意见反馈
     *
     * @param date
     * @param content
     * @param isRead
     * @return
     */
    @Override
    public int sendFeedback(long date, String content, boolean isRead) {
        return JfgAppJni.SendFeedback(date, content, isRead);
    }


    /**
     * 获取native版本号
     *
     * @return
     */
    @Override
    public String getSdkVersion() {
        // The version is cached after the first non-empty answer; if native code returns null or
        // empty, it is asked again on the next call.
        if (TextUtils.isEmpty(sdkVersion)) {
            sdkVersion = JfgAppJni.GetSdkVersion();
            // Each fresh value is also pushed into the callback object so it can report the same
            // version.
            if (jcb != null) {
                jcb.setSdkVersion(sdkVersion);
            }
        }
        return sdkVersion;
    }

    /**
     * 分享设备给朋友
     *
     * @param cidList     设备的cid
     * @param accountList 账号
     * @throws JfgException
     */
    @Override
    public int multiShareDevices(String[] cidList, String[] accountList) throws JfgException {
        // Both arrays must be non-null and non-empty; their lengths are not compared with each
        // other.
        if (cidList == null || accountList == null || cidList.length == 0 || accountList.length == 0) {
            throw new JfgException("same param is null");
        } else {
            return JfgAppJni.MultiShareDevices(cidList, accountList);
        }
    }


    @Override
    public int enableRenderMultiRemoteView(boolean isEnable, int slotIndex, View view, JFGVideoRect rect) throws JfgException {
        if (isEnable && view == null) {
            throw new JfgException("view is Null !");
        } else {
            // rect is passed on unchecked, including when disabling.
            return JfgAppJni.EnableRenderMultiRemoteView(isEnable, slotIndex, view, rect);
        }
    }


    @Override
    public int setPwdWithBindAccount(String pwd, int type, String account) throws JfgException {
        if (TextUtils.isEmpty(pwd))
            throw new JfgException("pwd is null ");
        // A null or empty account becomes an empty string, so native code always gets a non-null
        // value; only the password is required.
        if (TextUtils.isEmpty(account)) {
            account = "";
        }
        return JfgAppJni.SetPwdWithBindAccount(pwd, type, account);
    }

    /***
     * 发送code和账号通知服务器
     * @param account 账号
     * @param code 短信
     * @param data 数据
     * @return 错误码
     */
    @Override
    public int sendCheckCode(String account, int data, int code) {
        // The init check comes first, so with no init a null account returns 163 instead of
        // throwing.
        if (!nativeInitialized) {
            return 163;
        }
        if (TextUtils.isEmpty(account)) {
            // Throws an unchecked RuntimeException because the method does not declare
            // JfgException.
            throw new RuntimeException("account is null!");
        }
        // Arguments are passed in the order account, data, code, matching the parameter order.
        return JfgAppJni.SendCheckCode(account, data, code);
    }

    /**
     * 验证收到的验证码。
     */
    @Override
    public int verifySMS(String account, String phone, String code) throws JfgException {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            throw new JfgException("some param is null !");
        }
        // All three strings are checked first; only then does an uninitialized SDK yield 163.
        if (!nativeInitialized) {
            return 163;
        }
        return JfgAppJni.VerifySMS(account, phone, code);
    }

    @Override
    public int checkFriendAccount(String account) throws JfgException {
        if (TextUtils.isEmpty(account)) {
            throw new JfgException("some param is null !");
        }
        return JfgAppJni.CheckFriendAccount(account);
    }


    //通知刷新列表
    @Override
    public int refreshDevList() {
        return JfgAppJni.RefreshDevList();
    }

    @Override
    public int getUnShareListByCid(String cid) throws JfgException {
        if (TextUtils.isEmpty(cid))
            throw new JfgException("some param is null !");
        return JfgAppJni.GetUnShareListByCid(cid);
    }

    @Override
    public int getFeedbackList() {
        return JfgAppJni.GetFeedbackList();
    }

    @Override
    public long getVideoShareUrl(String cid, String title, int shelf) {
        // No argument checks; cid, title and shelf go to native code as given.
        return JfgAppJni.GetVideoShareUrl(cid, title, shelf);
    }

    @Override
    public int register(int accountType, String account, String password, int clientId, String cc) throws JfgException {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            throw new JfgException("some param is Null !");
        }
        if (!nativeInitialized) {
            return 163;
        }
        // accountType, clientId and cc are passed through unchecked; only account and password are
        // required.
        return JfgAppJni.UserRegister(accountType, account, password, clientId, cc);
    }

    @NonNull
    private String getSignatures() {
        // JfgUtils supplies the signing fingerprint as one unbroken string; an empty result aborts
        // with a RuntimeException.
        String fingerprin = JfgUtils.getSignatures(ctx);
        if (TextUtils.isEmpty(fingerprin)) {
            throw new RuntimeException("Not signed in this apk !");
        }
        StringBuilder signatures = new StringBuilder(fingerprin);
        // A colon goes after every two characters. Trace for "AB12CD": at i=2 it gives "AB:12CD"
        // (length 7); at i=5 it gives "AB:12:CD" (length 8); i=8 ends the loop. The step is 3
        // because each insert pushes the following text one place right, and no colon is added at
        // the end.
        for (int i = 2; i < signatures.length(); i += 3) {
            signatures.insert(i, ":");
        }
        return signatures.toString();
    }

    //发送查询命令
    @Override
    public long robotGetData(String peer, ArrayList<JFGDPMsg> arrayList, int dpVersion, boolean onlyFlag, int count) throws JfgException {
        // Only null is rejected, so an empty peer string still reaches native code.
        if (peer == null)
            throw new JfgException("peer is Null !");
        return JfgAppJni.RobotGetData(peer, arrayList, dpVersion, onlyFlag, count);
    }

    @Override
    public long robotGetDataEx(String peer, boolean order, long idx, long[] ids, int count) throws JfgException {
        // Unlike robotGetData, an empty peer is rejected here as well as null.
        if (TextUtils.isEmpty(peer))
            throw new JfgException("peer is Null !");
        if (ids == null)
            throw new JfgException("dpIDs is Null !");
        return JfgAppJni.RobotGetDataEx(peer, order, idx, ids, count);
    }

    @Override
    public long robotSetData(String peer, ArrayList<JFGDPMsg> dps) throws JfgException {
        if (TextUtils.isEmpty(peer))
            throw new JfgException("peer is Null !");
        return JfgAppJni.RobotSetData(peer, dps);
    }

    @Override
    public long robotDelData(String peer, ArrayList<JFGDPMsg> dps, int version) throws JfgException {
        if (peer == null)
            throw new JfgException("peer is Null !");
        return JfgAppJni.RobotDelData(peer, dps, version);

    }

    @Override
    public long robotGetDataByTime(String peer, ArrayList<JFGDPMsg> dps, int dpVersion) {
        // No argument checks; peer and dps go to native code as given, null included.
        return JfgAppJni.RobotGetDataByTime(peer, dps, dpVersion);
    }


    @Override
    public long robotCountData(String peer, long[] ids, int order) throws JfgException {
        // Only null is rejected for peer; ids must also be non-null, though an empty array is
        // accepted.
        if (peer == null)
            throw new JfgException("peer is Null !");
        if (ids == null)
            throw new JfgException("dpIDs is Null !");
        return JfgAppJni.RobotCountData(peer, ids, order);
    }

    @Override
    public long robotSetDataByTime(String peer, ArrayList<JFGDPMsg> dps) {
        // Forwarded without any checks on peer or dps.
        return JfgAppJni.RobotSetDataByTime(peer, dps);
    }

    @Override
    public long robotCountDataClear(String peer, long[] ids, int order) throws JfgException {
        // An empty peer is rejected here, and ids must be non-null.
        if (TextUtils.isEmpty(peer))
            throw new JfgException("peer is Null !");
        if (ids == null)
            throw new JfgException("dpIDs is Null !");
        return JfgAppJni.RobotCountDataClear(peer, ids, order);
    }

    /**
     * 发送文件到指定url
     *
     * @param url      上传地址
     * @param filePath 本地路径
     */

    @Override
    public int httpPostFile(String url, String filePath) throws JfgException {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath)) {
            throw new JfgException("some param is null !");
        } else {
            // The native return code is passed back unchanged.
            return JfgAppJni.HttpPostFile(url, filePath);
        }
    }

    /**
     * 向机器人发送数据信息
     *
     * @param robotMsg 待发送数据
     * @throws JfgException 参数异常
     */
    @Override
    public int robotTransmitMsg(RobotMsg robotMsg) throws JfgException {
        // Only a null message is rejected; its fields are not inspected here.
        if (robotMsg == null)
            throw new JfgException("RobotMsg is Null !");
        else
            return JfgAppJni.RobotTransmitMsg(robotMsg);
    }

    @Override
    public int getVideoList(String cid) throws JfgException {
        if (TextUtils.isEmpty(cid))
            throw new JfgException("cid is Null !");
        return JfgAppJni.GetVideoList(cid);
    }

    @Override
    public String getSignedCloudUrl(int auth, String filePath) throws JfgException {
        // Only null is rejected, so an empty path still reaches native code.
        if (filePath == null) {
            throw new JfgException("url is null");
        }
        return JfgAppJni.GetSignedCloudUrl(auth, filePath);
    }

    @Override
    public long checkDevVersion(int type, String cid, String version) throws JfgException {
        if (TextUtils.isEmpty(cid)) {
            throw new JfgException("cid is null");
        }
        if (TextUtils.isEmpty(version)) {
            throw new JfgException("version is null");
        }
        return JfgAppJni.CheckDevVersion(type, cid, version);
    }

    @Override
    public int checkClientVersion(String vid) throws JfgException {
        // The parameter hides the vid field, so the version check uses the caller's value, not the
        // one stored by initNativeParam.
        if (TextUtils.isEmpty(vid)) {
            throw new JfgException("vid is empty !");
        }
        return JfgAppJni.CheckClientVersion(vid);
    }

    @Override
    public int forgetPassByEmail(int lang, String jfgAccount) {
        // No arguments are checked; when native init has not succeeded, 163 is returned without a
        // native call.
        return nativeInitialized ? JfgAppJni.ForgetPassByEmail(lang, jfgAccount) : 163;
    }

    @Override
    public int bindDevice(String account, String cid, String mac, int timeZone) throws JfgException {
        // timeZone is passed through unchecked; account, cid and mac must all be non-empty.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(cid) || TextUtils.isEmpty(mac)) {
            throw new JfgException("some param is Null !");
        }
        return JfgAppJni.BindDev(account, cid, mac, timeZone);
    }

    @Override
    public int unBindDevice(String cid) throws JfgException {
        if (TextUtils.isEmpty(cid)) {
            throw new JfgException("cid is Null !");
        }
        // Only the cid is needed; the native call handles the unbinding.
        return JfgAppJni.UnbindDev(cid);
    }

}

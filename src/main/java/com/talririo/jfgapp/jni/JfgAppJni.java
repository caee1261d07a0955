/*
 * Declares the Java-side JNI entry points of the native library. Every method is static and native
 * with no Java body, so arguments pass straight to native code and its result comes straight back,
 * mostly as an int or a long. Each declaration must match its native implementation by class name,
 * method name and parameter types. Renaming, moving or re-typing any of them breaks that binding,
 * which shows up as an UnsatisfiedLinkError when the method is first called.
 */
package com.talririo.jfgapp.jni;

import com.talririo.entity.jniCall.JFGAccount;
import com.talririo.entity.jniCall.JFGDPMsg;
import com.talririo.entity.jniCall.JFGVideoRect;
import com.talririo.entity.jniCall.RobotMsg;

import java.util.ArrayList;

/**
 * Static entry points into the native library. The class is package-private, so only code in
 * com.talririo.jfgapp.jni can call these directly.
 */
class JfgAppJni {
    public static native int AddFriend(String account,String says);

    /**
     * The modifier order native static means the same as static native and does not change the JNI
     * binding.
     */
    public native static int BindDev(String cid,String mac,String codeEx,int vid);

    public static native int ChangePass(String phoneNumber, String oldPass,String newPass);

    public static native int CheckAccountRegState(String account);

    public static native int CheckClientVersion(String cid);

    /**
     * Returns a 64-bit long, unlike the int most calls here return, so narrowing it to int would
     * drop the upper 32 bits.
     */
    public static native long CheckDevVersion(int type, String cid, String version);

    public static native int CheckFriendAccount(String account);

    public static native int ConsentAddFriend(String userAccount);

    public static native int DelAddFriendMsg(String account);

    public static native int DelFriend(String userAccount);

    public static native int DisconnectPeer(String cid);

    public static native int EnableCamera(boolean isSend, boolean enable);

    public static native int EnableLog(boolean enable,String path);

    public static native int EnableRenderLocalView(boolean enable, Object view);

    public static native int EnableRenderMultiRemoteView(boolean enable, int dir, Object view,JFGVideoRect fullFov);

    public static native int EnableRenderSingleRemoteView(boolean enable, Object view);

    public static native int ForgetPassByEmail(int phoneRegType, String account);

    public static native int GetAccount();

    public static native int GetFeedbackList();

    public static native int GetFriendInfo(String account);

    public static native int GetFriendList();

    public static native int GetFriendRequestList();

    public static native String GetHash(String path,String algorithm);

    public static native String GetSdkVersion();

    /**
     * Generic type arguments are erased, so the native side sees a plain java.util.ArrayList, and
     * the String element type is not checked across the boundary.
     */
    public static native int GetShareList(ArrayList<String> list);

    public static native String GetSignedCloudUrl(int logType, String path);

    public static native int GetUnShareListByCid(String cid);

    public static native int GetVideoList(String cid);

    public static native long GetVideoShareUrl(String ids, String password, int second);

    public static native int HttpPostFile(String url, String path);

    /**
     * String cids[] is C-style array syntax and is the same type as String[] in the JNI signature.
     */
    public static native int MultiShareDevices(String cids[], String account[]);

    /**
     * Context and callback are typed Object, so any object compiles here, and the JNI signature
     * uses java.lang.Object for both.
     */
    public static native boolean NativeInit(Object context, Object callBack,String path,String publicKey,String vid,  String vkey);

    public static native int  OpenLogin(String openId,String token,int netType,String netName,int accountType,String language,String fingerprint,int openType);

    public static native int PlayHistoryVideo(String cid, long time);

    public static native int PlayVideo(String cid);

    public static native int PutFileToCloud(String url, String localFilePath);

    public static native int RefreshDevList();

    public static native void Release();

    public static native void ReportEnvChange(int i);

    public static native int ResetPass(String account,String code,String pass);

    public static native long RobotCountData(String cid,long[] dps, int num);

    public static native long RobotCountDataClear(String cid,long[] dps,int num);

    /**
     * As with GetShareList, the list's element type is erased at the JNI boundary. The same holds
     * for the other Robot methods that take an ArrayList.
     */
    public static native long RobotDelData(String cid, ArrayList<JFGDPMsg> list, int num);

    public static native long RobotGetData(String cid, ArrayList<JFGDPMsg> list, int index, boolean b, int num);

    public static native long RobotGetDataByTime(String cid, ArrayList<JFGDPMsg> list,int num);

    public static native long RobotGetDataEx(String cid,boolean b,long ver,long[] ids,int num);

    public static native long RobotSetData(String cid, ArrayList<JFGDPMsg> list);

    public static native long RobotSetDataByTime(String cid,ArrayList<JFGDPMsg> list);

    public static native int RobotTransmitMsg(RobotMsg robot);

    public static native int SendCheckCode(String account , int type , int expire);

    public static native int SendFeedback(long date, String content, boolean b);

    public static native int SendForwardData(byte[] data);

    /**
     * Java short is signed 16-bit, so a port above 32767 arrives as a negative value with the same
     * low 16 bits; for example, 40000 becomes -25536.
     */
    public static native int SendLocalMessage(String dst,short dstPort,byte[] data);

    public static native int SetAccount(JFGAccount jfgAccount);

    public static native int SetAliasByCid(String cid,String alias);

    public static native int SetAudio(boolean show,boolean echo ,boolean play);

    public static native int SetFriendMarkName(String account, String mark);

    public static native int SetPwdWithBindAccount(String cid,int type ,String pass);

    public static native int ShareDevice(String cid, String userAccount);

    /**
     * Same signed 16-bit port as SendLocalMessage: 8080 passes unchanged, while 50000 is passed as
     * -15536.
     */
    public static native int StartHttpServer(String path, short port);

    public static native int StartRecvMedia(String cid, short action);

    public static native int StopHttpServer();

    public static native int StopRecvMedia(String cid);

    public static native int SwitchVideoMode(boolean front, long id);

    public static native byte[] TakeSnapShot(boolean bitmap);

    public static native int UnShareDevice(String cid, String userAccount);

    public static native int UnbindDev(String cid);

    public static native long UpdateAccountPortrait(String local);

    public static native int UserLogin(String account, String pass, int netType,String netName,int accountType,String language,String fingerprint);

    public static native int UserLogout();

    public static native int UserRegister(int action, String account, String pass, int regCode,String unknown);

    public static native int VerifySMS(String account, String code, String pass);


}

package com.talririo.jfgapp.interfases;

import android.graphics.Bitmap;
import android.view.View;

import com.talririo.entity.jniCall.JFGAccount;
import com.talririo.entity.jniCall.JFGDPMsg;
import com.talririo.entity.jniCall.JFGVideoRect;
import com.talririo.entity.jniCall.RobotMsg;
import com.talririo.ex.JfgException;

import java.util.ArrayList;

/**
 * Commands to the native SDK. Most return an int code at once, and the real reply comes later
 * through the AppCallBack, as the sendFeedback and getFeedbackList docs say.
 */
public interface AppCmd {

    // 必备函数
    // 初始化底层，是否初始化成功
    boolean initNativeParam(String vid,String vkey, String serverAddress) throws JfgException;

    void releaseApi();

    /**
     * Registers the AppCallBack that responses are delivered to.
     */
    void setCallBack(AppCallBack cb);

    /**
     * type takes a JfgEnum.ENVENT_TYPE code, such as ENV_NETWORK_LOST when connectivity drops.
     */
    void reportEnvChange(int type);

    int enableLog(boolean enable, String path) throws JfgException;





    /* 账号系统 */
    // account
    int getAccount();

    int checkAccountRegState(String account) throws JfgException;

    /**
     * purpose takes a JfgEnum.SMS_TYPE code and lan takes a JfgEnum.LANGUAGE_TYPE code. Unlike
     * most account calls, this one declares no JfgException.
     */
    int sendCheckCode(String account, int purpose, int lan) ;

    int verifySMS(String phoneNum, String phoneToken, String checkCode) throws JfgException;

    /**
     * Flag bits on account build up across setters. Call resetFlag before reusing an account
     * object, or fields set for an earlier call stay marked.
     */
    int setAccount(JFGAccount account) throws JfgException;


    // login
    int register(int loginType, String account, String password, int confid,String token) throws JfgException;

    String getSdkVersion();

    int checkClientVersion(String version) throws JfgException;

    /**
     * type takes a JfgEnum.LOGIN_TYPE code.
     */
    int login(int type, String account, String pwd) throws JfgException;

    // 打包成cid，传入
    int openLogin(int type, String account, String base64Cid,int ver) throws JfgException;

    int logout();

    // password
    int changePassword(String email, String oldpass, String newpass) throws JfgException;

    int resetPassword(String phoneNum, String phonetoken, String password) throws JfgException;

    int setPwdWithBindAccount(String phoneNum, int timestamp, String signature) throws JfgException;

    /**
     * Declares no JfgException. The result arrives in OnForgetPassByEmailRsp together with the
     * same email.
     */
    int forgetPassByEmail(int loginAccount, String email);

    /*  FriendManager friend接口 */
    int bindDevice(String sn, String phoneNum, String phoneToken, int productId) throws JfgException;

    /**
     * The list arrives in OnReportJfgDevices as an array of JFGDevice.
     */
    int refreshDevList();

    int unBindDevice(String sn) throws JfgException;

    int checkFriendAccount(String account) throws JfgException;
    // 获取所有好友
    int getFriendList();

    int addFriend(String friendAccount, String whisper) throws JfgException;

    int delAddFriendMsg(String account) throws JfgException;

    int delFriend(String account) throws JfgException;

    int setFriendMarkName(String friendAccount, String name) throws JfgException;

    int getFriendRequestList();

    int getFriendInfo(String account) throws JfgException;

    int consentAddFriend(String friendAccount) throws JfgException;



    /* setting */
    int setAliasByCid(String sn, String alias) throws JfgException;

    int setAudio(boolean isExternalIoDevice, boolean videoPlaySpeaker, boolean isOpenMic);

    int playVideo(String sn) throws JfgException;

    int stopPlay(String sn) throws JfgException;

    /**
     * Returns its result directly instead of through a callback, as getSdkVersion and
     * getSignedCloudUrl also do.
     */
    String getHash(String token, String md5) throws JfgException;


    int enableRenderLocalView(boolean enable, View view) throws JfgException;

    /**********************************/
    /*             视频               */
    /**********************************/

    int enableRenderSingleRemoteView(boolean enable, View mPlayView) throws JfgException;

    int enableRenderMultiRemoteView(boolean enable, int idx, View mPlayView, JFGVideoRect rect) throws JfgException;

    int getVideoList(String sn) throws JfgException;

    int playHistoryVideo(String sn, long time) throws JfgException;

    int switchVideoMode(boolean decode, long msgCallBack);

    /**
     * 获取分享链接
     * @param sn
     * @param peer
     * @param time
     * @return
     */
    long getVideoShareUrl(String sn, String peer, int time);

    /**
     * 获取当前播放的视频帧
     * @param isFull 是否返回全图
     * @param cb
     */
    void screenshot(boolean isFull, CallBack<Bitmap> cb);

    /**
     * (反馈结果通过回调)
     * @param timstamp
     * @param content
     * @param isNeedLog
     * @return
     */
    int sendFeedback(long timstamp, String content, boolean isNeedLog);

    /**
     * (反馈结果通过回调)
     * @return
     */
    int getFeedbackList();

    /**
     *
     * @param cloudUrl
     * @param localFilePath
     * @return
     * @throws JfgException
     */
    int putFileToCloud(String cloudUrl, String localFilePath) throws JfgException;

    String getSignedCloudUrl(int ct, String url) throws JfgException;

    long updateAccountPortrait(String photo) throws JfgException;

    /**
     * send  local data to peer
     *
     * @param ip
     * @param port
     * @param data data
     * @return
     */
    int sendLocalMessage(String ip, short port, byte[] data) throws JfgException;

    /**
     * Sends raw bytes and, unlike sendLocalMessage, declares no JfgException.
     */
    int SendForwardData(byte[] buf);

    /**
     * 批量分享设置
     *
     */
    int multiShareDevices(String[] cids, String[] accounts) throws JfgException;

    /**
     * 主动分享设置
     * @param cid
     * @param account
     */
    int shareDevice(String cid, String account) throws JfgException;

    /**
     * 主动分享取消
     * @param cid
     * @param account
     */
    int unShareDevice(String cid, String account) throws JfgException;

    /**
     * 不分享设备列表
     *
     */
    int getUnShareListByCid(String cid) throws JfgException;

    /**
     * 被分享列表
     */
    int getShareList(ArrayList<String> cids);

    /**
     * 检查设备版本
     * @param pid
     * @param cid
     * @param version
     * @return
     * @throws JfgException
     */
    long checkDevVersion(int pid, String cid, String version) throws JfgException;

    int httpPostFile(String url, String path) throws JfgException;

    /**
     * 透传接口
     * @param msg
     */
    int robotTransmitMsg(RobotMsg msg) throws JfgException;

    /**
     * 设置服务器数据
     * @param sn
     * @param msgs
     * @return
     */
    long robotSetData(String sn, ArrayList<JFGDPMsg> msgs) throws JfgException;

    /**
     * 设置服务器数据
     * @param sn
     * @param msgs
     * @return
     */
    long robotSetDataByTime(String sn, ArrayList<JFGDPMsg> msgs);

    /**
     * 获取数据
     * @param sn
     * @param ids
     * @param timeOut
     * @return
     * @throws JfgException
     */
    long robotGetData(String sn, ArrayList<JFGDPMsg> ids, int timeOut, boolean useVer, int msgCnt) throws JfgException;

    /**
     * 获取数据
     * @param sn
     * @param msgs
     * @return
     */
    long robotGetDataByTime(String sn, ArrayList<JFGDPMsg> msgs, int timeOut);

    /**
     * 拓展接口获取数据
     * @param sn
     * @param asc
     * @param version
     * @param msgs
     * @return seq
     */
    long robotGetDataEx(String sn, boolean asc, long version, long msgs[], int count) throws JfgException;

    /**
     * 拓展接口删除数据
     * @param sn
     * @param msgs
     * @return
     * @throws JfgException
     */
    long robotDelData(String sn, ArrayList<JFGDPMsg> msgs, int idx) throws JfgException;

    /**
     * 拓展接口获取数据计数
     * @param sn
     * @param ids
     * @return
     * @throws JfgException
     */
    long robotCountData(String sn, long[] ids, int idx) throws JfgException;

    /**
     * Takes the same sn, ids and idx as robotCountData.
     */
    long robotCountDataClear(String sn, long[] ids, int idx) throws JfgException;
}

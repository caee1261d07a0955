/*
 * Declares the notifications the SDK layer delivers to the application; an implementation is
 * registered through AppCmd.setCallBack. AppCmd request methods such as sendFeedback and
 * getFeedbackList document that their results arrive through callbacks, here OnGetFeedbackRsp.
 * Responses usually carry an int ret code plus the identifiers of the request, such as a device sn
 * or an account. OnQuerySavedDatapoint is the only method that returns a value, so there the
 * implementation supplies data back instead of only receiving it.
 */
package com.talririo.jfgapp.interfases;

import com.talririo.entity.jniCall.JFGAccount;
import com.talririo.entity.jniCall.JFGDPMsg;
import com.talririo.entity.jniCall.JFGDPMsgCount;
import com.talririo.entity.jniCall.JFGDPMsgRet;
import com.talririo.entity.jniCall.JFGDevice;
import com.talririo.entity.jniCall.JFGDoorBellCaller;
import com.talririo.entity.jniCall.JFGFeedbackInfo;
import com.talririo.entity.jniCall.JFGFriendAccount;
import com.talririo.entity.jniCall.JFGFriendRequest;
import com.talririo.entity.jniCall.JFGHistoryVideo;
import com.talririo.entity.jniCall.JFGHistoryVideoErrorInfo;
import com.talririo.entity.jniCall.JFGMsgHttpResult;
import com.talririo.entity.jniCall.JFGMsgVideoDisconn;
import com.talririo.entity.jniCall.JFGMsgVideoResolution;
import com.talririo.entity.jniCall.JFGMsgVideoRtcp;
import com.talririo.entity.jniCall.JFGResult;
import com.talririo.entity.jniCall.JFGServerCfg;
import com.talririo.entity.jniCall.JFGShareListInfo;
import com.talririo.entity.jniCall.RobotMsg;
import com.talririo.entity.jniCall.RobotoGetDataRsp;

import java.util.ArrayList;

public interface AppCallBack {

    void OnlineStatus(boolean onLine);

    void OnLogoutByServer(int ret);

    void OnResult(JFGResult jfgResults);

    void OnForgetPassByEmailRsp(int ret, String email);

    // 绑定返回
    void OnBindDevRsp(int ret, String sn);

    // 请求绑定设备列表
    void OnReportJfgDevices(JFGDevice[] devices);

    // video notify
    void OnVideoNotifyResolution(JFGMsgVideoResolution resolution);

    void OnVideoNotifyRTCP(JFGMsgVideoRtcp rtcp);

    void OnVideoDisconnect(JFGMsgVideoDisconn disconn);

    // friends manager
    void OnCheckFriendAccountRsp(int ret, String account, String peerAccount, boolean on);

    void OnCheckClientVersion(int ret, String url, int variety);

    void OnSendSMSResult(int ret, String account);

    /**
     * Answers checkDevVersion, which returns a long; the device comes back as uuid although the
     * request passed it as cid.
     */
    void OnCheckDevVersionRsp(boolean force, String url, String md5, String uuid, String version);

    /**
     * Mirrors sendLocalMessage: the peer is named sn here, and the type is widened from short to
     * int.
     */
    void OnLocalMessage(String sn, int type, byte[] buf);

    void OnGetFriendRequestListRsp(int ret, ArrayList<JFGFriendRequest> alFranList);

    void OnGetFriendListRsp(int ret, ArrayList<JFGFriendAccount> atFriendList);

    void OnGetFriendInfoRsp(int ret, JFGFriendAccount addFriendList);

    void OnHttpDone(JFGMsgHttpResult result);

    void OnGetVideoShareUrl(String url);

    void OnUpdateHistoryVideoList(JFGHistoryVideo video);

    void OnUpdateHistoryErrorCode(JFGHistoryVideoErrorInfo errorInfo);

    void OnGetUnShareListByCidRsp(int ret, ArrayList<JFGFriendAccount> alftFriends);

    // update account
    void OnUpdateAccount(JFGAccount account);

    void OnUpdateNTP(int type);

    void OnGetAliasByCidRsp(int ret, String sn);

    // sn分享返回
    void OnShareDeviceRsp(int ret, String sn, String account);

    void OnNotifyStorageType(int type);

    void OnUnBindDevRsp(int ret, String identity);

    void OnGetFeedbackRsp(int ret, ArrayList<JFGFeedbackInfo> feedbackInfos);

    void OnDoorBellCall(JFGDoorBellCaller callerInfo);

    void OnOtherClientAnswerCall(String peerID);

    /**
     * 服务器配置
     * @param serverCfg
     */
    void OnServerConfig(JFGServerCfg serverCfg);

    /**
     * "开放"用户取消分享设备接口
     *
     * @param ret
     * @param sn
     * @param account
     */
    void OnUnShareDeviceRsp(int ret, String sn, String account);

    /**
     * "开放"用户批量分享设备接口("开放"用户请使用主动分享 shareDevice(String sn, String account)接口)
     *
     * @param errCode
     * @param account
     * @param multi_errors
     *
     */
    void OnMultiShareDevices(int errCode, String account, String multi_errors);

    /**
     * "开放"用户读取分享给好友的分享列表
     *
     * @param ret
     * @param alShareList
     */
    void OnGetShareListRsp(int ret, ArrayList<JFGShareListInfo> alShareList);


    /** 机器人相关 */
    void OnRobotSetDataRsp(long seq, String uuid, ArrayList<JFGDPMsgRet> rets);


    void OnRobotGetDataRsp(RobotoGetDataRsp rsp);

    /**
     * Reports a timed-out robot get-data request by seq and uuid; robotGetData takes a timeOut
     * argument and returns a long, the same type as seq.
     */
    void OnRobotGetDataTimeout(long seq, String uuid);

    /**
     * Unlike the get responses it carries no seq, only a boolean over flag, the device uuid and
     * the messages.
     */
    void OnRobotSyncData(boolean over, String uuid, ArrayList<JFGDPMsg> msgs);

    void OnRobotTransmitMsg(RobotMsg rbMsg);

    /**
     * Unlike the other robot callbacks, the ack carries an int seq, and robotTransmitMsg also
     * returns an int.
     */
    void OnRobotMsgAck(int seq);

    /**
     * robotGetDataEx documents its long return value as seq, the value carried here with the
     * returned messages.
     */
    void OnRobotGetDataExRsp(long seq, String uuid, ArrayList<JFGDPMsg> msgs);

    /**
     * robotDelData takes an int idx argument of the same type as the idx reported here.
     */
    void OnRobotDelDataRsp(long seq, String uuid, int idx);

    /**
     * Each JFGDPMsgCount holds an int id, while robotCountData passes its ids as long[].
     */
    void OnRobotCountDataRsp(long seq, String uuid, ArrayList<JFGDPMsgCount> counts);

    /**
     * 查询已保存的DP信息
     * @param peer
     * @param dpIds
     * @return
     */
    ArrayList<JFGDPMsg> OnQuerySavedDatapoint(String peer, ArrayList<JFGDPMsg> dpIds);

    /**
     * Receives a raw byte array, the same shape that SendForwardData sends.
     */
    void OnForwardData(byte[] param);
}

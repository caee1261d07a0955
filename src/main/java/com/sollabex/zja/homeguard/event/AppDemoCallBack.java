package com.sollabex.zja.homeguard.event;

import android.util.Log;

import com.talririo.entity.JfgEvent;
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
import com.talririo.jfgapp.interfases.AppCallBack;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * The app's listener for the cloud/LAN SDK, registered with JfgAppCmd.setCallBack. Login, bind and
 * unbind results (JFGResult) and UDP messages from a device (JfgEvent.LocalMsg) are posted on
 * EventBus for the door-lock screens; the other notifications are only logged.
 */
public class AppDemoCallBack implements AppCallBack {
    private static final String TAG = "AppDemoCallBack";

    @Override
    public void OnResult(JFGResult jfgResults) {
        Log.d(TAG, "OnResult: event " + jfgResults.event + ", code " + jfgResults.code);
        EventBus.getDefault().post(jfgResults);
    }

    /**
     * sn is the sender's address, buf the msgpack bytes it sent.
     */
    @Override
    public void OnLocalMessage(String sn, int type, byte[] buf) {
        Log.d(TAG, "OnLocalMessage: " + sn + ", " + type + ", " + buf.length + " bytes");
        EventBus.getDefault().post(new JfgEvent.LocalMsg(sn, buf));
    }

    /**
     * The app keeps no datapoints of its own, so none are saved for any peer.
     */
    @Override
    public ArrayList<JFGDPMsg> OnQuerySavedDatapoint(String peer, ArrayList<JFGDPMsg> dpIds) {
        return new ArrayList<JFGDPMsg>();
    }

    @Override
    public void OnlineStatus(boolean onLine) {
        Log.d(TAG, "OnlineStatus: " + onLine);
    }

    @Override
    public void OnLogoutByServer(int ret) {
        Log.d(TAG, "OnLogoutByServer: " + ret);
    }

    @Override
    public void OnForgetPassByEmailRsp(int ret, String email) {
        Log.d(TAG, "OnForgetPassByEmailRsp: " + ret + ", " + email);
    }

    @Override
    public void OnBindDevRsp(int ret, String sn) {
        Log.d(TAG, "OnBindDevRsp: " + ret + ", " + sn);
    }

    @Override
    public void OnReportJfgDevices(JFGDevice[] devices) {
        Log.d(TAG, "OnReportJfgDevices: " + devices.length + " devices");
    }

    @Override
    public void OnVideoNotifyResolution(JFGMsgVideoResolution resolution) {
        Log.d(TAG, "OnVideoNotifyResolution: " + resolution.width + "x" + resolution.height);
    }

    @Override
    public void OnVideoNotifyRTCP(JFGMsgVideoRtcp rtcp) {
        Log.d(TAG, "OnVideoNotifyRTCP: " + rtcp);
    }

    @Override
    public void OnVideoDisconnect(JFGMsgVideoDisconn disconn) {
        Log.d(TAG, "OnVideoDisconnect: " + disconn.remote + ", " + disconn.code);
    }

    @Override
    public void OnCheckFriendAccountRsp(int ret, String account, String peerAccount, boolean on) {
        Log.d(TAG, "OnCheckFriendAccountRsp: " + ret + ", " + account + ", " + peerAccount + ", " + on);
    }

    @Override
    public void OnCheckClientVersion(int ret, String url, int variety) {
        Log.d(TAG, "OnCheckClientVersion: " + ret + ", " + url + ", " + variety);
    }

    @Override
    public void OnSendSMSResult(int ret, String account) {
        Log.d(TAG, "OnSendSMSResult: " + ret + ", " + account);
    }

    @Override
    public void OnCheckDevVersionRsp(boolean force, String url, String md5, String uuid, String version) {
        Log.d(TAG, "OnCheckDevVersionRsp: " + force + ", " + url + ", " + md5 + ", " + uuid + ", " + version);
    }

    @Override
    public void OnGetFriendRequestListRsp(int ret, ArrayList<JFGFriendRequest> alFranList) {
        Log.d(TAG, "OnGetFriendRequestListRsp: " + ret + ", " + alFranList);
    }

    @Override
    public void OnGetFriendListRsp(int ret, ArrayList<JFGFriendAccount> atFriendList) {
        Log.d(TAG, "OnGetFriendListRsp: " + ret + ", " + atFriendList);
    }

    @Override
    public void OnGetFriendInfoRsp(int ret, JFGFriendAccount addFriendList) {
        Log.d(TAG, "OnGetFriendInfoRsp: " + ret + ", " + addFriendList);
    }

    @Override
    public void OnHttpDone(JFGMsgHttpResult result) {
        Log.d(TAG, "OnHttpDone: " + result);
    }

    @Override
    public void OnGetVideoShareUrl(String url) {
        Log.d(TAG, "OnGetVideoShareUrl: " + url);
    }

    @Override
    public void OnUpdateHistoryVideoList(JFGHistoryVideo video) {
        Log.d(TAG, "OnUpdateHistoryVideoList: " + video);
    }

    @Override
    public void OnUpdateHistoryErrorCode(JFGHistoryVideoErrorInfo errorInfo) {
        Log.d(TAG, "OnUpdateHistoryErrorCode: " + errorInfo);
    }

    @Override
    public void OnGetUnShareListByCidRsp(int ret, ArrayList<JFGFriendAccount> alftFriends) {
        Log.d(TAG, "OnGetUnShareListByCidRsp: " + ret + ", " + alftFriends);
    }

    @Override
    public void OnUpdateAccount(JFGAccount account) {
        Log.d(TAG, "OnUpdateAccount: " + account);
    }

    @Override
    public void OnUpdateNTP(int type) {
        Log.d(TAG, "OnUpdateNTP: " + type);
    }

    @Override
    public void OnGetAliasByCidRsp(int ret, String sn) {
        Log.d(TAG, "OnGetAliasByCidRsp: " + ret + ", " + sn);
    }

    @Override
    public void OnShareDeviceRsp(int ret, String sn, String account) {
        Log.d(TAG, "OnShareDeviceRsp: " + ret + ", " + sn + ", " + account);
    }

    @Override
    public void OnNotifyStorageType(int type) {
        Log.d(TAG, "OnNotifyStorageType: " + type);
    }

    @Override
    public void OnUnBindDevRsp(int ret, String identity) {
        Log.d(TAG, "OnUnBindDevRsp: " + ret + ", " + identity);
    }

    @Override
    public void OnGetFeedbackRsp(int ret, ArrayList<JFGFeedbackInfo> feedbackInfos) {
        Log.d(TAG, "OnGetFeedbackRsp: " + ret + ", " + feedbackInfos);
    }

    @Override
    public void OnDoorBellCall(JFGDoorBellCaller callerInfo) {
        Log.d(TAG, "OnDoorBellCall: " + callerInfo);
    }

    @Override
    public void OnOtherClientAnswerCall(String peerID) {
        Log.d(TAG, "OnOtherClientAnswerCall: " + peerID);
    }

    @Override
    public void OnServerConfig(JFGServerCfg serverCfg) {
        Log.d(TAG, "OnServerConfig: " + serverCfg);
    }

    @Override
    public void OnUnShareDeviceRsp(int ret, String sn, String account) {
        Log.d(TAG, "OnUnShareDeviceRsp: " + ret + ", " + sn + ", " + account);
    }

    @Override
    public void OnMultiShareDevices(int errCode, String account, String multi_errors) {
        Log.d(TAG, "OnMultiShareDevices: " + errCode + ", " + account + ", " + multi_errors);
    }

    @Override
    public void OnGetShareListRsp(int ret, ArrayList<JFGShareListInfo> alShareList) {
        Log.d(TAG, "OnGetShareListRsp: " + ret + ", " + alShareList);
    }

    @Override
    public void OnRobotSetDataRsp(long seq, String uuid, ArrayList<JFGDPMsgRet> rets) {
        Log.d(TAG, "OnRobotSetDataRsp: " + seq + ", " + uuid + ", " + rets);
    }

    @Override
    public void OnRobotGetDataRsp(RobotoGetDataRsp rsp) {
        Log.d(TAG, "OnRobotGetDataRsp: " + rsp);
    }

    @Override
    public void OnRobotGetDataTimeout(long seq, String uuid) {
        Log.d(TAG, "OnRobotGetDataTimeout: " + seq + ", " + uuid);
    }

    @Override
    public void OnRobotSyncData(boolean over, String uuid, ArrayList<JFGDPMsg> msgs) {
        Log.d(TAG, "OnRobotSyncData: " + over + ", " + uuid + ", " + msgs);
    }

    @Override
    public void OnRobotTransmitMsg(RobotMsg rbMsg) {
        Log.d(TAG, "OnRobotTransmitMsg: " + rbMsg);
    }

    @Override
    public void OnRobotMsgAck(int seq) {
        Log.d(TAG, "OnRobotMsgAck: " + seq);
    }

    @Override
    public void OnRobotGetDataExRsp(long seq, String uuid, ArrayList<JFGDPMsg> msgs) {
        Log.d(TAG, "OnRobotGetDataExRsp: " + seq + ", " + uuid + ", " + msgs);
    }

    @Override
    public void OnRobotDelDataRsp(long seq, String uuid, int idx) {
        Log.d(TAG, "OnRobotDelDataRsp: " + seq + ", " + uuid + ", " + idx);
    }

    @Override
    public void OnRobotCountDataRsp(long seq, String uuid, ArrayList<JFGDPMsgCount> counts) {
        Log.d(TAG, "OnRobotCountDataRsp: " + seq + ", " + uuid + ", " + counts);
    }

    @Override
    public void OnForwardData(byte[] param) {
        Log.d(TAG, "OnForwardData: " + param.length + " bytes");
    }
}

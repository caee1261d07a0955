/*
 * Singleton that takes every AppCallBack and DataBaseCallBack event and relays it to one
 * registered listener on its own background thread. Each void event method wraps the matching
 * listener call in a Runnable and passes it to invoke. invoke posts that Runnable to a Handler on
 * "callBackThread", so listener code runs there, one event at a time and in posting order, not on
 * the caller's thread. The two methods that return values answer at once on the caller's thread:
 * OnQueryVar builds strings from app, device and constant values, and OnQuerySavedDatapoint
 * returns its input. Events that arrive while no listener is set through setCallBack are discarded
 * rather than buffered.
 */
package com.talririo.jfgapp.jni;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.talririo.constants.JfgConstants;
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
import com.talririo.jfgapp.interfases.DataBaseCallBack;
import com.talririo.utils.ContextUtils;
import com.talririo.utils.JfgUtils;

import java.util.ArrayList;

/**
 * Description : 所有的Jni回调提取之地
 */

public class JfgAppCallBack implements AppCallBack, DataBaseCallBack {
    private static final String TAG = "JfgAppCallBack";
    /**
     * ctx and packName are captured once, by field initializers that run before the constructor
     * body, and packName is reused for key 2 of OnQueryVar.
     */
    private Context ctx = ContextUtils.getContext();
    private String packName = ctx.getPackageName();

    /**
     * The single listener that every relayed event goes to. It is package-private and replaced by
     * setCallBack, and it is read twice per event: once by invoke before posting and again on the
     * handler thread.
     */
    AppCallBack cb;

    /**
     * Optional override for key 5 of OnQueryVar. While it is null or empty, each key 5 query asks
     * JfgAppCmd, and the answer is not stored here.
     */
    private String sdkVersion;
    /**
     * Bound to the looper of the thread started in the constructor, so all relayed listener calls
     * run on that single thread.
     */
    private Handler handler;

    private static JfgAppCallBack instance;

    /**
     * Runs once, from getInstance. It starts the HandlerThread first because getLooper needs a
     * started thread to return its looper.
     */
    private JfgAppCallBack() {
        HandlerThread mThread = new HandlerThread("callBackThread");
        mThread.start();
        // Handler.dispatchMessage runs a posted Runnable directly and consults this Callback only
        // for messages that carry no Runnable. Such messages are consumed with no action by
        // returning true, and invoke's posts are unaffected.
        handler = new Handler(mThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return true;
            }
        });
    }

    /**
     * Takes the class lock on every call, so two threads racing on the first call still build only
     * one instance and one callback thread.
     */
    public static JfgAppCallBack getInstance() {
        synchronized (JfgAppCallBack.class) {
            if (instance == null) {
                instance = new JfgAppCallBack();
            }
        }
        return instance;
    }

    @Override
    public void OnUpdateAccount(final JFGAccount account) {
        // Only the reference to the account object is captured, so the listener gets the same
        // object later, on the handler thread, after this method has returned.
        invoke(new Runnable() {
            @Override
            public void run() {
                cb.OnUpdateAccount(account);
            }
        });

    }

    /**
     * Maps a query key to a string: 0 gives the app version from JfgUtils, 1 the Android release,
     * 2 the package name, 3 the brand and model, 4 JfgConstants.ADDR, 5 the SDK version, and any
     * other key an empty string. For example, brand B and model M give "B-M" for key 3, and key 9
     * gives "". Each lookup is logged at verbose level.
     */
    private String getVarByKey(int key) {
        String var;
        switch (key) {
            case 0:
                var = JfgUtils.getVersion(ctx);
                break;
            case 1:
                var = Build.VERSION.RELEASE;
                break;
            case 2:
                var = packName;
                break;
            case 3:
                var = Build.BRAND + "-" + Build.MODEL;
                break;
            case 4:
                var = JfgConstants.ADDR;
                break;
            case 5:
                // TextUtils.isEmpty treats null and "" alike, so both an unset and an empty
                // override fall back to JfgAppCmd.
                if (TextUtils.isEmpty(sdkVersion))
                    var = JfgAppCmd.getInstance().getSdkVersion();
                else var = sdkVersion;
                break;
            default:
                var = "";
                break;
        }
        Log.v(TAG, "OnQueryVar: " + key + " ,var: " + var);
        return var;
    }

    @Override
    public void OnUpdateHistoryErrorCode(final JFGHistoryVideoErrorInfo info) {
        invoke(new Runnable() {
            @Override
            public void run() {
                cb.OnUpdateHistoryErrorCode(info);
            }
        });
    }

    @Override
    public void OnNotifyStorageType(final int storageType) {
        invoke(new Runnable() {
            @Override
            public void run() {
                cb.OnNotifyStorageType(storageType);
            }
        });
    }

    @Override
    public void OnVideoNotifyResolution(final JFGMsgVideoResolution msg) {
        // The frame size is stored synchronously on the calling thread, before posting. JfgAppCmd
        // therefore holds the latest width and height even when no listener is set and the event
        // itself is dropped.
        JfgAppCmd.getInstance().videoHeight = msg.height;
        JfgAppCmd.getInstance().videoWidth = msg.width;
        invoke(new Runnable() {
            @Override
            public void run() {
                cb.OnVideoNotifyResolution(msg);
            }
        });
    }

    @Override
    public void OnGetUnShareListByCidRsp(final int identity, final ArrayList<JFGFriendAccount> accounts) {
        invoke(new Runnable() {
            @Override
            public void run() {
                cb.OnGetUnShareListByCidRsp(identity, accounts);
            }
        });
    }

    @Override
    public void OnMultiShareDevices(final int identity, final String account, final String devices) {
        invoke(new Runnable() {
            @Override
            public void run() {
                cb.OnMultiShareDevices(identity, account, devices);
            }
        });
    }

    @Override
    public void OnUnShareDeviceRsp(final int identity, final String account, final String devices) {
        invoke(new Runnable() {
            @Override
            public void run() {
                cb.OnUnShareDeviceRsp(identity, account, devices);
            }
        });
    }

    @Override
    public void OnHttpDone(final JFGMsgHttpResult msg) {
        invoke(new Runnable() {
            @Override
            public void run() {
                cb.OnHttpDone(msg);
            }
        });
    }

    @Override
    public void OnGetShareListRsp(final int identity, final ArrayList<JFGShareListInfo> shareInfos) {
        invoke(new Runnable() {
            @Override
            public void run() {
                cb.OnGetShareListRsp(identity, shareInfos);
            }
        });
    }

    @Override
    public void OnForwardData(final byte[] data) {
        // The same byte array object reaches the listener later on the handler thread, so any
        // changes the caller makes to it after this returns are visible to the listener.
        invoke(new Runnable() {
            @Override
            public void run() {
                cb.OnForwardData(data);
            }
        });

    }

    @Override
    public void OnGetFriendInfoRsp(final int identity, final JFGFriendAccount pAccount) {
        invoke(new Runnable() {
            @Override
            public void run() {
                cb.OnGetFriendInfoRsp(identity, pAccount);
            }
        });
    }

    @Override
    public void OnVideoDisconnect(final JFGMsgVideoDisconn disconn) {
        // Disconnect, resolution and RTCP events share one queue, so the listener sees them in the
        // order they were posted.
        invoke(new Runnable() {
            @Override
            public void run() {
                cb.OnVideoDisconnect(disconn);
            }
        });
    }

    @Override
    public void OnServerConfig(final JFGServerCfg serverCfg) {
        invoke(new Runnable() {
            @Override
            public void run() {
                cb.OnServerConfig(serverCfg);
            }
        });
    }

    @Override
    public void OnBindDevRsp(final int errorCode, final String cid) {
        invoke(new Runnable() {
            @Override
            public void run() {
                cb.OnBindDevRsp(errorCode, cid);
            }
        });
    }

    @Override
    public void OnUnBindDevRsp(final int errorCode, final String cid) {
        invoke(new Runnable() {
            @Override
            public void run() {
                cb.OnUnBindDevRsp(errorCode, cid);
            }
        });
    }

    @Override
    public void OnCheckDevVersionRsp(final boolean hasNew, final String oldVersion, final String newVersion,
                                     final String webSite, final String explain) {
        // All five values are forwarded unchanged, and hasNew is not checked before relaying.
        invoke(new Runnable() {
            @Override
            public void run() {
                cb.OnCheckDevVersionRsp(hasNew, oldVersion, newVersion, webSite, explain);
            }
        });
    }

    @Override
    public void OnCheckFriendAccountRsp(final int identity, final String account, final String description, final boolean result) {
        invoke(new Runnable() {
            @Override
            public void run() {
                cb.OnCheckFriendAccountRsp(identity, account, description, result);
            }
        });

    }

    @Override
    public void OnGetFriendListRsp(final int identity, final ArrayList<JFGFriendAccount> result) {
        invoke(new Runnable() {
            @Override
            public void run() {
                cb.OnGetFriendListRsp(identity, result);
            }
        });
    }

    @Override
    public void OnGetFriendRequestListRsp(final int identity, final ArrayList<JFGFriendRequest> result) {
        invoke(new Runnable() {
            @Override
            public void run() {
                cb.OnGetFriendRequestListRsp(identity, result);
            }
        });

    }

    @Override
    public void OnGetFeedbackRsp(final int identity, final ArrayList<JFGFeedbackInfo> jfgFeedbackInfoList) {
        invoke(new Runnable() {
            @Override
            public void run() {
                cb.OnGetFeedbackRsp(identity, jfgFeedbackInfoList);
            }
        });

    }

    @Override
    public void OnCheckClientVersion(final int identity, final String lastestVersion, final int byForce) {
        invoke(new Runnable() {
            @Override
            public void run() {
                cb.OnCheckClientVersion(identity, lastestVersion, byForce);
            }
        });
    }

    @Override
    public void OnVideoNotifyRTCP(final JFGMsgVideoRtcp rtcp) {
        invoke(new Runnable() {
            @Override
            public void run() {
                cb.OnVideoNotifyRTCP(rtcp);
            }
        });

    }

    @Override
    public void OnGetVideoShareUrl(final String url) {
        invoke(new Runnable() {
            @Override
            public void run() {
                cb.OnGetVideoShareUrl(url);
            }
        });
    }

    @Override
    public void OnSendSMSResult(final int identity, final String token) {
        invoke(new Runnable() {
            @Override
            public void run() {
                cb.OnSendSMSResult(identity, token);
            }
        });

    }

    @Override
    public void OnForgetPassByEmailRsp(final int identity, final String result) {
        invoke(new Runnable() {
            @Override
            public void run() {
                cb.OnForgetPassByEmailRsp(identity, result);
            }
        });
    }

    @Override
    public void OnLocalMessage(final String msgId, final int ret, final byte[] data) {
        invoke(new Runnable() {
            @Override
            public void run() {
                cb.OnLocalMessage(msgId, ret, data);
            }
        });
    }

    @Override
    public void OnRobotMsgAck(final int seq) {
        invoke(new Runnable() {
            @Override
            public void run() {
                cb.OnRobotMsgAck(seq);
            }
        });
    }

    @Override
    public void OnRobotSyncData(final boolean isChanged, final String identity, final ArrayList<JFGDPMsg> list) {
        // isChanged, identity and list are forwarded as received. Any filtering on isChanged is
        // left to the listener.
        invoke(new Runnable() {
            @Override
            public void run() {
                cb.OnRobotSyncData(isChanged, identity, list);
            }
        });
    }

    @Override
    public void OnRobotGetDataRsp(final RobotoGetDataRsp dataRsp) {
        invoke(new Runnable() {
            @Override
            public void run() {
                cb.OnRobotGetDataRsp(dataRsp);
            }
        });

    }

    @Override
    public void OnRobotSetDataRsp(final long seq, final String peer, final ArrayList<JFGDPMsgRet> dataList) {
        // The seq value identifies the request to the listener. The timeout, delete, extended-get
        // and count responses below pass their seq and peer through the same way.
        invoke(new Runnable() {
            @Override
            public void run() {
                cb.OnRobotSetDataRsp(seq, peer, dataList);
            }
        });

    }

    @Override
    public void OnRobotGetDataTimeout(final long seq, final String peer) {
        invoke(new Runnable() {
            @Override
            public void run() {
                cb.OnRobotGetDataTimeout(seq, peer);
            }
        });
    }

    @Override
    public void OnRobotDelDataRsp(final long seq, final String peer, final int ret) {
        invoke(new Runnable() {
            @Override
            public void run() {
                cb.OnRobotDelDataRsp(seq, peer, ret);
            }
        });
    }

    @Override
    public void OnRobotGetDataExRsp(final long seq, final String peer, final ArrayList<JFGDPMsg> list) {
        invoke(new Runnable() {
            @Override
            public void run() {
                cb.OnRobotGetDataExRsp(seq, peer, list);
            }
        });
    }

    @Override
    public void OnRobotCountDataRsp(final long seq, final String peer, final ArrayList<JFGDPMsgCount> list) {
        invoke(new Runnable() {
            @Override
            public void run() {
                cb.OnRobotCountDataRsp(seq, peer, list);
            }
        });
    }

    @Override
    public void OnlineStatus(final boolean isOnLine) {
        invoke(new Runnable() {
            @Override
            public void run() {
                cb.OnlineStatus(isOnLine);
            }
        });
    }

    @Override
    public void OnReportJfgDevices(final JFGDevice[] jfgDevices) {
        // As with OnForwardData, the array reference is shared with the listener, not duplicated.
        invoke(new Runnable() {
            @Override
            public void run() {
                cb.OnReportJfgDevices(jfgDevices);
            }
        });
    }

    @Override
    public void OnUpdateHistoryVideoList(final JFGHistoryVideo jfgHistoryVideo) {
        invoke(new Runnable() {
            @Override
            public void run() {
                cb.OnUpdateHistoryVideoList(jfgHistoryVideo);
            }
        });
    }

    @Override
    public void OnGetAliasByCidRsp(final int result, final String dec) {
        invoke(new Runnable() {
            @Override
            public void run() {
                cb.OnGetAliasByCidRsp(result, dec);
            }
        });
    }

    @Override
    public void OnShareDeviceRsp(final int result, final String account, final String alias) {
        invoke(new Runnable() {
            @Override
            public void run() {
                cb.OnShareDeviceRsp(result, account, alias);
            }
        });

    }

    @Override
    public void OnDoorBellCall(final JFGDoorBellCaller caller) {
        // A door bell call is queued behind any events posted before it, so delivery waits for
        // earlier listener calls to finish.
        invoke(new Runnable() {
            @Override
            public void run() {
                cb.OnDoorBellCall(caller);
            }
        });
    }

    @Override
    public void OnOtherClientAnswerCall(final String cid) {
        invoke(new Runnable() {
            @Override
            public void run() {
                cb.OnOtherClientAnswerCall(cid);
            }
        });
    }

    @Override
    public void OnResult(final JFGResult jfgResult) {
        invoke(new Runnable() {
            @Override
            public void run() {
                cb.OnResult(jfgResult);
            }
        });
    }

    @Override
    public void OnLogoutByServer(final int error) {
        // Like every relayed event, this one is lost if no listener is set when it arrives,
        // because invoke does not queue it.
        invoke(new Runnable() {
            @Override
            public void run() {
                cb.OnLogoutByServer(error);
            }
        });
    }

    @Override
    public void OnRobotTransmitMsg(final RobotMsg msg) {
        invoke(new Runnable() {
            @Override
            public void run() {
                cb.OnRobotTransmitMsg(msg);
            }
        });
    }

    @Override
    public void OnUpdateNTP(final int unixTimestamp) {
        // The int timestamp is passed on as received, with no conversion or range check.
        invoke(new Runnable() {
            @Override
            public void run() {
                cb.OnUpdateNTP(unixTimestamp);
            }
        });

    }

    /**
     * Answers synchronously on the caller's thread without consulting the listener, returning the
     * same list object it was given.
     */
    @Override
    public ArrayList<JFGDPMsg> OnQuerySavedDatapoint(String identity, ArrayList<JFGDPMsg> list) {
        return list;
    }

    /**
     * Returns one string per key, in key order, built synchronously by getVarByKey. An empty key
     * array gives an empty result, and a null one throws NullPointerException at keys.length. For
     * example, keys {2, 7} give {packName, ""}.
     */
    @Override
    public String[] OnQueryVar(int[] keys) {
        String[] vars;
        int keySize = keys.length;
        vars = new String[keys.length];
        for (int i = 0; i < keySize; i++) vars[i] = getVarByKey(keys[i]);
        return vars;
    }

    /**
     * Replaces the single listener. Setting null stops further events from being posted, and
     * runnables already queued are dropped when they come to run.
     */
    public void setCallBack(AppCallBack cb) {
        // Events already queued run against whatever listener is current when they reach the front
        // of the queue, not the one set when they were posted.
        this.cb = cb;
    }

    /**
     * The value is used for key 5 only while it is non-empty, so it must be set before queries for
     * the override to apply.
     */
    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /**
     * Forwards a callback to the listener on "callBackThread". If no listener is set when the
     * event arrives, the event is dropped rather than queued; one cleared while the event waits
     * in the queue drops it when it comes to run.
     */
    private void invoke(final Runnable runnable) {
        // This first check keeps events from being queued at all while no listener is set.
        if (cb != null) handler.post(new Runnable() {
            @Override
            public void run() {
                // This second check runs on the handler thread at execution time. The inner
                // runnable then reads cb again, so the event goes to whichever listener is set at
                // that moment.
                if (cb != null) runnable.run();
            }
        });
    }
}

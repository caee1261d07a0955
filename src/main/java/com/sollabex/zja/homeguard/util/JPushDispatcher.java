package com.sollabex.zja.homeguard.util;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;

/**
 * Takes the results of the push alias and tag operations from MyJPushMessageReceiver and logs
 * each one.
 */
public class JPushDispatcher {
    private static final String TAG = "JPushDispatcher";

    private static JPushDispatcher instance;

    public static synchronized JPushDispatcher getInstance() {
        if (instance == null) {
            instance = new JPushDispatcher();
        }
        return instance;
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        JLog.info(TAG, "alias result: " + jPushMessage.getAlias() + " (sequence "
                + jPushMessage.getSequence() + ", error " + jPushMessage.getErrorCode() + ")");
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        JLog.info(TAG, "tag operation result: " + jPushMessage);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        JLog.info(TAG, "check tag result: " + jPushMessage);
    }
}

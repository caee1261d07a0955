package com.sollabex.zja.homeguard.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

/**
 * Takes the results of the push alias and tag operations from MyJPushMessageReceiver: each result
 * is logged, and an alias the push service could not set is set again a minute later, as long as
 * it is still the phone number of the signed-in user.
 */
public class JPushDispatcher {
    private static final String TAG = "JPushDispatcher";
    /** Delay before a failed alias is set again. */
    private static final long RETRY_DELAY = 60 * 1000;

    private static JPushDispatcher instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized JPushDispatcher getInstance() {
        if (instance == null) {
            instance = new JPushDispatcher();
        }
        return instance;
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        int errorCode = jPushMessage.getErrorCode();
        String alias = jPushMessage.getAlias();
        if (errorCode == 0) {
            JLog.info(TAG, "alias set: " + alias + " (sequence " + jPushMessage.getSequence() + ")");
            return;
        }
        JLog.warn(TAG, "alias failed: " + alias + " (sequence " + jPushMessage.getSequence()
                + ", error " + errorCode + ")");
        // An empty alias is set again by the receiver from the saved phone; an alias the service
        // refuses as invalid would only fail again.
        if (!StringUtils.isEmpty(alias) && errorCode != JPushInterface.ERROR_INVALID_ALIAS) {
            handler.postDelayed(new AliasRetryTask(context.getApplicationContext(),
                    jPushMessage.getSequence(), alias), RETRY_DELAY);
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        JLog.info(TAG, "tag operation result: " + jPushMessage);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        JLog.info(TAG, "check tag result: " + jPushMessage);
    }

    /**
     * Sets the alias again with its sequence; skipped when the user has signed out or changed
     * phone since.
     */
    private static class AliasRetryTask implements Runnable {
        final Context context;
        final int sequence;
        final String alias;

        AliasRetryTask(Context context, int sequence, String alias) {
            this.context = context;
            this.sequence = sequence;
            this.alias = alias;
        }

        @Override
        public void run() {
            if (alias.equals(PrefsUtil.getString(context, "myPhone", ""))) {
                JLog.info(TAG, "setting alias again: " + alias);
                JPushInterface.setAlias(context, sequence, alias);
            }
        }
    }
}

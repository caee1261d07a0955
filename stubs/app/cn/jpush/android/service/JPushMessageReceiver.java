/*
 * Stand-in for the push SDK's operation-result receiver (JPush). Not the vendor's code: the app's
 * subclass is declared in the manifest and started by this broadcast (JPushInterface.setAlias
 * sends it; a test may send it the same way):
 *
 *   action   "cn.jpush.android.intent.RECEIVE_MESSAGE"  (ACTION_RECEIVE_MESSAGE)
 *   package  the app's package, category the app's package
 *   extras   "operation" (EXTRA_OPERATION): "alias" | "tags" | "check_tag"
 *            "message"   (EXTRA_MESSAGE):   a cn.jpush.android.api.JPushMessage (Serializable)
 *
 * "alias" calls onAliasOperatorResult, "tags" onTagOperatorResult, "check_tag"
 * onCheckTagOperatorResult; an Intent without a JPushMessage is ignored.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

/**
 * Turns a result broadcast into one of the three callbacks. The callbacks do nothing here; the
 * app overrides them.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_OPERATION = "operation";
    public static final String EXTRA_MESSAGE = "message";
    public static final String OPERATION_ALIAS = "alias";
    public static final String OPERATION_TAGS = "tags";
    public static final String OPERATION_CHECK_TAG = "check_tag";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (!(message instanceof JPushMessage)) {
            return;
        }
        JPushMessage jPushMessage = (JPushMessage) message;
        String operation = intent.getStringExtra(EXTRA_OPERATION);
        if (OPERATION_ALIAS.equals(operation)) {
            onAliasOperatorResult(context, jPushMessage);
        } else if (OPERATION_TAGS.equals(operation)) {
            onTagOperatorResult(context, jPushMessage);
        } else if (OPERATION_CHECK_TAG.equals(operation)) {
            onCheckTagOperatorResult(context, jPushMessage);
        }
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}

/*
 * Stand-in for the Xiaomi push SDK's receiver base class (PushMessageReceiver). Not the vendor's
 * code. The app's subclass is declared in the manifest and started by broadcast Intents sent to
 * the app's package, one format per kind:
 *
 *   pass-through message  action "com.xiaomi.mipush.RECEIVE_MESSAGE", extra "message" = a
 *                         MiPushMessage, extra "type" = "pass-through" (or absent)
 *                         -> onReceivePassThroughMessage
 *   notification clicked  action "com.xiaomi.mipush.RECEIVE_MESSAGE", extra "message" = a
 *                         MiPushMessage, extra "type" = "clicked"
 *                         -> onNotificationMessageClicked
 *   notification arrived  action "com.xiaomi.mipush.MESSAGE_ARRIVED", extra "message" = a
 *                         MiPushMessage -> onNotificationMessageArrived
 *   command result        action "com.xiaomi.mipush.RECEIVE_MESSAGE" (result code 0) or
 *                         "com.xiaomi.mipush.ERROR" (any other code), extra "message" = a
 *                         MiPushCommandMessage -> onReceiveRegisterResult (command "register"
 *                         only), then onCommandResult
 *
 * MiPushMessage and MiPushCommandMessage are Serializable (Intent.putExtra(String, Serializable)).
 * The stand-in SDK sends the command results itself (MiPushClient.registerPush, g.b); messages
 * come from a push server, so a test or the launcher sends them.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns a push broadcast into the callback for its kind.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    public static final String ACTION_ERROR = "com.xiaomi.mipush.ERROR";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_TYPE = "type";
    public static final String TYPE_PASS_THROUGH = "pass-through";
    public static final String TYPE_CLICKED = "clicked";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!ACTION_RECEIVE_MESSAGE.equals(action) && !ACTION_MESSAGE_ARRIVED.equals(action)
                && !ACTION_ERROR.equals(action)) {
            return;
        }
        Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (message instanceof MiPushCommandMessage) {
            MiPushCommandMessage commandMessage = (MiPushCommandMessage) message;
            if (MiPushClient.COMMAND_REGISTER.equals(commandMessage.getCommand())) {
                onReceiveRegisterResult(context, commandMessage);
            }
            onCommandResult(context, commandMessage);
        } else if (message instanceof MiPushMessage && !ACTION_ERROR.equals(action)) {
            MiPushMessage pushMessage = (MiPushMessage) message;
            if (ACTION_MESSAGE_ARRIVED.equals(action)) {
                onNotificationMessageArrived(context, pushMessage);
            } else if (TYPE_CLICKED.equals(intent.getStringExtra(EXTRA_TYPE))) {
                onNotificationMessageClicked(context, pushMessage);
            } else {
                onReceivePassThroughMessage(context, pushMessage);
            }
        }
    }

    public abstract void onReceivePassThroughMessage(Context context, MiPushMessage message);

    public abstract void onNotificationMessageClicked(Context context, MiPushMessage message);

    public abstract void onNotificationMessageArrived(Context context, MiPushMessage message);

    public abstract void onCommandResult(Context context, MiPushCommandMessage message);

    public abstract void onReceiveRegisterResult(Context context, MiPushCommandMessage message);
}

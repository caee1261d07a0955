/*
 * Stand-in for the Xiaomi push SDK's client (MiPushClient). Not the vendor's code; there is no
 * push service here. The registration id is made on the phone and kept in the
 * SharedPreferences file "mipush"; answers reach the app's PushMessageReceiver by broadcast, in
 * the format described in PushMessageReceiver.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.UUID;

/**
 * Registration with the push service, and the command names of its answers.
 */
public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";

    /** Result code of a command whose arguments (app id, key, alias) are empty. */
    static final long ERROR_INVALID_ARGUMENT = 1L;

    /**
     * Registers the app. The answer is a "register" command result: code 0 with the registration
     * id (made on the first registration and kept), or 1 when the app id or key is empty.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        MiPushCommandMessage result;
        if (appId == null || appId.length() == 0 || appKey == null || appKey.length() == 0) {
            result = new MiPushCommandMessage(COMMAND_REGISTER, Collections.<String>emptyList(), ERROR_INVALID_ARGUMENT);
        } else {
            SharedPreferences prefs = context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
            String regId = prefs.getString("regId", "");
            if (regId.length() == 0) {
                regId = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("regId", regId).commit();
            }
            result = new MiPushCommandMessage(COMMAND_REGISTER, Collections.singletonList(regId), 0L);
        }
        d.log("register " + appId + ": " + result.getResultCode() + " " + result.getCommandArguments());
        sendCommandResult(context, result);
    }

    /**
     * Broadcasts a command result to the app: through ACTION_RECEIVE_MESSAGE on success, through
     * ACTION_ERROR otherwise.
     */
    static void sendCommandResult(Context context, MiPushCommandMessage result) {
        Intent intent = new Intent(result.getResultCode() == 0L
                ? PushMessageReceiver.ACTION_RECEIVE_MESSAGE : PushMessageReceiver.ACTION_ERROR);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE, result);
        context.sendBroadcast(intent);
    }
}

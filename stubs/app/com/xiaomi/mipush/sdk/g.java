/*
 * Stand-in for the Xiaomi push SDK's alias call (minified name kept, as the app calls it).
 * Not the vendor's code; there is no push service here.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.Collections;

/**
 * Sets the alias of this phone. The answer is a "set-alias" command result for the app's
 * PushMessageReceiver (format in PushMessageReceiver): result code 0 with the alias as its
 * argument, or 1 through the error action when the alias is empty.
 */
public class g {

    public static void b(Context context, String alias, String category) {
        long resultCode = (alias == null || alias.length() == 0) ? MiPushClient.ERROR_INVALID_ARGUMENT : 0L;
        d.log("set-alias " + alias + ": " + resultCode);
        MiPushClient.sendCommandResult(context, new MiPushCommandMessage(MiPushClient.COMMAND_SET_ALIAS,
                Collections.singletonList(alias), resultCode));
    }
}

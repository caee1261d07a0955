/*
 * Stand-in for the Xiaomi push SDK's logger setup (minified name kept, as the app calls it).
 * Not the vendor's code.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Holds the logger the app sets; the stand-in SDK logs through it, or to the log under the tag
 * "MiPush" while none is set.
 */
public class d {

    private static com.xiaomi.channel.commonutils.b.a logger;

    public static void a(Context context, com.xiaomi.channel.commonutils.b.a newLogger) {
        logger = newLogger;
    }

    static void log(String msg) {
        if (logger != null) {
            logger.a(msg);
        } else {
            Log.d("MiPush", msg);
        }
    }
}

package com.sollabex.zja.homeguard.util;

import android.util.Log;

/**
 * The app's log lines (captured into the daily log file by LogManager).
 */
public class JLog {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}

// Stand-in for the vendor player SDK's logger (no registry serves the vendor library).
package com.Player.Source;

import android.util.Log;

/**
 * The SDK's log, written to the Android log.
 */
public class LogOut {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

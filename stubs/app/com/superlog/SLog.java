// Stand-in for the vendor's logging library (com.superlog); no registry serves it.
package com.superlog;

import android.util.Log;

/**
 * A short log under the tag "SLog"; messages with arguments are formatted with String.format.
 */
public class SLog {
    static final String TAG = "SLog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg, Object... args) {
        Log.i(TAG, args.length > 0 ? String.format(msg, args) : msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}

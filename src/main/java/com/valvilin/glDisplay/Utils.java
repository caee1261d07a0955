package com.valvilin.glDisplay;

import android.util.Log;

/**
 * Debug log of the GL display classes.
 */
public class Utils {
	private static final String TAG = "glDisplay";

	public static void LOGD(String msg) {
		Log.d(TAG, msg);
	}
}

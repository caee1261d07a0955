/*
 * Sends a message to Android's log under one fixed tag only when the static debug flag is true;
 * otherwise it goes to wtf, whose body is empty.
 */
package com.talririo.utils;

import android.util.Log;

public class JFGLog {
	private static boolean debug = false;

	

	public static void e(String msg) {
		if (debug)
			Log.e("JFGLog", msg);
		else
			wtf(msg);
	}

	public static void i(String msg) {
		if (debug)
			Log.i("JFGLog", msg);
		else
			wtf(msg);
	}

	public static void w(String msg) {
		if (debug)
			Log.w("JFGLog", msg);
		else
			wtf(msg);
	}
	
	
	
	
	
	private static void wtf (String msg){
	}
	
	
}

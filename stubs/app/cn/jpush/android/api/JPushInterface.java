/*
 * Stand-in for the push SDK's entry point (JPush). Not the vendor's code; there is no push
 * service here. It keeps the registration id and the silence time on the phone, in the
 * SharedPreferences file "jpush", and answers through the broadcasts the real service sends.
 *
 * Broadcasts to the app's receivers (package and category = the app's package). This stand-in
 * sends the first one and the alias results; the others come from a push server, so a test or
 * the launcher sends them:
 *   ACTION_REGISTRATION_ID       extra EXTRA_REGISTRATION_ID (String)            sent by init
 *   ACTION_MESSAGE_RECEIVED      extras EXTRA_TITLE, EXTRA_MESSAGE, EXTRA_EXTRA (String)
 *                                (custom message: routed by title, content in EXTRA_MESSAGE)
 *   ACTION_NOTIFICATION_RECEIVED extras cn.jpush.android.NOTIFICATION_ID (int), EXTRA_EXTRA (JSON
 *                                {fileType, alarmTime (epoch ms), devAlias, sn, fileUrl, alarmType})
 *   ACTION_NOTIFICATION_OPENED   extra EXTRA_EXTRA (the same JSON)
 *   ACTION_RICHPUSH_CALLBACK     extra EXTRA_EXTRA (String)
 *   cn.jpush.android.intent.CONNECTION extra cn.jpush.android.CONNECTION_CHANGE (boolean)
 * Alias results go to the JPushMessageReceiver subclass (format in JPushMessageReceiver).
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import cn.jpush.android.service.JPushMessageReceiver;

import java.util.UUID;

/**
 * Static calls of the push SDK that the app makes: init, registration id, alias, silence time.
 */
public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    /** errorCode of an alias result whose alias is empty, too long or has other than [A-Za-z0-9_]. */
    public static final int ERROR_INVALID_ALIAS = 1;

    private static final String PREFS = "jpush";
    private static final String TAG = "JPush";
    private static boolean debugMode;

    /**
     * When on, the stand-in writes what it does to the log under the tag "JPush".
     */
    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Makes the registration id on the first call and keeps it, then reports it to the app as
     * the service does after connecting.
     */
    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        String regId = prefs.getString("registrationId", "");
        if (regId.length() == 0) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("registrationId", regId).commit();
        }
        log("init, registration id " + regId);
        Intent intent = appIntent(context, ACTION_REGISTRATION_ID);
        intent.putExtra(EXTRA_REGISTRATION_ID, regId);
        context.sendBroadcast(intent);
    }

    /**
     * Returns the id made by init, or "" before the first init.
     */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registrationId", "");
    }

    /**
     * Sets the alias of this phone. The answer comes later, as a JPushMessage with the same
     * sequence and alias, to the app's JPushMessageReceiver.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        int errorCode = 0;
        if (alias == null || !alias.matches("[A-Za-z0-9_]{1,40}")) {
            errorCode = ERROR_INVALID_ALIAS;
        }
        log("setAlias " + alias + " (sequence " + sequence + "): " + errorCode);
        Intent intent = appIntent(context, JPushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.putExtra(JPushMessageReceiver.EXTRA_OPERATION, JPushMessageReceiver.OPERATION_ALIAS);
        intent.putExtra(JPushMessageReceiver.EXTRA_MESSAGE, new JPushMessage(sequence, alias, errorCode));
        context.sendBroadcast(intent);
    }

    /**
     * Keeps the daily period in which notifications arrive without sound (hours 0-23, minutes
     * 0-59); a value out of range leaves the previous period.
     */
    public static void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        if (startHour < 0 || startHour > 23 || endHour < 0 || endHour > 23
                || startMinute < 0 || startMinute > 59 || endMinute < 0 || endMinute > 59) {
            log("setSilenceTime: invalid time");
            return;
        }
        prefs(context).edit()
                .putInt("silenceStart", startHour * 60 + startMinute)
                .putInt("silenceEnd", endHour * 60 + endMinute)
                .commit();
        log("setSilenceTime " + startHour + ":" + startMinute + " - " + endHour + ":" + endMinute);
    }

    private static Intent appIntent(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.addCategory(context.getPackageName());
        return intent;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void log(String msg) {
        if (debugMode) {
            Log.d(TAG, msg);
        }
    }
}

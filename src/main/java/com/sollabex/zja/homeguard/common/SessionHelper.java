package com.sollabex.zja.homeguard.common;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollabex.zja.homeguard.application.MyApplication;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Session state shared by the screens: UI mode flags, the unread-message counts and what a logout
 * clears.
 */
public class SessionHelper {

    /** Message edit (delete) mode. */
    public static boolean isEditMode;
    /** Local-file delete mode. */
    public static boolean isFileDeleteMode;
    public static boolean debugEnabled;
    /** Set when a push brings the result of an unlock (title "openLock"). */
    public static boolean unlockResultPushed;
    public static boolean isInForeground;

    /**
     * Unread counts keyed by device sn followed by the alarm type (e.g. "zt016"). Saved as JSON
     * under the prefs key "message"; loaded from there (through the running MyApplication) so a
     * restarted process keeps the counts of every device.
     */
    public static Map<String, Integer> messageCounts = loadMessageCounts(MyApplication.instance);

    /** Alarm types the unread counts are kept for. */
    private static final String[] ALARM_TYPES = {"6", "7", "11", "12", "13", "14", "15", "22", "25"};

    /** Prefs keys that belong to the signed-in user. */
    private static final String[] SESSION_KEYS = {"token", "isLogin", "myPhone", "myIcon",
            "userInfoData", "deviceData", "deviceSize", "device", "adminData", "message", "call",
            "unlockPermissionCache"};

    private static Map<String, Integer> loadMessageCounts(MyApplication app) {
        Map<String, Integer> counts = null;
        if (app != null && app.getBaseContext() != null) {
            String json = PrefsUtil.getString(app, "message", "");
            if (!StringUtils.isEmpty(json)) {
                counts = new Gson().fromJson(json, new TypeToken<HashMap<String, Integer>>() {
                }.getType());
            }
        }
        return counts != null ? counts : new HashMap<String, Integer>();
    }

    /**
     * Called when the device sn is no longer bound to this user: drops its unread counts and
     * saves the remaining ones.
     */
    public static void saveMessageCounts(Context context, String sn) {
        for (String type : ALARM_TYPES) {
            messageCounts.remove(sn + type);
        }
        PrefsUtil.putString(context, "message", new Gson().toJson(messageCounts));
    }

    /**
     * Ends the session (logout, password or phone change): removes the user's prefs, so the
     * splash screen goes to the login, and resets the in-memory state.
     */
    public static void clearSession(Context context) {
        for (String key : SESSION_KEYS) {
            PrefsUtil.put(context, key, null);
        }
        messageCounts.clear();
        isEditMode = false;
        isFileDeleteMode = false;
        unlockResultPushed = false;
    }

    /**
     * Where UpdateService saves the downloaded APK: the app's own files folder, which no other app
     * can write between the MD5 check and the install.
     */
    public static String getApkPath() {
        return MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/zja.apk";
    }
}

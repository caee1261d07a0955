package com.Player.web.websocket;

import android.content.Context;
import android.content.SharedPreferences;

import com.Player.web.response.ResponseServer1;
import com.alibaba.fastjson.JSON;

/**
 * Keeps the web client's server record as JSON in its own preferences file.
 */
public class SharedPrefsUtil {
    static final String PREFS_NAME = "web_client";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The record saved under key, or null when there is none or it cannot be read.
     */
    public static ResponseServer1 getLoginInfo1(Context context, String key) {
        String json = prefs(context).getString(key, null);
        if (json == null) {
            return null;
        }
        ResponseServer1 record = TextResponse.getServer1(0, json);
        return record != null && record.b != null ? record : null;
    }

    public static boolean setLoginInfo1(Context context, String key, ResponseServer1 record) {
        return prefs(context).edit().putString(key, JSON.toJSONString(record)).commit();
    }
}

package com.talririo.utils;

import android.content.Context;

/**
 * Holds the application context for the SDK classes. The app sets it at start-up, before the
 * first JfgAppCmd.getInstance().
 */
public class ContextUtils {

    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}

package com.sollabex.zja.homeguard.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import java.util.regex.Pattern;

/**
 * Phone-number and e-mail checks, and the system's auto-start settings page.
 */
public class PhoneUtil {

    /** A mobile number: 11 digits starting with 1. */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");

    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * Opens the page where the user lets the app start by itself (needed for pushes): the
     * security center's auto-start list on Xiaomi phones, the app's settings page elsewhere.
     */
    public static void openAutoStartSettings(Activity activity) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            intent.setComponent(new ComponentName("com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
                return;
            }
        }
        PermissionHelper.openPermissionSettings(activity);
    }
}

/*
 * Starts the system app-details page for this package's "package:" URI from the given activity;
 * PhoneUtil falls back to it.
 */
package com.sollabex.zja.homeguard.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system page of the app's permissions.
 */
public class PermissionHelper {

    public static void openPermissionSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}

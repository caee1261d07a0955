/*
 * Starts the app update download service with the name, url and checksum of the new package, then
 * closes the update dialog.
 */
package com.sollabex.zja.homeguard.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.service.UpdateService;

class UpdateClickListener implements View.OnClickListener {

    final AboutActivity activity;
    final AlertDialog dialog;

    UpdateClickListener(AboutActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, UpdateService.class);
        intent.putExtra("appName", activity.getString(R.string.app_name));
        // apkUrl must be non-null; it is trimmed so stray spaces around it do not reach the
        // service.
        intent.putExtra("url", activity.apkUrl.trim());
        intent.putExtra("md5", activity.apkMd5);
        activity.startService(intent);
        // The dialog is dismissed after the service is asked to start, and the download continues
        // in the service.
        dialog.dismiss();
    }
}

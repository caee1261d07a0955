/*
 * Confirms unbinding of the managed device: it shows the activity's unbind progress, then posts
 * the device serial number and stored token to the delete-binding endpoint.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.DialogInterface;

import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.http.HttpPoster;

class DeviceManagerUnbindListener implements DialogInterface.OnClickListener {

    final DeviceManagerActivity activity;

    DeviceManagerUnbindListener(DeviceManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Progress is shown before the request starts; this listener never hides it itself.
        activity.showUnbindProgress();
        String sn = activity.device.getSn();
        String token = PrefsUtil.getString(activity, "token", "");
        HttpPoster.postSuccessOnly(activity, "https://m.service.example/app/binding/deletebind", "sn", sn, "token", token);
    }

}

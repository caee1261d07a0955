/*
 * Handles the confirm button of an upgrade dialog by posting the activity's device serial number
 * and the stored login token to the upgrade endpoint; which button was pressed is not checked.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.DialogInterface;

import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.http.HttpPoster;

/**
 * 设备升级监听器；
 */
class DeviceControlUpgradeListener implements DialogInterface.OnClickListener {

    final DeviceControlActivity activity;

    DeviceControlUpgradeListener(DeviceControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The token falls back to an empty string when none is stored, and the request is sent
        // anyway.
        HttpPoster.postSuccessOnly(activity, "https://m.lockservice.example/api/devset/upgrade",
                "sn", activity.deviceSn,
                "token",PrefsUtil.getString(activity,"token",""));

    }

}

/*
 * Dialog-button listener for the device-control screen that only dismisses its dialog, so no
 * request is made.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.DialogInterface;

class DeviceControlCancelListener implements DialogInterface.OnClickListener {

    final DeviceControlActivity activity;

    DeviceControlCancelListener(DeviceControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}

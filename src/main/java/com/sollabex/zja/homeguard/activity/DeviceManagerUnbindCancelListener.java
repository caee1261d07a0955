/*
 * Dialog-button listener for device unbinding that only dismisses its dialog, so the binding is
 * kept.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.DialogInterface;

class DeviceManagerUnbindCancelListener implements DialogInterface.OnClickListener {

    final DeviceManagerActivity activity;

    DeviceManagerUnbindCancelListener(DeviceManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}

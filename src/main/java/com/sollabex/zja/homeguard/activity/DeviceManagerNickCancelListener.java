/*
 * Cancel button of the nickname dialog: it closes the dialog it was built with and leaves the
 * alias untouched.
 */
package com.sollabex.zja.homeguard.activity;

import android.app.AlertDialog;
import android.view.View;

class DeviceManagerNickCancelListener implements View.OnClickListener {

    final DeviceManagerActivity activity;

    /**
     * The dialog is passed in at construction because a plain View click listener receives no
     * dialog reference.
     */
    final AlertDialog dialog;

    DeviceManagerNickCancelListener(DeviceManagerActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}

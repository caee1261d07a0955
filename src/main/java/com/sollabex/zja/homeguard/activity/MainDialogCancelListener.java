/*
 * Cancel listener that dismisses the dialog when it is cancelled; the stored MainActivity
 * reference is never read in onCancel.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.DialogInterface;

class MainDialogCancelListener implements DialogInterface.OnCancelListener {

    final MainActivity mainActivity;

    MainDialogCancelListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}

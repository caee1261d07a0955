/*
 * Closes a dialog when the user cancels it, by calling dismiss on it; the stored activity
 * reference is never read.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.DialogInterface;

class AboutCancelListener implements DialogInterface.OnCancelListener {
    final AboutActivity activity;

    AboutCancelListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}

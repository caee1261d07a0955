/*
 * Click listener that closes the AlertDialog it was built with; the stored AboutActivity reference
 * is kept but never read in onClick.
 */
package com.sollabex.zja.homeguard.activity;

import android.app.AlertDialog;
import android.view.View;

class AboutDialogDismissListener implements View.OnClickListener {

    final AboutActivity aboutActivity;

    final AlertDialog dialog;

    AboutDialogDismissListener(AboutActivity aboutActivity, AlertDialog dialog) {
        this.aboutActivity = aboutActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

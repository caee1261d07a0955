/*
 * Click listener that closes the AlertDialog it was built with; the stored MainActivity reference
 * is kept but never read in onClick.
 */
package com.sollabex.zja.homeguard.activity;

import android.app.AlertDialog;
import android.view.View;

class MainDialogDismissListener implements View.OnClickListener {

    final MainActivity mainActivity;

    final AlertDialog dialog;

    MainDialogDismissListener(MainActivity mainActivity, AlertDialog dialog) {
        this.mainActivity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

/*
 * Click listener that closes the AlertDialog it was built with; the stored LoginActivity reference
 * is kept but never read in onClick.
 */
package com.sollabex.zja.homeguard.activity;

import android.app.AlertDialog;
import android.view.View;

class LoginDialogDismissListener implements View.OnClickListener {

    final LoginActivity loginActivity;

    final AlertDialog dialog;

    LoginDialogDismissListener(LoginActivity loginActivity, AlertDialog dialog) {
        this.loginActivity = loginActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

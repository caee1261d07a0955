/*
 * Closes the login dialog when it is cancelled.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnCancelListener {

    final LoginActivity activity;

    LoginCancelListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The dismiss is done explicitly here.
        dialog.dismiss();
    }
}

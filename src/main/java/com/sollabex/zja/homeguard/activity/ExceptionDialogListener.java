/*
 * Dialog button handler for the login page that opens VertifyPhoneActivity in "exception" mode. It
 * passes the phone plus the password, push id and phone brand read from LoginActivity at click
 * time, then empties the password field.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.DialogInterface;
import android.content.Intent;

class ExceptionDialogListener implements DialogInterface.OnClickListener {

    final LoginActivity loginActivity;

    final String phone;

    ExceptionDialogListener(LoginActivity loginActivity, String phone) {
        this.loginActivity = loginActivity;
        this.phone = phone;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent exception = new Intent(loginActivity, VertifyPhoneActivity.class);
        exception.putExtra("type", "exception");
        exception.putExtra("phone", phone);
        exception.putExtra("loginPwd", loginActivity.password);
        exception.putExtra("loginPushId", loginActivity.pushId);
        exception.putExtra("loginPhoneBrand", loginActivity.phoneBrand);
        loginActivity.startActivity(exception);
        // The field is emptied only after the values were copied into the Intent, so the extras
        // still carry the typed password.
        loginActivity.passwordEdit.setText("");
    }
}

/*
 * Live password length check for the login form. Below 6 characters the layout shows the pwd_less
 * error; otherwise the error text is cleared and error mode is turned off.
 */
package com.sollabex.zja.homeguard.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.sollabex.zja.homeguard.R;

class PasswordTextWatcher implements TextWatcher {

    final LoginActivity loginActivity;

    PasswordTextWatcher(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // The field is read directly instead of s. Example: "12345" shows the error and "123456"
        // clears it; there is no trim, so spaces count.
        if (loginActivity.passwordEdit.getText().toString().length() < 6) {
            loginActivity.passwordLayout.setError(loginActivity.getString(R.string.pwd_less));
        } else {
            loginActivity.passwordLayout.setError("");
            loginActivity.passwordLayout.setErrorEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}

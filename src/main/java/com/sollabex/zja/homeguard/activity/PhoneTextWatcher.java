/*
 * Live phone number check for the login form. The trimmed field text goes through
 * PhoneUtil.isPhoneNumber; a failure shows the input_true_phone error, while a pass clears the
 * error and turns error mode off.
 */
package com.sollabex.zja.homeguard.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.util.PhoneUtil;

class PhoneTextWatcher implements TextWatcher {

    final LoginActivity loginActivity;

    PhoneTextWatcher(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Leading and trailing spaces do not affect the check because the text is trimmed first.
        if (!PhoneUtil.isPhoneNumber(loginActivity.phoneEdit.getText().toString().trim())) {
            loginActivity.phoneLayout.setError(loginActivity.getString(R.string.input_true_phone));
        } else {
            loginActivity.phoneLayout.setError("");
            loginActivity.phoneLayout.setErrorEnabled(false);

        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}

/*
 * Shows or hides the password text as the checkbox toggles, by changing the field's input type: 1
 * is plain text, and 129 is text plus the password variation (1 + 128), which masks the
 * characters.
 */
package com.sollabex.zja.homeguard.activity;

import android.widget.CompoundButton;

class RegisterPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final RegisterActivity activity;

    RegisterPasswordVisibilityListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if(isChecked) {
            this.activity.passwordEdit.setInputType(1);
        } else {
            this.activity.passwordEdit.setInputType(129);
        }

    }
}

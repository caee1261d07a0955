/*
 * Toggles whether the login password field shows its text, driven by a checkbox's checked state;
 * it writes straight into the activity's password field.
 */
package com.sollabex.zja.homeguard.activity;

import android.text.InputType;
import android.widget.CompoundButton;

class CheckedListener implements CompoundButton.OnCheckedChangeListener {

    final LoginActivity activity;

    CheckedListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows plain text; unchecked adds the password variation to the text class,
        // because a variation only takes effect when combined with its class.
        if (isChecked) {
            activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            activity.passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
    }
}

/*
 * Shows or masks two password fields on the find password screen, each controlled by its own
 * checkbox.
 */
package com.sollabex.zja.homeguard.activity;

import android.text.InputType;
import android.widget.CompoundButton;

import com.sollabex.zja.homeguard.R;

class FindPasswordCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final FindPasswordActivity activity;

    FindPasswordCheckedListener(FindPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The checkbox id picks the field: cb_new_pwd controls the new password field and
        // cb_again_pwd controls the repeat field. Any other id is ignored.
        switch (buttonView.getId()) {
            case R.id.cb_new_pwd:
                // Plain text class shows the characters; adding the password variation to the text
                // class masks them again.
                if (isChecked) {
                    activity.newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    activity.newPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                break;
            case R.id.cb_again_pwd:
                if (isChecked) {
                    activity.againPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    activity.againPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                break;
        }
    }
}

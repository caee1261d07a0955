/*
 * Switches the old and new device-password fields between shown and masked text. A checked box
 * sets plain text input, and an unchecked one adds the password variation so the characters are
 * hidden.
 */
package com.sollabex.zja.homeguard.activity;

import android.text.InputType;
import android.widget.CompoundButton;

import com.sollabex.zja.homeguard.R;

/**
 * 修改设备密码可见性；
 */
class ChangeDevicePwdVisibilityListener implements CompoundButton.OnCheckedChangeListener {

    final ChangeDevicePwdActivity activity;

    ChangeDevicePwdVisibilityListener(ChangeDevicePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // One instance can serve both checkboxes because it dispatches on the view id, and any
        // other id is ignored.
        switch (buttonView.getId()) {
            case R.id.cb_old:
                if (isChecked) {
                    //密码显示
                    activity.oldPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    //密码隐藏
                    activity.oldPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.cb_new:
                if (isChecked) {
                    //密码显示
                    activity.newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    //密码隐藏
                    activity.newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
        }
    }
}

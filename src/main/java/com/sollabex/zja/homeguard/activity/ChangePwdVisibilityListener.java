/*
 * Lets the user show or hide the old, new and confirmation password fields on the change-password
 * screen. Each checkbox controls only its own field: checked sets plain text input, unchecked sets
 * text with the password variation.
 */
package com.sollabex.zja.homeguard.activity;

import android.text.InputType;
import android.widget.CompoundButton;

import com.sollabex.zja.homeguard.R;

/**
 * 修改密码可见性监听
 */
class ChangePwdVisibilityListener implements CompoundButton.OnCheckedChangeListener {

    final ChangePwdActivity activity;

    ChangePwdVisibilityListener(ChangePwdActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Dispatching on the checkbox id lets a single listener be registered on all three boxes,
        // and unknown ids change nothing.
        switch (buttonView.getId()) {
            case R.id.cb_old_pwd:
                if (isChecked){
                    //如果选中，显示密码
                    activity.oldPwdInput.setInputType(InputType.TYPE_CLASS_TEXT);
                }else {
                    //否则隐藏密码
                    activity.oldPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.cb_new_pwd:
                if (isChecked){
                    //如果选中，显示密码
                    activity.newPwdInput.setInputType(InputType.TYPE_CLASS_TEXT);
                }else {
                    //否则隐藏密码
                    activity.newPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            // The confirmation field follows the same rule, so each field's visibility is toggled
            // independently of the others.
            case R.id.cb_again_pwd:
                if (isChecked){
                    //如果选中，显示密码
                    activity.confirmPwdInput.setInputType(InputType.TYPE_CLASS_TEXT);
                }else {
                    //否则隐藏密码
                    activity.confirmPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
        }
    }

}

/*
 * Changes the login password: back closes the screen, and the submit button, once the activity's
 * inputs pass validation, posts the old and new passwords with the stored token.
 */
package com.sollabex.zja.homeguard.activity;

import android.view.View;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.http.HttpPoster;

/**
 * 修改登录密码监听器
 */
class ChangePwdClickListener implements View.OnClickListener {

    final ChangePwdActivity activity;

    ChangePwdClickListener(ChangePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                activity.finish();
                break;
            case R.id.btn_change_pwd:
                // Nothing is sent when validation fails, and no finish follows the post, so the
                // screen stays open either way.
                if (activity.validateInputs()) {

                    //请求接口,修改登录密码
                    HttpPoster.postSuccessOnly(activity, "https://m.service.example/app/user/editpwd",
                            "oldPassword", activity.oldPwd,
                            "newPassword", activity.newPwd,
                            "token", PrefsUtil.getString(activity,"token",""));
                }
                break;
        }
    }

}

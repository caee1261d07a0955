/*
 * One click handler shared by the login page's views, branching on view id. It clears the phone
 * field, starts login, opens VertifyPhoneActivity in register or findPassword mode, or counts logo
 * taps to open NoLoginActivity.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.Intent;
import android.view.View;

import com.sollabex.zja.homeguard.R;

class LoginClickListener implements View.OnClickListener {

    final LoginActivity loginActivity;

    LoginClickListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                loginActivity.phoneEdit.setText("");
                break;

            case R.id.btn_login:
                loginActivity.login();
                break;

            case R.id.tv_register:
                Intent register = new Intent(loginActivity,
                        VertifyPhoneActivity.class);
                register.putExtra("type", "register");
                loginActivity.startActivity(register);
                break;

            case R.id.tv_find_password:
                Intent findPassword = new Intent(loginActivity,
                        VertifyPhoneActivity.class);
                findPassword.putExtra("type", "findPassword");
                loginActivity.startActivity(findPassword);
                break;

            // The timestamp is reset only on the first tap of a series, so all five taps must fall
            // within 1500 ms of that first tap, not of each other. Example: taps at 0, 400, 800,
            // 1200 and 1400 ms raise the count to 5 and open NoLoginActivity. A tap at 1600 ms
            // instead starts a new series with count 1, and further quick taps after five push the
            // count past 5 and start the activity again.
            case R.id.iv_logo:
                // 连续快速点击logo五次进入免登录页面
                if (System.currentTimeMillis() - loginActivity.lastLogoClickTime > 1500) {
                    loginActivity.logoClickCount = 1;
                    loginActivity.lastLogoClickTime = System.currentTimeMillis();
                } else {
                    loginActivity.logoClickCount++;
                    if (loginActivity.logoClickCount >= 5) {
                        Intent intent = new Intent(loginActivity, NoLoginActivity.class);
                        loginActivity.startActivity(intent);
                    }
                }
                break;

            default:
                break;
        }

    }
}

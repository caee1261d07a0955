/*
 * Drives the SMS verification screen. Next submits the typed code to SMSSDK for the activity's
 * country code and phone number. The get-code button requests a new code and starts the countdown
 * runnable. The countdown is kept in the static countdownSeconds, so every instance of the
 * activity shares it.
 */
package com.sollabex.zja.homeguard.activity;

import android.text.TextUtils;
import android.view.View;

import cn.smssdk.SMSSDK;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.util.ToastUtil;

class VertifyCodeClickListener implements View.OnClickListener {
    final VertifyCodeActivity activity;

    VertifyCodeClickListener(VertifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.tv_back:
                this.activity.finish();
                break;
            case R.id.btn_next:
                String code = this.activity.codeInput.getText().toString().trim();
                // An empty or blank code shows a prompt and returns before anything is sent to
                // SMSSDK.
                if(TextUtils.isEmpty(code)) {
                    ToastUtil.showToast(this.activity, this.activity.getString(R.string.input_code));
                    return;
                }

                SMSSDK.submitVerificationCode(this.activity.countryCode, this.activity.phone, code);
                ToastUtil.showToast(this.activity, this.activity.getString(R.string.check_code));
                break;
            case R.id.btn_getCode:
                // A countdown that is still running keeps its remaining seconds; only a finished
                // one (0 or less) is reset to 100 before the first tick is posted one second
                // later.
                if(VertifyCodeActivity.countdownSeconds > 0) {
                    this.activity.mainHandler.postDelayed(this.activity.countdownTask, 1000L);
                } else {
                    VertifyCodeActivity.countdownSeconds = 100;
                    this.activity.mainHandler.postDelayed(this.activity.countdownTask, 1000L);
                }

                SMSSDK.getVerificationCode(this.activity.countryCode, this.activity.phone);
        }

    }
}

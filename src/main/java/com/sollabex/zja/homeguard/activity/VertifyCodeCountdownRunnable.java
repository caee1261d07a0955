/*
 * Ticks the resend countdown once a second on the activity's mainHandler, decrementing the static
 * countdownSeconds and relabelling getCodeButton. While seconds remain, the button is grey,
 * disabled and shows the count. Once the count drops below 1, the button is re-enabled in the
 * theme color and the runnable stops reposting itself.
 */
package com.sollabex.zja.homeguard.activity;

import com.sollabex.zja.homeguard.R;

/**
 * 短信验证码倒计时
 */
class VertifyCodeCountdownRunnable implements Runnable {
    final VertifyCodeActivity activity;

    VertifyCodeCountdownRunnable(VertifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        --VertifyCodeActivity.countdownSeconds;
        if(VertifyCodeActivity.countdownSeconds < 1) {
            this.activity.getCodeButton.setText(this.activity.getString(R.string.send_again));
            this.activity.getCodeButton.setTextColor(this.activity.getResources().getColor(R.color.theme_color));
            this.activity.getCodeButton.setEnabled(true);
        } else {
            this.activity.getCodeButton.setText(VertifyCodeActivity.countdownSeconds + this.activity.getString(R.string.resend));
            this.activity.getCodeButton.setTextColor(this.activity.getResources().getColor(R.color.gray));
            this.activity.getCodeButton.setEnabled(false);
            this.activity.mainHandler.postDelayed(this, 1000L);
        }

    }
}

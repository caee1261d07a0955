/*
 * Routes register-screen clicks: back finishes the activity, and the register button calls
 * submitRegister and then shows the progress indicator, in that order.
 */
package com.sollabex.zja.homeguard.activity;

import android.view.View;

import com.sollabex.zja.homeguard.R;

class RegisterClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.tv_back:
                this.activity.finish();
                break;
            case R.id.btn_register:
                this.activity.submitRegister();
                this.activity.showProgress();
        }

    }
}

/*
 * Handles the feedback screen's buttons: back finishes the activity, and the commit button calls
 * the activity's submit.
 */
package com.sollabex.zja.homeguard.activity;

import android.view.View;

import com.sollabex.zja.homeguard.R;

/**
 * 反馈页面按钮监听器；
 */
class FeedbackClickListener implements View.OnClickListener {

    final FeedbackActivity activity;

    FeedbackClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                activity.finish();
                break;
            case R.id.btn_commit:
                activity.submit();
                break;
        }
    }

}

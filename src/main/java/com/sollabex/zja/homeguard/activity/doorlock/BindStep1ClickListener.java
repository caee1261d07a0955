/*
 * Routes the two buttons of BindStep1Activity by view id: back finishes the activity, and next
 * starts BindStep2Activity without extras or a request code, leaving the first step below it in
 * the task.
 */
package com.sollabex.zja.homeguard.activity.doorlock;

import android.content.Intent;
import android.view.View;

import com.sollabex.zja.homeguard.R;

class BindStep1ClickListener implements View.OnClickListener {
    final BindStep1Activity activity;

    BindStep1ClickListener(BindStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                activity.finish();
                break;
            case R.id.tv_next_step:
                Intent intent = new Intent();
                intent.setClass(activity, BindStep2Activity.class);
                activity.startActivity(intent);
                break;
        }
    }
}

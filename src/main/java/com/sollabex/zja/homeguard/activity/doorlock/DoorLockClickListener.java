package com.sollabex.zja.homeguard.activity.doorlock;

import android.content.Intent;
import android.view.View;

import com.sollabex.zja.homeguard.R;

/**
 * Title-bar clicks of the door-lock home: back closes it, the add icon starts binding a lock.
 */
class DoorLockClickListener implements View.OnClickListener {

    final DoorLockActivity activity;

    DoorLockClickListener(DoorLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                activity.finish();
                break;
            case R.id.iv_add:
                activity.startActivity(new Intent(activity, BindStep1Activity.class));
                break;
        }
    }
}

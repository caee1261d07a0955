/*
 * Handles the device-control screen buttons: back finishes the activity, and the commit button
 * asks the activity to show its upgrade dialog instead of posting anything itself.
 */
package com.sollabex.zja.homeguard.activity;

import android.view.View;

import com.sollabex.zja.homeguard.R;

/**
 * 设备管理监听器
 */
class DeviceControlClickListener implements View.OnClickListener {

    final DeviceControlActivity activity;

    DeviceControlClickListener(DeviceControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                activity.finish();
                break;
            case R.id.btn_commit:
                activity.showUpgradeDialog();
                break;
        }
    }

}

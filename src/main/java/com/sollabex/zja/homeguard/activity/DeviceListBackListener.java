/*
 * Closes the device list when clicked, whichever view it is attached to.
 */
package com.sollabex.zja.homeguard.activity;

import android.view.View;

/**
 *  设备列表回退监听器
 */
class DeviceListBackListener implements View.OnClickListener{

    final DeviceListActivity activity;

    DeviceListBackListener(DeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

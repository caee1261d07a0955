/*
 * Routes the live view's popup menu buttons. Each click first dismisses the popup, then opens
 * binding, the device list, local devices or the binding guide's device-type selection, depending
 * on the button id.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.Intent;
import android.view.View;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.activity.bindguide.SelectDeviceActivity;

class CatEyeMenuListener implements View.OnClickListener {
    final CatEyeActivity activity;

    CatEyeMenuListener(CatEyeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Dismissing happens before the switch, so the popup closes even for an id with no case.
        // In that case the empty intent is never started.
        activity.popupWindow.dismiss();
        Intent intent = new Intent();
        switch (view.getId()){
            case R.id.btn_add:
                intent.setClass(activity,BindActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.btn_deviceList:
                intent.setClass(activity,DeviceListActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.btn_local_device:
                intent.setClass(activity,LocalDeviceActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.btn_scan:
                intent.setClass(activity,SelectDeviceActivity.class);
                activity.startActivity(intent);
                break;
        }
    }
}

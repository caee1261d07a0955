/*
 * Finishes the device screen on any click it is attached to, whatever the view id.
 */
package com.sollabex.zja.homeguard.activity;

import android.view.View;

class CatEyeDeviceClickListener implements View.OnClickListener {
    final CatEyeDeviceActivity activity;

    CatEyeDeviceClickListener(CatEyeDeviceActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
       activity.finish();
    }
}

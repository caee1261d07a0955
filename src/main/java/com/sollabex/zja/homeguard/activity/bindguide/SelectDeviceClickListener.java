/*
 * Handles taps on the device selection screen. Picking either model stores its name in the
 * activity's type, retitles the screen and replaces the model list with the Wi-Fi instructions.
 * The next button checks the location permission before calling startNextStep, and back finishes.
 */
package com.sollabex.zja.homeguard.activity.bindguide;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.sollabex.zja.homeguard.R;

class SelectDeviceClickListener implements View.OnClickListener {
    final SelectDeviceActivity activity;

    SelectDeviceClickListener(SelectDeviceActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_back:
                activity.finish();
                break;
            case R.id.tv_minione:
                // The stored string must match the one startNextStep tests, "minione" here and
                // "M230" below, including case.
                activity.type = "minione";
                activity.titleView.setText(activity.getString(R.string.phone_con_net));
                activity.deviceTypeLayout.setVisibility(View.GONE);
                activity.wifiLayout.setVisibility(View.VISIBLE);
                break;
            // Both model rows lead to the same Wi-Fi screen; only the stored type differs.
            case R.id.tv_M230:
                activity.type = "M230";
                activity.titleView.setText(activity.getString(R.string.phone_con_net));
                activity.deviceTypeLayout.setVisibility(View.GONE);
                activity.wifiLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_next1:
                // Branches on the type stored by a device-row tap. The Wi-Fi scan of the next
                // step needs the location permission; its answer comes back as request 1.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    activity.startNextStep();
                } else {
                    // A grant later continues exactly as if the permission had already been held.
                    // A denial shows "No Permission" and leaves the user on this screen.
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                }

                break;
        }
    }
}

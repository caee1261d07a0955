/*
 * Sends a device setting to the server whenever one of two switches on the settings screen is
 * toggled, using the activity's serial number and token. The switch's view id picks the endpoint,
 * and the checked state maps to ON or OFF.
 */
package com.sollabex.zja.homeguard.activity;

import android.widget.CompoundButton;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.util.http.HttpPoster;

class DeviceSettingCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final DeviceSettingActivity activity;

    DeviceSettingCheckedListener(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Setting a switch's checked state from code also calls this listener and so sends a
        // request; switches with any other id send nothing.
        switch (buttonView.getId()) {

            case R.id.cb_pir:
                // cb_pir sends detect=ON when checked and detect=OFF when unchecked, both to
                // setdetect.
                if (isChecked) {
                    HttpPoster.postSuccessOnly(activity, "https://m.lockservice.example/api/devset/setdetect", "sn", activity.deviceSn, "detect", "ON", "token", activity.token);
                } else {
                    HttpPoster.postSuccessOnly(activity, "https://m.lockservice.example/api/devset/setdetect", "sn", activity.deviceSn, "detect", "OFF", "token", activity.token);
                }
                break;

            case R.id.cb_autoWatch:
                // cb_autoWatch works the same way for the autoPlay value on setautoplay.
                if (isChecked) {
                    HttpPoster.postSuccessOnly(activity, "https://m.lockservice.example/api/devset/setautoplay", "sn", activity.deviceSn, "autoPlay", "ON", "token", activity.token);

                } else {
                    HttpPoster.postSuccessOnly(activity, "https://m.lockservice.example/api/devset/setautoplay", "sn", activity.deviceSn, "autoPlay", "OFF", "token", activity.token);
                }
                break;

        }

    }

}

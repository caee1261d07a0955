/*
 * Handles clicks on the device-setting screen: back finishes the activity, the device-control row
 * opens DeviceControlActivity with the serial, and the change-password row opens
 * ChooseChangePwdActivity with the serial and a stored door password.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.Intent;
import android.view.View;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.util.PrefsUtil;

class DeviceSettingClickListener implements View.OnClickListener {

    final DeviceSettingActivity activity;

    DeviceSettingClickListener(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_back:
                activity.finish();
                break;

            case R.id.rl_device_control:
                Intent toDeviceControl = new Intent(activity, DeviceControlActivity.class);
                toDeviceControl.putExtra("sn", activity.deviceSn);
                activity.startActivity(toDeviceControl);
                break;
            case R.id.rl_changePwd:
                Intent doorPwdIntent = new Intent(activity, ChooseChangePwdActivity.class);
                doorPwdIntent.putExtra("sn", activity.deviceSn);
                // The key is "doorPwd" followed by the serial, so serial ABC reads key doorPwdABC,
                // and with nothing stored the literal default in the call is sent.
                doorPwdIntent.putExtra("pwd", PrefsUtil.getString(activity,"doorPwd"+activity.deviceSn,"admin"));
                activity.startActivity(doorPwdIntent);
                break;
        }

    }

}

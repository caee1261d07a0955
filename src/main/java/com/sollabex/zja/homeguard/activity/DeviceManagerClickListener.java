/*
 * Dispatches clicks on the device-manager screen. Navigation rows open the device-setting,
 * member-detail, share and choose-password screens, and each passes the current device's serial.
 * Unbinding and nickname editing are handed to dialogs that the activity shows.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.Intent;
import android.view.View;

import com.sollabex.zja.homeguard.R;

/**
 * 设备管理监听器
 */
class DeviceManagerClickListener implements View.OnClickListener {

    final DeviceManagerActivity activity;

    DeviceManagerClickListener(DeviceManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                activity.finish();
                break;
            case R.id.rl_device_control:
                Intent toDeviceControl = new Intent(activity, DeviceSettingActivity.class);
                // activity.device must be set before any navigation view is clicked, since every
                // navigation case reads its serial.
                toDeviceControl.putExtra("sn", activity.device.getSn());
                activity.startActivity(toDeviceControl);
                break;
            case R.id.iv_managerIcon:
                Intent adminManagerIntent = new Intent(activity, MemberMessageActivity.class);
                // The member list opens the same screen with type "member", so "admin" here
                // selects the administrator's view.
                adminManagerIntent.putExtra("type", "admin");
                adminManagerIntent.putExtra("sn", activity.device.getSn());
                activity.startActivity(adminManagerIntent);
                break;
            case R.id.rl_share:
                Intent toShareIntent = new Intent(activity, ShareActivity.class);
                toShareIntent.putExtra("sn", activity.device.getSn());
                activity.startActivity(toShareIntent);
                break;
            case R.id.btn_unBind:
                activity.showUnbindDialog();
                break;
            case R.id.tv_deviceNick:
                activity.showEditNickDialog();
                break;
            case R.id.btn_change_devicePwd:
                //修改设备密码
                Intent toChangePwd = new Intent(activity,ChooseChangePwdActivity.class);
                toChangePwd.putExtra("sn",activity.device.getSn());
                // activity.pwd goes out under the "pwd" key, the same key
                // DeviceSettingClickListener fills from preferences.
                toChangePwd.putExtra("pwd",activity.pwd);
                activity.startActivity(toChangePwd);
                break;
        }
    }

}

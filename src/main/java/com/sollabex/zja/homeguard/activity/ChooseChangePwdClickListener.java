/*
 * Routes clicks on the screen that picks which device password to change. Back finishes the
 * activity. Each of the two rows opens ChangeDevicePwdActivity with the device serial and a "type"
 * extra of "doorPwd" or "lockPwd", and only the door row also passes the device password.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.Intent;
import android.view.View;

import com.sollabex.zja.homeguard.R;

/**
 * 选择修改设备开锁密码或者留影留言密码
 */
class ChooseChangePwdClickListener implements View.OnClickListener {

    final ChooseChangePwdActivity activity;

    ChooseChangePwdClickListener(ChooseChangePwdActivity chooseChangePwdActivity) {
        this.activity = chooseChangePwdActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity,ChangeDevicePwdActivity.class);
        switch (v.getId()){
            case R.id.tv_back:
                activity.finish();
                break;
            case R.id.rl_change_doorPwd:
                intent.putExtra("sn",activity.deviceSn);
                intent.putExtra("pwd",activity.devicePwd);
                intent.putExtra("type","doorPwd");
                activity.startActivity(intent);
                break;
            case R.id.rl_change_lockPwd:
                intent.putExtra("sn",activity.deviceSn);
                // No "pwd" extra is added on this path, so the target screen receives none for
                // "lockPwd".
                intent.putExtra("type","lockPwd");
                activity.startActivity(intent);
                break;
        }
    }

}

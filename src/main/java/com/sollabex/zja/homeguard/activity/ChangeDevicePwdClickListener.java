/*
 * Submits a device password change: once the activity validates its inputs, it posts the serial
 * number, the old and new passwords and the stored token to one of two endpoints chosen by the
 * activity's type.
 */
package com.sollabex.zja.homeguard.activity;

import android.view.View;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.http.HttpPoster;

class ChangeDevicePwdClickListener implements View.OnClickListener {

    final ChangeDevicePwdActivity activity;

    ChangeDevicePwdClickListener(ChangeDevicePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back://返回按钮
                activity.finish();
                break;
            case R.id.btn_commit://提交按钮
                if (activity.validateInput()) {
                    // Only these two types are handled; any other type posts nothing.
                    if (activity.type.equals("doorPwd")) {//修改门口机密码
                        HttpPoster.postSuccessOnly(activity, "https://server.example/api/device/moddevpwd", "sn", activity.sn, "oldPwd", activity.oldInput, "newPwd", activity.newInput, "token", PrefsUtil.get(activity, "token", ""));
                    } else if (activity.type.equals("lockPwd")) {//修改门锁密码
                        HttpPoster.postSuccessOnly(activity, "https://server.example/api/device/modlockpwd", "sn", activity.sn, "oldPwd", activity.oldInput, "newPwd", activity.newInput, "token", PrefsUtil.get(activity, "token", ""));
                        // Only the lock branch closes the screen right after posting; the door
                        // branch leaves it open.
                        activity.finish();
                    }
                }
                break;
        }
    }
}

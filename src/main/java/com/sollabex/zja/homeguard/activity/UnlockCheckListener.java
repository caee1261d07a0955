/*
 * Sends a lock-permission update whenever the member's unlock checkbox changes. Each change posts
 * the device sn, the member phone and the stored token, with lockPermissions "1" when checked and
 * "0" when unchecked. The checkbox state is not changed afterwards here.
 */
package com.sollabex.zja.homeguard.activity;

import android.widget.CompoundButton;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.http.HttpPoster;

class UnlockCheckListener implements CompoundButton.OnCheckedChangeListener {

    final MemberMessageActivity memberMessageActivity;

    UnlockCheckListener(MemberMessageActivity memberMessageActivity) {
        this.memberMessageActivity = memberMessageActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            // Only the cb_unlock view triggers a request, and every checked change sends one,
            // including changes made from code.
            case R.id.cb_unlock:
                if (isChecked) {// 开启开锁权限
                    // Aside from the lockPermissions value, both branches send the same request.
                    // The token defaults to "" when absent.
                    HttpPoster.postSuccessOnly(
                            memberMessageActivity,
                            "https://m.api.example/cxqj/binding/setlockpermissions",
                            "sn", memberMessageActivity.sn, "telephone", memberMessageActivity.phone,
                            "lockPermissions", "1", "token",
                            PrefsUtil.getString(memberMessageActivity, "token", ""));
                } else {// 取消开锁权限
                    HttpPoster.postSuccessOnly(
                            memberMessageActivity,
                            "https://m.api.example/cxqj/binding/setlockpermissions",
                            "sn", memberMessageActivity.sn, "telephone", memberMessageActivity.phone,
                            "lockPermissions", "0", "token",
                            PrefsUtil.getString(memberMessageActivity, "token", ""));
                }
                break;

            // Other buttons sharing this listener are ignored.
            default:
                break;
        }
    }
}

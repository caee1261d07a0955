/*
 * Handles the buttons on the invitation screen. Every click first turns off the keyguard. Back and
 * refuse close the screen. Agree branches on activity.type. Some types post a bind acceptance with
 * the stored token, some also report the device location first, some open the password screen, and
 * some simply close. The location report uses the fields filled by GeocodeCallback plus the
 * coordinates, and is sent only when all four are non-empty.
 */
package com.sollabex.zja.homeguard.activity;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.StringUtils;
import com.sollabex.zja.homeguard.util.http.HttpPoster;

class InvitationClickListener implements View.OnClickListener {

    final InvitationActivity activity;

    InvitationClickListener(InvitationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 关闭锁屏
        KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        // This runs before the switch on the view id, so back and refuse turn off the keyguard
        // too.
        keyguardManager.newKeyguardLock("").disableKeyguard();
        switch (v.getId()) {
            // Back and refuse send nothing to the server. They only close the screen.
            case R.id.tv_back:
                activity.finish();
                break;
            case R.id.btn_refuse:
                activity.finish();
                break;
            case R.id.btn_agree:
                // activity.type must be non-null. An unrecognized value sends nothing and leaves
                // the screen open.
                if (activity.type.equals("inviteBind")) {
                    if (!StringUtils.isEmpty(activity.locationName) && !StringUtils.isEmpty(activity.locationDetail) &&
                            !StringUtils.isEmpty(activity.longitude) && !StringUtils.isEmpty(activity.latitude)) {
                        // addr joins name and detail with no separator. coordinate is
                        // "longitude,latitude", e.g. "116.4,39.9".
                        HttpPoster.postSuccessOnly(activity, "https://m.service.example/app/device/reportlocation",
                                "sn", activity.sn,
                                "addr", activity.locationName + activity.locationDetail,
                                "coordinate", activity.longitude + "," + activity.latitude);
                    }
                    // The acceptance is sent whether or not the location report went out. The
                    // screen isn't finished in this branch.
                    HttpPoster.postSuccessOnly(activity, "https://m.homeguard.example/cxqj/binding/acceptbind",
                            "telephone", activity.telephone,
                            "sn", activity.sn,
                            "token", PrefsUtil.getString(activity, "token", ""));
                } else if (activity.type.equals("scanBind")) {
                    // Scan binding posts its agreement with no location report.
                    HttpPoster.postSuccessOnly(activity, "https://m.homeguard.example/cxqj/binding/agreebind",
                            "telephone", activity.telephone,
                            "sn", activity.sn,
                            "token", PrefsUtil.getString(activity, "token", ""));
                } else if (activity.type.equals("adminAgree")) {
                    // The admin agreement only reports the location, if all four fields are set,
                    // and then closes.
                    if (!StringUtils.isEmpty(activity.locationName) && !StringUtils.isEmpty(activity.locationDetail) &&
                            !StringUtils.isEmpty(activity.longitude) && !StringUtils.isEmpty(activity.latitude)) {
                        HttpPoster.postSuccessOnly(activity, "https://m.service.example/app/device/reportlocation",
                                "sn", activity.sn,
                                "addr", activity.locationName + activity.locationDetail,
                                "coordinate", activity.longitude + "," + activity.latitude);
                    }
                    activity.finish();
                } else if (activity.type.equals("userDeleteBind")) {
                    // For these notice types, agree just closes the screen.
                    activity.finish();
                } else if (activity.type.equals("adminDeleteBind")) {
                    activity.finish();
                } else if (activity.type.equals("removeBind")) {
                    activity.finish();
                } else if (activity.type.equals("transferAdmin") || activity.type.equals("acceptBind")) {
                    activity.finish();
                } else if (activity.type.equals("activateBind")) {
                    if (!StringUtils.isEmpty(activity.locationName) && !StringUtils.isEmpty(activity.locationDetail) &&
                            !StringUtils.isEmpty(activity.longitude) && !StringUtils.isEmpty(activity.latitude)) {
                        HttpPoster.postSuccessOnly(activity, "https://m.service.example/app/device/reportlocation",
                                "sn", activity.sn,
                                "addr", activity.locationName + activity.locationDetail,
                                "coordinate", activity.longitude + "," + activity.latitude);
                    }
                    // Activation reports the location if it can, then opens the password-change
                    // chooser for this device.
                    Intent chooseIntent = new Intent(activity, ChooseChangePwdActivity.class);
                    chooseIntent.putExtra("sn", activity.sn);
                    // Passes the door password saved under "doorPwd" + sn, or "admin" when none
                    // has been saved.
                    chooseIntent.putExtra("pwd", PrefsUtil.getString(activity, "doorPwd" + activity.sn, "admin"));
                    activity.startActivity(chooseIntent);
                    activity.finish();
                } else if (activity.type.equals("weixinBind")) {
                    // This branch sends activity.id instead of telephone and sn, with isAdmin
                    // always "1".
                    HttpPoster.postSuccessOnly(activity, "https://m.homeguard.example/cxqj/binding/agreewecbind",
                            "id", activity.id,
                            "isAdmin", "1",
                            "token", PrefsUtil.getString(activity, "token", ""));
                }
                break;
        }
    }
}

/*
 * Routes taps on the message screen's category rows to their detail screens. Every row except the
 * cat eye row opens OtherActivity with a category label under "type" and "msg" set to true. The
 * cat eye row opens CatEyeDeviceActivity with no extras. A view id that matches no case starts
 * nothing.
 */
package com.sollabex.zja.homeguard.fragment;

import android.content.Intent;
import android.view.View;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.activity.CatEyeDeviceActivity;
import com.sollabex.zja.homeguard.activity.OtherActivity;

class MsgClickListener implements View.OnClickListener {
    final MsgFragment fragment;

    MsgClickListener(MsgFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        // A fresh Intent is built for each click and is started only inside a matching case.
        Intent intent = new Intent();
        switch(view.getId()) {
        case R.id.rl_camera_msg: ///摄像头消息
            intent.setClass(fragment.activity, OtherActivity.class);
            // The label comes from string resources, so the value passed under "type" depends on
            // the current locale.
            intent.putExtra("type", fragment.activity.getString(R.string.camera));
            intent.putExtra("msg", true);
            fragment.startActivity(intent);
            break;
        case R.id.rl_cat_eye_msg: ///猫眼设备消息
            intent.setClass(fragment.activity, CatEyeDeviceActivity.class);
            fragment.startActivity(intent);
            break;
        case R.id.rl_door_lock_msg:///门锁消息
            intent.setClass(fragment.activity, OtherActivity.class);
            intent.putExtra("type", fragment.activity.getString(R.string.doorlock_msg));
            intent.putExtra("msg", true);
            fragment.startActivity(intent);
            break;
        case R.id.rl_gas_call_msg:///燃气呼救
            intent.setClass(fragment.activity, OtherActivity.class);
            intent.putExtra("type", fragment.activity.getString(R.string.gas_call));
            intent.putExtra("msg", true);
            fragment.startActivity(intent);
            break;
        case R.id.rl_smoke_call_msg:///烟感呼救
            intent.setClass(fragment.activity, OtherActivity.class);
            intent.putExtra("type", fragment.activity.getString(R.string.smoke_call));
            intent.putExtra("msg", true);
            fragment.startActivity(intent);
            break;
        // The last case needs no break because nothing follows it in the switch.
        case R.id.rl_wifi_msg:
            intent.setClass(fragment.activity, OtherActivity.class);
            intent.putExtra("type", fragment.activity.getString(R.string.WIFI));
            intent.putExtra("msg", true);
            fragment.startActivity(intent);
        }

    }
}

/*
 * Routes the Wi-Fi setup buttons. Back finishes. "Device online" skips Wi-Fi entry, opens the QR
 * scanner with type "minione" and closes this screen. Next runs the activity's submitWifi, which
 * checks the input and moves on.
 */
package com.sollabex.zja.homeguard.activity.bindguide;

import android.content.Intent;
import android.view.View;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.zxing.activity.CaptureActivity;

class SetWifiClickListener implements View.OnClickListener {
    final SetWifiActivity activity;

    SetWifiClickListener(SetWifiActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back://返回上一级
                activity.finish();
                break;
            case R.id.btn_device_online://设备上线
                Intent intent = new Intent(activity, CaptureActivity.class);
                intent.putExtra("type","minione");
                activity.startActivity(intent);
                activity.finish();
                break;
            case R.id.btn_next://下一步
                activity.submitWifi();
                break;
        }
    }
}

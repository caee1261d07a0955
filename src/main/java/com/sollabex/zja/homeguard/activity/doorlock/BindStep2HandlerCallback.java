package com.sollabex.zja.homeguard.activity.doorlock;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class BindStep2HandlerCallback implements Handler.Callback {

    final BindStep2Activity activity;

    BindStep2HandlerCallback(BindStep2Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // ping
                activity.pingDevice();
                break;
            case 2:  //发出接下来的请求
                activity.fpingDevice();
                break;
            case 3: // device found, go on with configuration
                activity.bootView.setVisibility(View.GONE);
                activity.redOnView.setVisibility(View.GONE);
                activity.gifView.setVisibility(View.GONE);
                activity.nextStepLayout.setVisibility(View.GONE);
                activity.configureWifi();
                break;
            case 4: // timeout
                Toast.makeText(activity, "bind devices time out!", Toast.LENGTH_SHORT).show();
                activity.initViews();
                break;
        }
        return true;
    }
}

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
                // The search is over: the timeout must not reset the Wi-Fi form while it is filled in.
                activity.handler.removeMessages(4);
                activity.bootView.setVisibility(View.GONE);
                activity.redOnView.setVisibility(View.GONE);
                activity.gifView.setVisibility(View.GONE);
                activity.nextStepLayout.setVisibility(View.GONE);
                activity.configureWifi();
                break;
            case 4: // timeout
                Toast.makeText(activity, "bind devices time out!", Toast.LENGTH_SHORT).show();
                // Stops the ping/fping loop; going to the Wi-Fi settings again starts a new search.
                activity.handler.removeCallbacksAndMessages(null);
                activity.initViews();
                break;
        }
        return true;
    }
}

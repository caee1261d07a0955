/*
 * Handles the server login reply sent to the splash screen's handler, casting message.obj to
 * ResponseServer1. A reply whose h.e equals 200 is only logged with the current time. Any other
 * value also shows a connection-failure toast, and a null reply or null h is only logged as a
 * failure. The message is then passed to the base Handler.
 */
package com.sollabex.zja.homeguard.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.Player.web.response.ResponseServer1;
import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.util.ToastUtil;

class SplashLoginHandler extends Handler {
    final SplashActivity activity;

    SplashLoginHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        ResponseServer1 response = (ResponseServer1)message.obj;
        if(response != null && response.h != null) {
            if(response.h.e == 200) {
                Log.d("loginServerSuccess", "" + System.currentTimeMillis());
            } else {
                ToastUtil.showToast(this.activity, this.activity.getString(R.string.connectserverfail));
                Log.d("loginServerFailed", "" + System.currentTimeMillis());
            }
        } else {
            Log.d("loginServerFailed", "" + System.currentTimeMillis());
        }

        super.handleMessage(message);
    }
}

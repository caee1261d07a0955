/*
 * Receives a server login result as a message on the looper of the thread that built this handler.
 * A response whose h.e is 200 is only logged as success. Any other code also shows the
 * connect-failure toast. Every message is then passed on to the base Handler.
 */
package com.sollabex.zja.homeguard.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.Player.web.response.ResponseServer1;
import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.util.ToastUtil;

class LoginResultHandler extends Handler {
    final CatEyeActivity activity;

    LoginResultHandler(CatEyeActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must hold a ResponseServer1. A null response or a missing h is only logged, with
        // no toast.
        ResponseServer1 response = (ResponseServer1) msg.obj;
        if (response==null||response.h==null){
            Log.d("loginServerFailed",""+System.currentTimeMillis());
        }else if (response.h.e== 200){
            Log.d("loginServerSuccess",""+System.currentTimeMillis());
        }else {
            ToastUtil.showToast(activity,activity.getString(R.string.connectserverfail));
            Log.d("loginServerFailed",""+System.currentTimeMillis());
        }
        super.handleMessage(msg);
    }
}

/*
 * Handles a server connection reply for MainActivity by logging a timestamped success or failure
 * tag. It shows a connection-failure toast only when a reply with non-null h arrived and its e
 * value is not 200.
 */
package com.sollabex.zja.homeguard.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.Player.web.response.ResponseServer1;
import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.util.ToastUtil;

/**
 * Handles the server connection result; msg.obj must be a ResponseServer1 or null, anything else
 * throws ClassCastException.
 */
class MainServerHandler extends Handler {

    final MainActivity mainActivity;

    MainServerHandler(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        ResponseServer1 serverRsp = (ResponseServer1) msg.obj;
        if (serverRsp != null && serverRsp.h != null) {
            if (serverRsp.h.e == 200) {// 成功
                Log.d("loginServerSuccess", System.currentTimeMillis() + "");

            } else {// 失败
                ToastUtil.showToast(mainActivity, mainActivity.getString(R.string.connectserverfail));
                Log.d("loginServerFailed", System.currentTimeMillis() + "");
            }
        } else {//失败
            // A null reply or a null h is logged as a failure without any toast.
            Log.d("loginServerFailed", System.currentTimeMillis() + "");
        }

        // The base Handler implementation does nothing, so this call adds no behaviour.
        super.handleMessage(msg);
    }
}

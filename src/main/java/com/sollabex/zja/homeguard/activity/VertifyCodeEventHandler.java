/*
 * Forwards each SMSSDK event to the activity's resultHandler, packing event into arg1, result into
 * arg2 and data into obj, so VertifyCodeResultHandler handles it on that handler's thread.
 */
package com.sollabex.zja.homeguard.activity;

import android.os.Message;

import cn.smssdk.EventHandler;

class VertifyCodeEventHandler extends EventHandler {
    final VertifyCodeActivity activity;

    VertifyCodeEventHandler(VertifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterEvent(int event, int result, Object data) {
        super.afterEvent(event, result, data);
        Message message = new Message();
        message.arg1 = event;
        message.arg2 = result;
        message.obj = data;
        this.activity.resultHandler.sendMessage(message);
    }
}

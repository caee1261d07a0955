/*
 * Cancel button of the dialog activity: it posts a MsgEvent of "cancel" tagged "installApk" on the
 * default EventBus, then has the application finish its other activities.
 */
package com.sollabex.zja.homeguard.activity;

import android.view.View;

import com.sollabex.zja.homeguard.application.MyApplication;
import com.sollabex.zja.homeguard.event.MsgEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * dialog取消监听
 */
class DialogUtilsCancelListener implements View.OnClickListener {

    final DialogUtilsActivity activity;

    DialogUtilsCancelListener(DialogUtilsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        EventBus.getDefault().post(new MsgEvent("cancel", "installApk"));
        MyApplication.getInstance().finishOtherActivities();
    }

}

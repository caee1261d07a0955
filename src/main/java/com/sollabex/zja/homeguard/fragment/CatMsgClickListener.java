/*
 * Handles taps on the message rows of CatMsgFragment. Each message row opens CatEyeMsgActivity
 * with its own "position" extra and sets the current device's unread counts in the shared
 * SessionHelper.messageCounts map to 0. It then writes the whole map back as JSON under the
 * "message" preference, which MsgFragment sums for its badge. The ll_noBind row opens
 * SelectDeviceActivity instead.
 */
package com.sollabex.zja.homeguard.fragment;

import android.content.Intent;
import android.view.View;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.activity.CatEyeMsgActivity;
import com.sollabex.zja.homeguard.activity.bindguide.SelectDeviceActivity;
import com.sollabex.zja.homeguard.util.PrefsUtil;

/**
 * 猫眼警报点击事件
 */

 class CatMsgClickListener implements View.OnClickListener {

    /**
     * Owning fragment. Every message-row click reads its activity, currentDevice and gson, so
     * currentDevice must be set before any of those rows is tapped.
     */
    final CatMsgFragment fragment;

    CatMsgClickListener(CatMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // Built before the switch and shared by the four message cases; the ll_noBind and default
        // cases leave it unused.
        Intent intent = new Intent(fragment.activity, CatEyeMsgActivity.class);

        switch (v.getId()) {
            case R.id.rl_pirMsg:
                // Each row passes a different "position": 1 here, then 0, 2 and 3 in the cases
                // below.
                intent.putExtra("position", 1);
                fragment.startActivity(intent);
                // Keys are the device serial plus a type suffix. For serial "X1" this sets "X16"
                // to 0, the key MsgFragment adds into pirNum. The map is then reserialised in
                // full, so the stored JSON matches memory.
                SessionHelper.messageCounts.put(fragment.currentDevice.getSn() + "6", 0);
                String output = fragment.gson.toJson(SessionHelper.messageCounts);
                PrefsUtil.putString(fragment.activity, "message", output);
                break;

            case R.id.rl_callMsg:
                intent.putExtra("position", 0);
                fragment.startActivity(intent);
                SessionHelper.messageCounts.put(fragment.currentDevice.getSn() + "7", 0);
                String callOutput = fragment.gson.toJson(SessionHelper.messageCounts);
                PrefsUtil.putString(fragment.activity, "message", callOutput);
                break;

            case R.id.rl_lockMsg:
                intent.putExtra("position", 2);
                fragment.startActivity(intent);
                // Suffixes 11 to 15 are cleared together because MsgFragment folds all five into
                // one lock count; a missing key is simply added with 0.
                SessionHelper.messageCounts.put(fragment.currentDevice.getSn() + "11", 0);
                SessionHelper.messageCounts.put(fragment.currentDevice.getSn() + "12", 0);
                SessionHelper.messageCounts.put(fragment.currentDevice.getSn() + "13", 0);
                SessionHelper.messageCounts.put(fragment.currentDevice.getSn() + "14", 0);
                SessionHelper.messageCounts.put(fragment.currentDevice.getSn() + "15", 0);

                String lockOutput = fragment.gson.toJson(SessionHelper.messageCounts);
                PrefsUtil.putString(fragment.activity, "message", lockOutput);
                break;
            case R.id.rl_bindMsg:
                intent.putExtra("position", 3);
                fragment.startActivity(intent);
                // Suffix 25 is the one MsgFragment sums into catDownNum.
                SessionHelper.messageCounts.put(fragment.currentDevice.getSn() + "25", 0);

                String bindOutput = fragment.gson.toJson(SessionHelper.messageCounts);
                PrefsUtil.putString(fragment.activity, "message", bindOutput);
                break;

            case R.id.ll_noBind:
                //绑定猫眼引导界面跳转
                Intent bindCatIntent = new Intent(fragment.activity, SelectDeviceActivity.class);
                fragment.startActivity(bindCatIntent);
                break;
            // Any other view id does nothing.
            default:
                break;
        }
    }
}

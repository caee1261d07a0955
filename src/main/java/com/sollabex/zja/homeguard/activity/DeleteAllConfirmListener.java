/*
 * Confirms deleting every message of the current device and message type: it posts the device
 * serial number, the type and the token with no id list, then leaves edit mode.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.DialogInterface;
import android.view.View;

import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.util.http.HttpPoster;
import com.sollabex.zja.homeguard.util.PrefsUtil;

class DeleteAllConfirmListener implements DialogInterface.OnClickListener {

    final CatEyeMsgActivity activity;

    DeleteAllConfirmListener(CatEyeMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //删除全部消息
        HttpPoster.postSuccessOnly(activity, "https://m.doorbell.example/app/devmsg/delmsg", "sn", activity.device.getSn(), "alarmType", activity.msgType, "token", PrefsUtil.get(activity, "token", ""));
        // A reply without chosen positions reloads the current page.
        activity.selectedPositions.clear();
        dialog.dismiss();
        activity.setButton.setText("\u5220\u9664");
        activity.deleteLayout.setVisibility(View.GONE);
        // Cleared before the refresh so the fragments redraw out of edit mode.
        SessionHelper.isEditMode = false;
        activity.refreshFragment();
    }
}

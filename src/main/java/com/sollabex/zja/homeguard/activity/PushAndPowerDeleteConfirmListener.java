/*
 * Confirms deletion of the device's messages of the activity's msgCode type. It then clears the
 * chosen positions and leaves edit mode, with the same steps the clear listener takes.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.DialogInterface;
import android.view.View;

import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.http.HttpPoster;

// 推送与省电配置页面的删除
class PushAndPowerDeleteConfirmListener implements DialogInterface.OnClickListener {
    final PushAndPowerActivity activity;

    PushAndPowerDeleteConfirmListener(PushAndPowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The request carries only the serial number, alarm type and token, not the chosen
        // positions, and it is issued before any local state is reset.
        HttpPoster.postSuccessOnly(this.activity, "https://m.service.example/app/devmsg/delmsg",new String[]{
                "sn", this.activity.device.getSn(),"alarmType", this.activity.msgCode, "token", PrefsUtil.getString(this.activity, "token", "")});
        // A reply without chosen positions reloads the current page.
        this.activity.chosenPositions.clear();
        dialog.dismiss();
        this.activity.setView.setText("删除");
        this.activity.deleteLayout.setVisibility(View.GONE);
        // isEditMode is static shared state, so the page refreshed next reads edit mode as off.
        SessionHelper.isEditMode = false;
        this.activity.refreshCurrentFragment();
    }
}

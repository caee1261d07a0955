package com.sollabex.zja.homeguard.activity;

import android.content.DialogInterface;
import android.view.View;

import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.http.HttpPoster;

/**
 * Confirm handler for deleting all messages of the current type. It sends one delete request keyed
 * by device serial, alarm type and token, with no message ids.
 */
class MsgDeleteAllConfirmListener implements DialogInterface.OnClickListener {
	final MsgActivity activity;
	
	MsgDeleteAllConfirmListener(MsgActivity msgActivity)
    {
		activity = msgActivity;
    }
	
	@Override
	public void onClick(DialogInterface dialog, int which)
    {
        HttpPoster.postSuccessOnly(activity, "https://m.homeguard.example/cxqj/devmsg/delmsg", new String[] {
            "sn", MsgActivity.deviceData.getSn(), "alarmType", activity.typeCode, "token", PrefsUtil.getString(activity, "token", "")
        });
        // A reply without chosen positions reloads the current page.
        activity.selectedPositions.clear();
        dialog.dismiss();
        activity.editButton.setText("\u5220\u9664");
        activity.deleteLayout.setVisibility(View.GONE);
        // Clearing the shared edit-mode flag before the refresh redraws the page out of selection
        // mode.
        SessionHelper.isEditMode = false;
        activity.refreshCurrentPage();
    }
	
}

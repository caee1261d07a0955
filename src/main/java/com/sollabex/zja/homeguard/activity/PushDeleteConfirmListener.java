/*
 * Deletes the chosen messages for PushAndPowerActivity. It joins the ids into one comma-separated
 * string and posts it with the device serial, the alarm type and the token. It then empties the id
 * list, dismisses the dialog, leaves edit mode and refreshes the current fragment.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.DialogInterface;
import android.view.View;

import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.http.HttpPoster;
import com.superlog.SLog;

import java.util.ArrayList;

class PushDeleteConfirmListener implements
		DialogInterface.OnClickListener {
	final PushAndPowerActivity activity;
	final ArrayList<String> ids;
	
	/**
	 * ids : 待删除的消息id集
	 */
	PushDeleteConfirmListener(PushAndPowerActivity activity, ArrayList<String> ids)
    {
		this.activity = activity;
        this.ids = ids;
    }
	
	@Override
	public void onClick(DialogInterface dialog, int which)
    {
		// Joins the ids with commas: ["12","15","20"] gives "12,15,20"; an empty list gives "".
		String joinedIds = "";
		for (int j = 0; j < ids.size(); j++) {
			if (j == ids.size() - 1) {
				joinedIds = joinedIds + ids.get(j);
			} else {
				joinedIds = joinedIds + ids.get(j) + ",";
			}
		}
		SLog.d(joinedIds);
		
		HttpPoster.postSuccessOnly(activity, "https://m.service.example/app/devmsg/delmsg", new String[] {
			    "sn", activity.device.getSn(), "alarmType", activity.msgCode, "ids", joinedIds, "token", PrefsUtil.getString(activity, "token", "")
			});
		// The list is cleared only after the joined string is built. The field is the list that
		// was passed in, so the caller's list is emptied too.
		ids.clear();
		dialog.dismiss();
		activity.setView.setText("删除");
		activity.deleteLayout.setVisibility(View.GONE);
		// Edit mode is switched off before refreshCurrentFragment, so the refresh already sees the
		// flag as false.
		SessionHelper.isEditMode = false;
		activity.refreshCurrentFragment();
    }
    
	
}

/*
 * Dialog handler that drops a pending message deletion on PushAndPowerActivity. It empties the id
 * list it was given, closes the dialog, leaves edit mode and refreshes the current fragment.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.DialogInterface;
import android.view.View;

import com.sollabex.zja.homeguard.common.SessionHelper;

import java.util.ArrayList;

class DeleteSelectionClearListener implements
		DialogInterface.OnClickListener {
	final PushAndPowerActivity activity;
	final ArrayList ids;
	
	/**
	 * msgs : 待删除的消息id集
	 */
	DeleteSelectionClearListener(PushAndPowerActivity activity, ArrayList msgs)
    {
		this.activity = activity;
        this.ids = msgs;
    }
	
	@Override
	public void onClick(DialogInterface dialog, int which)
    {
		// The field holds the same list that was passed in, so clearing it also empties the
		// caller's list.
		ids.clear();
		dialog.dismiss();
		activity.setView.setText("删除");
		activity.deleteLayout.setVisibility(View.GONE);
		SessionHelper.isEditMode = false;
		activity.refreshCurrentFragment();
    }
	
	
}

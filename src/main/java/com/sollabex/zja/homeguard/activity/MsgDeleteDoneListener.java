/*
 * Closes the dialog and leaves delete mode on MsgActivity. It resets the button label and the
 * delete bar, clears the shared SessionHelper.isEditMode flag and reloads the current page.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.DialogInterface;
import android.view.View;

import com.sollabex.zja.homeguard.common.SessionHelper;

class MsgDeleteDoneListener implements
		DialogInterface.OnClickListener {

	final MsgActivity activity;

	MsgDeleteDoneListener(MsgActivity msgActivity) {
		activity = msgActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.editButton.setText("删除");
		activity.deleteLayout.setVisibility(View.GONE);
		SessionHelper.isEditMode = false;
		activity.refreshCurrentPage();
	}

}

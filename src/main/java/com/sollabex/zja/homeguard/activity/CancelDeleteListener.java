/*
 * Handles the cancel choice of the delete dialog: it closes the dialog and leaves edit mode
 * without sending any request, restoring the set button's default label and hiding the delete bar.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.DialogInterface;
import android.view.View;

import com.sollabex.zja.homeguard.common.SessionHelper;

class CancelDeleteListener implements DialogInterface.OnClickListener {

    final CatEyeMsgActivity activity;

    CancelDeleteListener(CatEyeMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.setButton.setText("\u5220\u9664");
        activity.deleteLayout.setVisibility(View.GONE);
        // Cleared before refreshFragment so the redrawn fragments read edit mode as off.
        SessionHelper.isEditMode = false;
        activity.refreshFragment();
    }
}

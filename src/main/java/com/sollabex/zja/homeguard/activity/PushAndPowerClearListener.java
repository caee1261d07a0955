/*
 * Dialog handler that leaves delete mode without deleting anything: it dismisses the dialog,
 * resets the action text, hides the delete bar, clears the shared edit-mode flag and refreshes the
 * current page.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.DialogInterface;
import android.view.View;

import com.sollabex.zja.homeguard.common.SessionHelper;

class PushAndPowerClearListener implements DialogInterface.OnClickListener {
    final PushAndPowerActivity activity;

    PushAndPowerClearListener(PushAndPowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.setView.setText("删除");
        this.activity.deleteLayout.setVisibility(View.GONE);
        SessionHelper.isEditMode = false;
        this.activity.refreshCurrentFragment();
    }
}

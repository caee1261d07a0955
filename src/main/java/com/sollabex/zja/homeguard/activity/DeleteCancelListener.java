/*
 * Backs out of a pending delete: it discards the chosen paths, closes the dialog, leaves delete
 * mode and redraws the current list so selection marks go away.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.DialogInterface;

import com.sollabex.zja.homeguard.common.SessionHelper;

class DeleteCancelListener implements DialogInterface.OnClickListener {

    final LocalFileActivity activity;

    DeleteCancelListener(LocalFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deletedPaths.clear();
        dialog.dismiss();
        SessionHelper.isFileDeleteMode = false;
        activity.refreshCurrentAdapter();
    }
}

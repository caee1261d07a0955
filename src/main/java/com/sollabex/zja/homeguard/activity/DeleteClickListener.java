/*
 * Toggles the local-file screen between browsing and delete mode from one button, whose label
 * switches between delete and OK, and asks for confirmation when paths are selected.
 */
package com.sollabex.zja.homeguard.activity;

import android.view.View;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.adapter.FileImageAdapter;
import com.sollabex.zja.homeguard.common.SessionHelper;

class DeleteClickListener implements View.OnClickListener {

    final LocalFileActivity activity;

    DeleteClickListener(LocalFileActivity activity) {
        this.activity = activity;
    }

    /**
     * SessionHelper.isFileDeleteMode serves as the delete-mode flag here.
     */
    @Override
    public void onClick(View v) {
        if (SessionHelper.isFileDeleteMode) {
            activity.deleteText.setText(activity.getString(R.string.delete));
            // Confirming with at least one path selected opens the dialog and keeps delete mode on
            // until the dialog is answered. With nothing selected, it simply drops back to
            // browsing.
            if (FileImageAdapter.deletePath.size() > 0) {
                activity.showDeleteDialog();
            } else {
                SessionHelper.isFileDeleteMode = false;
            }
        } else {
            SessionHelper.isFileDeleteMode = true;
            activity.deleteText.setText(activity.getString(R.string.OK));
        }
        // The adapter is redrawn in every branch so the items show the selection state that fits
        // the new mode.
        activity.refreshCurrentAdapter();
    }
}

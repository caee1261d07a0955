/*
 * Handles the confirm button of the delete dialog by starting the file deletion on a worker
 * thread.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final LocalFileActivity activity;

    DeleteConfirmListener(LocalFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Deletion runs off the UI thread; the dialog click only starts it.
        new DeleteFilesThread(this).start();
    }
}

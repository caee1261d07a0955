/*
 * Deletes every file in the activity's deletedPaths on a worker thread, then reports back to the
 * activity's handler.
 */
package com.sollabex.zja.homeguard.activity;

import android.os.Message;

import java.io.File;

class DeleteFilesThread extends Thread {

    final DeleteConfirmListener confirmListener;

    DeleteFilesThread(DeleteConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void run() {
        super.run();
        // The return value of delete is ignored, so a file that cannot be removed is skipped
        // without notice.
        for (int i = 0; i < confirmListener.activity.deletedPaths.size(); i++) {
            File f = new File(confirmListener.activity.deletedPaths.get(i));
            f.delete();
        }
        // what 1 is the code FileHandler treats as deletion finished, which reloads the file
        // lists.
        Message message = Message.obtain();
        message.what = 1;
        confirmListener.activity.handler.sendMessage(message);
    }
}

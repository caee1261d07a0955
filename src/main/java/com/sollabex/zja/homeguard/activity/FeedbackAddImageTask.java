/*
 * Runs on the UI thread after a feedback photo is compressed. It adds the image to the photo
 * lists, saves it to a file, dismisses the progress dialog and rebuilds the grid adapter.
 */
package com.sollabex.zja.homeguard.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.sollabex.zja.homeguard.adapter.PhotoAdapter;
import com.sollabex.zja.homeguard.util.ImageSaver;

import java.io.File;

class FeedbackAddImageTask implements Runnable {

    final FeedbackCompressTask task;
    final Bitmap bitmap;

    FeedbackAddImageTask(FeedbackCompressTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // A null bitmap adds nothing, but the dialog is still dismissed and the grid still
        // rebuilt.
        if (bitmap != null) {
            task.activity.photoDrawables.add(new BitmapDrawable(null, bitmap));
            // The name uses the count after the add, so the first photo is saved as advice1.jpg
            // and the second as advice2.jpg.
            String path = ImageSaver.saveBitmap(task.activity,
                    "advice" + task.activity.photoDrawables.size() + ".jpg", bitmap);
            task.activity.photoPaths.add(path);
            task.activity.photoFiles.add(new File(path));
        }
        if (task.activity.progressDialog != null && task.activity.progressDialog.isShowing()) {
            task.activity.progressDialog.dismiss();
        }
        // A new adapter is built each time instead of notifying the old one.
        task.activity.photoAdapter = new PhotoAdapter(task.activity,
                task.activity.photoDrawables, task.activity.photoPaths);
        task.activity.photoGrid.setAdapter(task.activity.photoAdapter);
    }
}

/*
 * Compresses a picked bitmap on whatever thread runs it, then hands the result to
 * FeedbackAddImageTask on the UI thread.
 */
package com.sollabex.zja.homeguard.activity;

import android.graphics.Bitmap;

class FeedbackCompressTask implements Runnable {

    final FeedbackActivity activity;
    final Bitmap bitmap;

    FeedbackCompressTask(FeedbackActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        Bitmap bm = FeedbackActivity.compressBitmap(activity, bitmap);
        // The view work must happen on the UI thread, so the result is posted there.
        activity.runOnUiThread(new FeedbackAddImageTask(this, bm));
    }
}

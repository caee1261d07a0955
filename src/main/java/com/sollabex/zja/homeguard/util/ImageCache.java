/*
 * displayImage looks the path up in the static cache and, on a miss, starts a ThumbnailTask on the
 * shared thread pool; the task builds the bitmap in the background, then on the main thread caches
 * any non-null result and sets it. Callers must set the view's tag to the path first, or a fetched
 * thumbnail is cached but not shown.
 */
package com.sollabex.zja.homeguard.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.widget.ImageView;

import java.util.HashMap;

/**
 * Video thumbnails for list rows: made off the main thread from a local file or a URL, kept in
 * memory, and set only while the view's tag still names the same video (rows are recycled).
 */
public class ImageCache {

    /**
     * Bounded in bytes rather than entries: the budget is a sixteenth of the heap limit (8 MiB for
     * a 128 MiB heap), and sizeOf counts each bitmap's byte count against it.
     */
    private static final LruCache<String, Bitmap> CACHE =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 16)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    public void displayImage(String path, ImageView view) {
        Bitmap bitmap = CACHE.get(path);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            // A hit is set without checking the tag; two misses on one path each start a task,
            // since pending work is not recorded.
            new ThumbnailTask(path, view).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    static Bitmap createThumbnail(String path) {
        // Any path not starting with "http" is read as a local file.
        if (!path.startsWith("http")) {
            return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path, new HashMap<String, String>());
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            Log.w("ImageCache", "no thumbnail for " + path + ": " + e);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    static class ThumbnailTask extends AsyncTask<Void, Void, Bitmap> {

        final String path;
        final ImageView view;

        ThumbnailTask(String path, ImageView view) {
            this.path = path;
            this.view = view;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            return createThumbnail(path);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap == null) {
                return;
            }
            CACHE.put(path, bitmap);
            if (path.equals(view.getTag())) {
                view.setImageBitmap(bitmap);
            }
        }
    }
}

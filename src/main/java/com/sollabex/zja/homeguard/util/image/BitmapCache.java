/*
 * Every instance reads and writes one static LruCache sized in bytes to a sixteenth of the heap
 * limit; a null URL misses and null pairs are dropped, since LruCache rejects null keys and
 * values.
 */
package com.sollabex.zja.homeguard.util.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Memory cache of pictures by URL, shared by all instances.
 */
public class BitmapCache {

    private static final LruCache<String, Bitmap> CACHE =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 16)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    public Bitmap getBitmap(String url) {
        return url == null ? null : CACHE.get(url);
    }

    public void putBitmap(String url, Bitmap bitmap) {
        if (url != null && bitmap != null) {
            CACHE.put(url, bitmap);
        }
    }
}

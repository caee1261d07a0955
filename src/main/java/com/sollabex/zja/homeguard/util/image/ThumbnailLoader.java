package com.sollabex.zja.homeguard.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a picture (e.g. an avatar). Call it off the main thread.
 */
public class ThumbnailLoader {

    /**
     * Returns the decoded picture at url, or null when it cannot be fetched or decoded.
     *
     * @param options decode options, null for the defaults
     */
    public static Bitmap fetchBitmap(String url, BitmapFactory.Options options) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try {
                InputStream in = connection.getInputStream();
                try {
                    return BitmapFactory.decodeStream(in, null, options);
                } finally {
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.w("ThumbnailLoader", "cannot fetch " + url + ": " + e);
            return null;
        }
    }
}

package com.sollabex.zja.homeguard.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes pictures and copies files.
 */
public class ImageSaver {

    /**
     * Copies from to to; an existing target is replaced only when overwrite is set. A missing
     * source copies nothing.
     */
    public static void copyFile(File from, File to, boolean overwrite) {
        if (!from.isFile() || (to.exists() && !overwrite)) {
            return;
        }
        to.getParentFile().mkdirs();
        try {
            InputStream in = new FileInputStream(from);
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
        } catch (IOException e) {
            Log.w("ImageSaver", "copy failed: " + from, e);
        }
    }

    /**
     * Saves the bitmap as a JPEG named name in the app's cache folder and returns its path, or
     * null when it cannot be written.
     */
    public static String saveBitmap(Context context, String name, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), name);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.w("ImageSaver", "save failed: " + file, e);
            return null;
        }
    }
}

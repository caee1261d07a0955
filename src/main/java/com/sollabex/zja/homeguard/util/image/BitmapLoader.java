package com.sollabex.zja.homeguard.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.talririo.utils.JfgMD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Disk cache of pictures by URL, in <external storage>/SmartHome/cache/ (one PNG per URL, named by
 * the URL's MD5).
 */
public class BitmapLoader {

    private File fileFor(String url) {
        return new File(Environment.getExternalStorageDirectory(),
                "SmartHome/cache/" + JfgMD5Util.lowerCaseMD5(url) + ".png");
    }

    /**
     * The cached picture of url, or null when there is none.
     */
    public Bitmap load(String url) {
        if (url == null) {
            return null;
        }
        File file = fileFor(url);
        return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public void cacheBitmap(String url, Bitmap bitmap) {
        if (url == null || bitmap == null) {
            return;
        }
        File file = fileFor(url);
        file.getParentFile().mkdirs();
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.w("BitmapLoader", "cannot cache " + url + ": " + e);
        }
    }
}

package com.sollabex.zja.homeguard.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The folders of the user's local pictures and videos, <external storage>/SmartHome/{picture,video}/
 * <phone>: the folders LocalFileActivity lists.
 */
public class StorageUtil {

    private static StorageUtil instance;

    private final Context context;

    private StorageUtil(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        instance = new StorageUtil(context.getApplicationContext());
    }

    /**
     * Null until init has been called.
     */
    public static StorageUtil getInstance() {
        return instance;
    }

    public File getVideoDir() {
        return userDir("video");
    }

    public File getPictureDir() {
        return userDir("picture");
    }

    private File userDir(String kind) {
        File dir = new File(Environment.getExternalStorageDirectory(),
                "SmartHome/" + kind + "/" + PrefsUtil.getString(context, "myPhone", ""));
        dir.mkdirs();
        return dir;
    }
}

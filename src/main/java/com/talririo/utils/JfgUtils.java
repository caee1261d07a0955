package com.talririo.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Helpers of the SDK: package version and signature, snapshot decoding, date format, closing
 * streams.
 */
public class JfgUtils {

    private static final String TAG = "JfgUtils";

    public static final DateFormat DetailedDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    /**
     * versionName of the app, "" when it cannot be read.
     */
    public static String getVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getVersion: " + e.getMessage());
            return "";
        }
    }

    /**
     * SHA-1 of the first signing certificate as upper-case hex without separators, "" when the
     * package carries no signature.
     */
    @SuppressWarnings("deprecation")
    public static String getSignatures(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            Log.e(TAG, "getSignatures: " + e.getMessage());
            return "";
        }
    }

    /**
     * Turns a snapshot into a Bitmap: width * height RGBA pixels, or else an encoded image (JPEG,
     * PNG). Returns null when the bytes are neither.
     */
    public static Bitmap byte2bitmap(int width, int height, byte[] data) {
        if (width > 0 && height > 0 && data.length == width * height * 4) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(data));
            return bitmap;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static void closeIO(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

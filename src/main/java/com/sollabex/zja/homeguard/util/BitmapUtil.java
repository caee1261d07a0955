package com.sollabex.zja.homeguard.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Builds the blurred header picture of the profile screens from the user's avatar.
 */
public class BitmapUtil {

    /** The header is twice as wide as it is high. */
    private static final int ASPECT = 2;
    /** Blur by drawing a picture this many times smaller and scaling it back up. */
    private static final int BLUR = 16;

    /**
     * Center-crops the avatar to a screen-wide header, blurs it and darkens it a little so the
     * text drawn over it stays readable.
     */
    public static Bitmap createTopBitmap(Bitmap source, Context context) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = width / ASPECT;

        // the largest centred part of the source with the header's aspect
        int cropWidth = source.getWidth();
        int cropHeight = cropWidth / ASPECT;
        if (cropHeight > source.getHeight()) {
            cropHeight = source.getHeight();
            cropWidth = cropHeight * ASPECT;
        }
        int left = (source.getWidth() - cropWidth) / 2;
        int top = (source.getHeight() - cropHeight) / 2;
        Rect crop = new Rect(left, top, left + cropWidth, top + cropHeight);

        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        Bitmap small = Bitmap.createBitmap(Math.max(1, width / BLUR), Math.max(1, height / BLUR),
                Bitmap.Config.ARGB_8888);
        new Canvas(small).drawBitmap(source, crop, new Rect(0, 0, small.getWidth(), small.getHeight()), paint);

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(small, null, new Rect(0, 0, width, height), paint);
        canvas.drawColor(Color.argb(60, 0, 0, 0));
        small.recycle();
        return result;
    }
}

/*
 * Shows the user's avatar header once a background fetch finishes. BitmapLoadThread posts the
 * fetched bitmap with arg1 set to 1, and this handler, on the looper it was created on, turns it
 * into the header image and caches it.
 */
package com.sollabex.zja.homeguard.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.util.BitmapUtil;

class AvatarHandler extends Handler {
    final MeFragment fragment;

    AvatarHandler(MeFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint({"NewApi"})
    public void handleMessage(Message message) {
        Object obj = message.obj;
        switch(message.arg1) {
        case 1:
            // A null bitmap means the fetch produced nothing, so the header falls back to the
            // bundled drawable instead.
            if(obj != null) {
                Bitmap bitmap = BitmapUtil.createTopBitmap((Bitmap)obj, fragment.activity);
                fragment.topImage.setImageBitmap(bitmap);
                // Both caches are keyed by the user's icon URL and receive the transformed bitmap,
                // not the raw one.
                fragment.bitmapLoader.cacheBitmap(fragment.userInfo.getData().getIcon(), bitmap);
                fragment.bitmapCache.putBitmap(fragment.userInfo.getData().getIcon(), bitmap);
            } else {
                fragment.topImage.setBackgroundResource(R.drawable.me_top);
            }
            break;
        default:
            break;
        }

    }
}

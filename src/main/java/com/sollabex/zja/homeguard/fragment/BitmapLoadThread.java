/*
 * Fetches the avatar bitmap off the UI thread and hands it, possibly null, to MeFragment's handler
 * as a message with arg1 1, the only case AvatarHandler acts on.
 */
package com.sollabex.zja.homeguard.fragment;

import android.graphics.Bitmap;
import android.os.Message;

import com.sollabex.zja.homeguard.util.image.ThumbnailLoader;

class BitmapLoadThread extends Thread {
    final MeFragment fragment;
    final String url;

    BitmapLoadThread(MeFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    public void run() {
        Bitmap bitmap = ThumbnailLoader.fetchBitmap(this.url, null);
        Message message = Message.obtain();
        message.obj = bitmap;
        message.arg1 = 1;
        fragment.handler.sendMessage(message);
    }
}

/*
 * Fetches the image at imageUrl on its own thread and posts the bitmap to the activity's handler
 * in a Message with arg1 set to 1, which is the value AvatarHandler acts on.
 */
package com.sollabex.zja.homeguard.activity;

import android.graphics.Bitmap;
import android.os.Message;

import com.sollabex.zja.homeguard.util.image.ThumbnailLoader;

class AvatarLoadThread extends Thread {

    final MemberMessageActivity memberMessageActivity;

    final String imageUrl;

    AvatarLoadThread(MemberMessageActivity memberMessageActivity, String imageUrl) {
        this.memberMessageActivity = memberMessageActivity;
        this.imageUrl = imageUrl;
    }

    @Override
    public void run() {
        Bitmap bitmap = ThumbnailLoader.fetchBitmap(imageUrl, null);// 获取头像

        // Message.obtain takes a Message from the shared pool instead of allocating a new one.
        Message msg = Message.obtain();
        msg.obj = bitmap;
        msg.arg1 = 1;
        memberMessageActivity.handler.sendMessage(msg);

    }
}

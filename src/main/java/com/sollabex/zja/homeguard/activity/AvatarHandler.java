/*
 * Turns the avatar bitmap posted by AvatarLoadThread into the member page's header image. A
 * message with arg1 1 and a bitmap is processed by BitmapUtil.createTopBitmap, then shown and
 * stored in both the disk and the memory cache under the activity's icon value. A null bitmap
 * falls back to a drawable resource as the background.
 */
package com.sollabex.zja.homeguard.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.util.BitmapUtil;

class AvatarHandler extends Handler {

    final MemberMessageActivity memberMessageActivity;

    AvatarHandler(MemberMessageActivity memberMessageActivity) {
        this.memberMessageActivity = memberMessageActivity;
    }

    @SuppressLint("NewApi")
    @Override
    public void handleMessage(Message msg) {
        Object obj = msg.obj;
        // Only arg1 1 is handled, so a sender must set arg1 to 1; any other value is ignored.
        switch (msg.arg1) {
            case 1:

                if (obj != null) {
                    Bitmap retBmp = BitmapUtil.createTopBitmap((Bitmap) obj,
                            memberMessageActivity);
                    memberMessageActivity.topImage.setImageBitmap(retBmp);
                    // Both caches receive the processed header bitmap, not the raw download, under
                    // the same icon key.
                    memberMessageActivity.diskBitmapCache.cacheBitmap(memberMessageActivity.icon, retBmp);
                    memberMessageActivity.memoryBitmapCache.putBitmap(memberMessageActivity.icon, retBmp);
                } else {
                    memberMessageActivity.topImage.setBackgroundResource(R.drawable.me_top);// 使用默认背景图片
                }
                break;
            default:
                break;
        }

    }
}

/*
 * Reacts to the image load on the picture slide screen. Only a successful load does anything: it
 * tells the fragment's photo attacher to update for the new drawable. Errors and cancellation are
 * ignored.
 */
package com.sollabex.zja.homeguard.fragment;

import android.graphics.drawable.Drawable;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

class PictureLoadCallback implements CommonCallback<Drawable> {
    final PictureSlideFragment fragment;

    PictureLoadCallback(PictureSlideFragment fragment) {
        this.fragment = fragment;
    }

    public void onCancelled(CancelledException ex) {
    }

    public void onError(Throwable ex, boolean isOnCallback) {
    }

    public void onFinished() {
    }

    public void onSuccess(Drawable drawable) {
        this.fragment.photoAttacher.update();
    }
}

/*
 * Receives the result of loading a drawable for BigIconActivity and, once the drawable arrives,
 * asks the activity's attacher to update so it is refreshed after the image is in place.
 */
package com.sollabex.zja.homeguard.activity;

import android.graphics.drawable.Drawable;

import org.xutils.common.Callback;

class BigIconLoadCallback implements Callback.CommonCallback<Drawable> {
    final BigIconActivity activity;

    BigIconLoadCallback(BigIconActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelled(Callback.CancelledException e) {
    }

    @Override
    public void onError(Throwable e, boolean isOnCallback) {
    }

    @Override
    public void onFinished() {
    }

    /**
     * Only success acts, by calling update() on attacher. Errors and cancellation are ignored.
     */
    @Override
    public void onSuccess(Drawable drawable) {
        this.activity.attacher.update();
    }
}

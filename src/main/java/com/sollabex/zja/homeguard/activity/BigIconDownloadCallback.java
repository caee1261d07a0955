/*
 * Receives progress and results of the video download started by BigIconActivity. Progress updates
 * a percentage label. Success hides the loading views, records the video as cached under cacheKey
 * and its path under cacheKey plus "1", then plays it. An error hides the same views and still
 * tries to play videoPath.
 */
package com.sollabex.zja.homeguard.activity;

import android.view.View;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.util.PrefsUtil;

import java.io.File;

import org.xutils.common.Callback;

class BigIconDownloadCallback implements Callback.ProgressCallback<File> {
    final BigIconActivity activity;

    BigIconDownloadCallback(BigIconActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelled(Callback.CancelledException e) {
        e.printStackTrace();
    }

    @Override
    public void onError(Throwable e, boolean isOnCallback) {
        e.printStackTrace();
        this.activity.loadingView.setVisibility(View.GONE);
        this.activity.progressText.setVisibility(View.GONE);
        this.activity.playVideo(this.activity.videoPath);
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        this.activity.progressText.setVisibility(View.VISIBLE);
        // Multiplying by 100 before dividing avoids integer truncation: 512 of 2048 bytes gives
        // 51200 / 2048 = 25, shown as 25%, while 512 / 2048 alone would be 0.
        this.activity.progressText.setText(this.activity.getString(R.string.download_progress) + 100L * current / total + "%");
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onSuccess(File file) {
        this.activity.loadingView.setVisibility(View.GONE);
        this.activity.progressText.setVisibility(View.GONE);
        // Both preferences are written before playback, so the next tap takes the cached branch in
        // the click listener.
        PrefsUtil.putBoolean(this.activity, this.activity.cacheKey, true);
        PrefsUtil.putString(this.activity, this.activity.cacheKey + "1", this.activity.videoPath);
        this.activity.playVideo(this.activity.videoPath);
    }

    @Override
    public void onWaiting() {
    }
}

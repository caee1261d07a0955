/*
 * Shows download progress for a PictureSlideFragment and starts playback when the download ends.
 * Progress updates write a percentage into the fragment's progress text, and both error and
 * success hide the progress views and call playRecord with the fragment's localPath. Only success
 * records in preferences that videoUrl was downloaded, under videoUrl, and where it was saved,
 * under videoUrl + "1", for the click listener to read back.
 */
package com.sollabex.zja.homeguard.fragment;

import android.view.View;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.util.PrefsUtil;

import java.io.File;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.ProgressCallback;

class DownloadProgressCallback implements ProgressCallback<File> {
    final PictureSlideFragment fragment;

    DownloadProgressCallback(PictureSlideFragment fragment) {
        this.fragment = fragment;
    }

    public void onCancelled(CancelledException ex) {
        ex.printStackTrace();
    }

    public void onError(Throwable ex, boolean isOnCallback) {
        ex.printStackTrace();
        // On failure no download flag is stored, so a later tap on the record button starts a new
        // download.
        this.fragment.progressBar.setVisibility(View.GONE);
        this.fragment.progressText.setVisibility(View.GONE);
        this.fragment.playRecord(this.fragment.localPath);
    }

    public void onFinished() {
    }

    public void onLoading(long total, long current, boolean isDownloading) {
        this.fragment.progressText.setVisibility(View.VISIBLE);
        // The percentage is whole-number division, so 512 of 2048 bytes gives 51200 / 2048 = 25
        // and shows as 25%.
        this.fragment.progressText.setText(this.fragment.getString(R.string.download_progress) + (current * 100L) / total + "%");
    }

    public void onStarted() {
    }

    public void onSuccess(File file) {
        this.fragment.progressBar.setVisibility(View.GONE);
        this.fragment.progressText.setVisibility(View.GONE);
        // This key pair must match what PictureSlideClickListener reads to skip downloading next
        // time.
        PrefsUtil.putBoolean(this.fragment.activity, this.fragment.videoUrl, true);
        PrefsUtil.putString(this.fragment.activity, this.fragment.videoUrl + "1", this.fragment.localPath);
        this.fragment.playRecord(this.fragment.localPath);
    }

    public void onWaiting() {
    }
}

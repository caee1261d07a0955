/*
 * Handles taps on a PictureSlideFragment's play/pause and record buttons. The play button toggles
 * the player using both its IsPausing flag and its state code. The record button turns off
 * autoPlay and then plays a live stream, replays a saved file or starts a download. Whether a file
 * is saved, and its path, come from preferences that DownloadProgressCallback writes on success
 * under videoUrl and videoUrl + "1".
 */
package com.sollabex.zja.homeguard.fragment;

import android.view.View;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.util.PrefsUtil;

class PictureSlideClickListener implements View.OnClickListener {
    final PictureSlideFragment fragment;

    PictureSlideClickListener(PictureSlideFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        boolean downloaded;
        switch(view.getId()) {
        case R.id.ib_play:
            // Resume only when paused and the state is 6 (pausing), and pause only when it is not 6.
            // The icon changes only alongside the call.
            if(this.fragment.player.IsPausing) {
                if(this.fragment.player.PlayCoreGetCameraPlayerState() == 6) {
                    this.fragment.player.Resume();
                    this.fragment.playButton.setImageResource(R.drawable.remote_video_play);
                }
            } else if(this.fragment.player.PlayCoreGetCameraPlayerState() != 6) {
                this.fragment.player.Pause();
                this.fragment.playButton.setImageResource(R.drawable.remote_video_puase);
            }
            break;
        case R.id.iv_record:
            // Cleared on every record tap, whichever branch follows.
            this.fragment.autoPlay = false;

            // Any URL containing "video" is played live and never downloaded. Other URLs are
            // treated as recordings.
            if(this.fragment.videoUrl.contains("video")) {
                this.fragment.playLive(this.fragment.videoUrl);
            } else {
                // True only after an earlier download succeeded, because
                // DownloadProgressCallback.onSuccess stores it.
                downloaded = PrefsUtil.getBoolean(this.fragment.activity, this.fragment.videoUrl, false);
                if(downloaded) {
                    this.fragment.recordButton.setVisibility(View.GONE);
                    // Falls back to "" when the path key is missing, and that value is what
                    // playRecord receives.
                    this.fragment.localPath = PrefsUtil.getString(this.fragment.activity, this.fragment.videoUrl + "1", "");
                    this.fragment.playRecord(this.fragment.localPath);
                } else {
                    // The progress bar shown next stays visible until DownloadProgressCallback
                    // hides it on success or error.
                    this.fragment.downloadVideo();
                    this.fragment.recordButton.setVisibility(View.GONE);
                    this.fragment.progressBar.setVisibility(View.VISIBLE);
                }
            }
            break;
        default:
        }
    }
}

/*
 * Restores the play button once playback finishes so the video can be started again. The video
 * view ends up hidden because its last visibility call sets GONE.
 */
package com.sollabex.zja.homeguard.activity;

import android.media.MediaPlayer;
import android.view.View;

class BigIconCompletionListener implements MediaPlayer.OnCompletionListener {
    final BigIconActivity activity;

    BigIconCompletionListener(BigIconActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        this.activity.videoView.setVisibility(View.VISIBLE);
        this.activity.playButton.setVisibility(View.VISIBLE);
        this.activity.videoView.setVisibility(View.GONE);
    }
}

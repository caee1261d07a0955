/*
 * When playback ends, shows the play button again and hides the video view. The view is set
 * VISIBLE (0) and then GONE (8), so it ends up hidden.
 */
package com.sollabex.zja.homeguard.activity;

import android.media.MediaPlayer;

class BigIconCompletionListener implements MediaPlayer.OnCompletionListener {
    final BigIconActivity activity;

    BigIconCompletionListener(BigIconActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        this.activity.videoView.setVisibility(0);
        this.activity.playButton.setVisibility(0);
        this.activity.videoView.setVisibility(8);
    }
}

/*
 * On a VideoView error, the first time stops playback and downloads the video instead. Later
 * errors show the photo view and play button again and hide the thumbnail.
 */
package com.sollabex.zja.homeguard.fragment;

import android.media.MediaPlayer;
import android.view.View;

/**
 * 视频播放出错事件
 */

 class PlaybackErrorListener implements MediaPlayer.OnErrorListener {

    final PictureSlideFragment fragment;

    PlaybackErrorListener(PictureSlideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        if (!fragment.hasRetried){
            fragment.hasRetried = true;
            fragment.videoView.stopPlayback();
            fragment.downloadVideo();
        }else{
            fragment.photoView.setVisibility(View.VISIBLE);
            fragment.recordButton.setVisibility(View.VISIBLE);
            fragment.thumbView.setVisibility(View.GONE);
        }

        // Returning true marks the error as handled, so VideoView does not also call the
        // completion listener.
        return true;
    }
}

/*
 * When the VideoView finishes, shows the photo view and play button of PictureSlideFragment again
 * and hides the thumbnail.
 */
package com.sollabex.zja.homeguard.fragment;

import android.media.MediaPlayer;
import android.view.View;

/**
 * 预览播放视频完成事件
 */

 class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final PictureSlideFragment fragment;

    PlaybackCompletionListener(PictureSlideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        fragment.photoView.setVisibility(View.VISIBLE);
        fragment.recordButton.setVisibility(View.VISIBLE);
        fragment.thumbView.setVisibility(View.GONE);
    }
}

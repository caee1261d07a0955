package com.sollabex.zja.homeguard.fragment;

import android.widget.SeekBar;

/**
 * Moves the playing video to the second the user lets go of the seek bar at.
 */
class PictureSlideSeekListener implements SeekBar.OnSeekBarChangeListener {
    final PictureSlideFragment fragment;

    PictureSlideSeekListener(PictureSlideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        fragment.player.SeekFilePos(seekBar.getProgress(), seekBar.getWidth());
    }
}

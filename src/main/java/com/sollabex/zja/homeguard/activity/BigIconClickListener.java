/*
 * Responds to the play button: a video already marked cached under cacheKey plays at once, and any
 * other starts a download while the loading view takes the button's place.
 */
package com.sollabex.zja.homeguard.activity;

import android.view.View;

import com.sollabex.zja.homeguard.util.PrefsUtil;

class BigIconClickListener implements View.OnClickListener {
    final BigIconActivity activity;

    BigIconClickListener(BigIconActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // a cached video is played from its stored path, otherwise it is downloaded first
        if(PrefsUtil.getBoolean(this.activity, this.activity.cacheKey, false)) {
            this.activity.playButton.setVisibility(View.GONE);
            // The path is stored under cacheKey with "1" appended, the same key the download
            // callback writes on success; an empty string is the default.
            this.activity.videoPath = PrefsUtil.getString(this.activity, this.activity.cacheKey + "1", "");
            this.activity.playVideo(this.activity.videoPath);
        } else {
            this.activity.downloadVideo();
            this.activity.playButton.setVisibility(View.GONE);
            this.activity.loadingView.setVisibility(View.VISIBLE);
        }

    }
}

/*
 * Finishes the share activity on any click, because the clicked view is never checked.
 */
package com.sollabex.zja.homeguard.activity;

import android.view.View;

class ShareBackListener implements View.OnClickListener {
    final ShareActivity activity;

    ShareBackListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}

/*
 * Ends the first-run guide: records isFirst as false, opens the login screen and closes the guide.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.Intent;
import android.view.View;

import com.sollabex.zja.homeguard.util.PrefsUtil;

class GuideButtonClickListener implements View.OnClickListener {

    final GuideActivity activity;

    GuideButtonClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PrefsUtil.putBoolean(activity, "isFirst", false);
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        // Finishing the guide means back from login does not return to it.
        activity.finish();
    }
}

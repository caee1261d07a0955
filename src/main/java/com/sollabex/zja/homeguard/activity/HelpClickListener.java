/*
 * Routes clicks on the help screen: back closes it, and tv_set opens the feedback screen.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.Intent;
import android.view.View;

import com.sollabex.zja.homeguard.R;

class HelpClickListener implements View.OnClickListener {

    final HelpActivity activity;

    HelpClickListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                activity.finish();
                break;
            case R.id.tv_set:
                // The help screen is not finished, so back from feedback returns here.
                Intent intent = new Intent(activity, FeedbackActivity.class);
                activity.startActivity(intent);
                break;
        }
    }
}

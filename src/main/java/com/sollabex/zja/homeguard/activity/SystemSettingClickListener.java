/*
 * Handles settings clicks: back closes the screen, and the software version row opens
 * AboutActivity with type "version". Settings is not finished, so it remains underneath.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.Intent;
import android.view.View;

import com.sollabex.zja.homeguard.R;

class SystemSettingClickListener implements View.OnClickListener {
    final SystemSettingActivity activity;

    SystemSettingClickListener(SystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.tv_back:
                this.activity.finish();
                break;
            case R.id.rl_soft_version:
                Intent intent = new Intent(this.activity, AboutActivity.class);
                intent.putExtra("type", "version");
                this.activity.startActivity(intent);
        }

    }
}

/*
 * Handles the second step's two buttons: back finishes it, and next opens the system Wi-Fi
 * settings with request code 110, after which onActivityResult starts the search if the phone is
 * on a "DOG-" network.
 */
package com.sollabex.zja.homeguard.activity.doorlock;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.sollabex.zja.homeguard.R;

class BindStep2ClickListener implements View.OnClickListener{

    final BindStep2Activity activity;

    BindStep2ClickListener(BindStep2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                activity.finish();
                break;
            case R.id.tv_next_step:
                    activity.startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 110);
                break;
        }
    }
}

/*
 * Routes clicks on the add-local screen by view id: the back view closes the activity, and the add
 * button asks the activity to submit the device.
 */
package com.sollabex.zja.homeguard.activity;

import android.view.View;

import com.sollabex.zja.homeguard.R;

class AddLocalClickListener implements View.OnClickListener {
    final AddLocalActivity activity;

    AddLocalClickListener(AddLocalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.tv_back:
                this.activity.finish();
                break;
            case R.id.btn_add:
                this.activity.submitDevice();
        }

    }
}

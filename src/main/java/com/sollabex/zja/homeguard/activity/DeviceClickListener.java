/*
 * Routes clicks on the local device screen: back closes the screen, and the search button asks the
 * activity to show its search state.
 */
package com.sollabex.zja.homeguard.activity;

import android.view.View;

import com.sollabex.zja.homeguard.R;

class DeviceClickListener implements View.OnClickListener {

    final LocalDeviceActivity activity;

    DeviceClickListener(LocalDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Any other view id falls through the switch and does nothing.
        switch (view.getId()) {
            case R.id.tv_back:
                activity.finish();
                break;
            case R.id.btn_search:
                activity.showSearchState();
                break;
        }
    }
}

/*
 * Routes clicks on the Wi-Fi screen: back closes it, next defers to the activity's onNextClick,
 * and set shows the Wi-Fi form in place of the guide.
 */
package com.sollabex.zja.homeguard.activity;

import android.view.View;

import com.sollabex.zja.homeguard.R;

class WiFiClickListener implements View.OnClickListener {
    final WiFiActivity activity;

    WiFiClickListener(WiFiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A view whose id is not one of these three is ignored.
        switch(view.getId()) {
            case R.id.tv_back:
                this.activity.finish();
                break;
            case R.id.btn_next:
                this.activity.onNextClick();
                break;
            // Swaps the guide button, image and hint for the Wi-Fi form. GONE frees their space.
            case R.id.btn_set:
                this.activity.setButton.setVisibility(View.GONE);
                this.activity.bgImage.setVisibility(View.GONE);
                this.activity.descView.setVisibility(View.GONE);
                this.activity.wifiLayout.setVisibility(View.VISIBLE);
        }

    }
}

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
        switch(view.getId()) {
            case R.id.tv_back:
                this.activity.finish();
                break;
            case R.id.btn_next:
                this.activity.onNextClick();
                break;
            // Swaps the guide button, image and hint for the Wi-Fi form. GONE (8) frees their
            // space, and the form is made VISIBLE (0).
            case R.id.btn_set:
                this.activity.setButton.setVisibility(8);
                this.activity.bgImage.setVisibility(8);
                this.activity.descView.setVisibility(8);
                this.activity.wifiLayout.setVisibility(0);
        }

    }
}

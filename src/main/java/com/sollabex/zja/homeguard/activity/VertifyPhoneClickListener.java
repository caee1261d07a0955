/*
 * Routes clicks on the phone entry screen: back finishes it, the country code view opens
 * CountryActivity for a result with request code 12, and next calls the activity's onNextClick.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.Intent;
import android.view.View;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.Tools.CountryActivity;

class VertifyPhoneClickListener implements View.OnClickListener {
    final VertifyPhoneActivity activity;

    VertifyPhoneClickListener(VertifyPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.tv_back:
                this.activity.finish();
                break;
            case R.id.tv_countryCode:
                Intent intent = new Intent();
                intent.setClass(this.activity, CountryActivity.class);
                // The picked country comes back as an activity result, so 12 is the request code
                // that result carries.
                this.activity.startActivityForResult(intent, 12);
                break;
            case R.id.btn_next:
                this.activity.onNextClick();
        }

    }
}

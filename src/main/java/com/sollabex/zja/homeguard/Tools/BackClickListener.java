/*
 * Click handler that finishes the country-picker activity it was built with, so tapping the back
 * view closes that screen.
 */
package com.sollabex.zja.homeguard.Tools;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final CountryActivity activity;

    BackClickListener(final CountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.finish();
    }

}

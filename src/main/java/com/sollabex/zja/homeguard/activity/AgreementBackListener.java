/*
 * Closes the agreement activity on any click, because the clicked view is never checked.
 */
package com.sollabex.zja.homeguard.activity;

import android.view.View;

class AgreementBackListener implements View.OnClickListener {
    final AgreementActivity activity;

    AgreementBackListener(AgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}

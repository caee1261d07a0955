/*
 * Routes clicks on the find password screen: back closes it, and the find password button hands
 * the form to the activity's submit.
 */
package com.sollabex.zja.homeguard.activity;

import android.view.View;

import com.sollabex.zja.homeguard.R;

class FindPasswordClickListener implements View.OnClickListener {

    final FindPasswordActivity activity;

    FindPasswordClickListener(FindPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Unknown view ids fall through the switch and do nothing.
        switch (view.getId()) {
            case R.id.tv_back:
                activity.finish();
                break;
            case R.id.btn_find_password:
                activity.submit();
                break;
        }
    }
}

/*
 * Closes the instruction screen on any click it receives; it is used for the back text.
 */
package com.sollabex.zja.homeguard.activity.bindguide;

import android.view.View;

class OperationClickListener implements View.OnClickListener{
    final OperationActivity activity;

    OperationClickListener(OperationActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}

/*
 * Restores full window opacity when the popup closes, undoing the 0.5 alpha set when the add menu
 * opened.
 */
package com.sollabex.zja.homeguard.activity;

import android.widget.PopupWindow;

class CatEyeDismissListener implements PopupWindow.OnDismissListener {
    final CatEyeActivity activity;

    CatEyeDismissListener(CatEyeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.setWindowAlpha(1f);
    }
}

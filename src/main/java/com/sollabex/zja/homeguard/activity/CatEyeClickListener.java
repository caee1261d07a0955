/*
 * Handles clicks in the live-view title bar. The add icon opens the activity's popup menu and dims
 * the window to half opacity, which CatEyeDismissListener sets back to 1 when the popup closes.
 * Back finishes the activity.
 */
package com.sollabex.zja.homeguard.activity;

import android.view.View;

import com.sollabex.zja.homeguard.R;

class CatEyeClickListener implements View.OnClickListener {
    final CatEyeActivity activity;

    CatEyeClickListener(CatEyeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_add:
                activity.showPopup(view);
                // 弹出popupWindow后再设置alpha
                activity.setWindowAlpha(0.5f);
                break;
            case R.id.tv_back:
                activity.finish();
                break;
        }
    }
}

/*
 * Keeps CatEyeActivity's pager in step with its tab radio group. The checked button's child index
 * is used as the page index, set without a scroll animation, so the first button shows page 0.
 */
package com.sollabex.zja.homeguard.activity;

import android.view.View;
import android.widget.RadioGroup;

class CatEyeTabListener implements RadioGroup.OnCheckedChangeListener {
    final CatEyeActivity activity;

    CatEyeTabListener(CatEyeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        View radioButton = radioGroup.findViewById(checkedId);
        int index = radioGroup.indexOfChild(radioButton);
        activity.viewPager.setCurrentItem(index,false);
    }
}

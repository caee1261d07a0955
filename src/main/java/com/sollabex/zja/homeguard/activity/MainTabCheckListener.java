/*
 * Keeps MainActivity's pager in step with the checked tab. The checked button's child index in the
 * RadioGroup becomes the page index, switched without the scroll animation.
 */
package com.sollabex.zja.homeguard.activity;

import android.widget.RadioGroup;

class MainTabCheckListener implements RadioGroup.OnCheckedChangeListener {

    final MainActivity mainActivity;

    MainTabCheckListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        int currentTab = group.indexOfChild(group.findViewById(checkedId));
        mainActivity.viewPager.setCurrentItem(currentTab, false);
    }
}

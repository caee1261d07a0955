package com.sollabex.zja.homeguard.activity.doorlock;

import android.widget.RadioButton;

import com.sollabex.zja.homeguard.view.LazyViewPager;

/**
 * Keeps the tab bar of the door-lock home on the page shown: the tab at the page's index is
 * checked. Checking the tab that is already checked fires nothing, so DoorLockCheckedListener
 * does not page back.
 */
class DoorLockPageChangeListener implements LazyViewPager.OnPageChangeListener {

    final DoorLockActivity activity;

    DoorLockPageChangeListener(DoorLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        ((RadioButton) activity.radioGroup.getChildAt(position)).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

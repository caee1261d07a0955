/*
 * Turns a checked radio button into a pager page by its position among the group's children,
 * jumping there without a scroll animation.
 */
package com.sollabex.zja.homeguard.activity.doorlock;

import android.widget.RadioGroup;

class DoorLockCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final DoorLockActivity activity;

    DoorLockCheckedListener(DoorLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Relies on the buttons being direct children in page order; a checked view that is not a
        // direct child gives indexOfChild -1.
        int index = group.indexOfChild(group.findViewById(checkedId));
        activity.viewPager.setCurrentItem(index, false);
    }
}

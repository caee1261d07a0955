/*
 * Supplies one picture fragment per page of the big image viewer, choosing its list by the
 * activity's sourceType. Pages for "local" and "feedback" come from localPaths. Any other type
 * reads imageUrls, paired by position with msgList for the caption.
 */
package com.sollabex.zja.homeguard.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.sollabex.zja.homeguard.fragment.PictureSlideFragment;

class BigImagePagerAdapter extends FragmentStatePagerAdapter {
    final BigImageActivity activity;

    public BigImagePagerAdapter(BigImageActivity activity, FragmentManager manager) {
        super(manager);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count must come from the same list that getItem reads for this sourceType, or paging
        // would index past the end of that list.
        return !this.activity.sourceType.equals("local") && !this.activity.sourceType.equals("feedback")?this.activity.imageUrls.size():this.activity.localPaths.size();
    }

    @Override
    public Fragment getItem(int position) {
        PictureSlideFragment fragment;
        if(this.activity.sourceType.equals("local")) {
            // local file names start with a yyyyMMddHHmmss timestamp
            String fileName = this.activity.localPaths.get(position).substring(this.activity.localPaths.get(position).lastIndexOf("/") + 1);
            // Characters 0-3, 4-5 and 6-7 of the name become year-month-day, and 8-9, 10-11 and
            // 12-13 become hour:minute:second, so each name needs at least fourteen characters.
            fragment = PictureSlideFragment.newInstance(this.activity.localPaths.get(position), fileName.substring(0, 4) + "-" + fileName.substring(4, 6) + "-" + fileName.substring(6, 8) + "  " + fileName.substring(8, 10) + ":" + fileName.substring(10, 12) + ":" + fileName.substring(12, 14));
        } else if(this.activity.sourceType.equals("feedback")) {
            fragment = PictureSlideFragment.newInstance(this.activity.localPaths.get(position), "");
        } else {
            fragment = PictureSlideFragment.newInstance(this.activity.imageUrls.get(position), this.activity.msgList.get(position).getAlarmTime());
        }

        return fragment;
    }
}

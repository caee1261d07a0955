/*
 * Updates the guide screen as the user swipes pages: the start button appears only on the last
 * page, and the image swaps with the page.
 */
package com.sollabex.zja.homeguard.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.sollabex.zja.homeguard.R;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

    final GuideActivity activity;

    GuidePageChangeListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The last index is the length of guideImages minus one; with three images that is
        // position 2.
        if (position == GuideActivity.guideImages.length - 1) {
            activity.guideButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, not GONE, keeps the button's space so the layout does not shift between
            // pages.
            activity.guideButton.setVisibility(View.INVISIBLE);
        }

        // Only positions 0 to 2 have an image; any later position keeps the image already shown.
        if (position == 0) {
            activity.replaceImage.setImageResource(R.drawable.replace1);
        } else if (position == 1) {
            activity.replaceImage.setImageResource(R.drawable.replace2);
        } else if (position == 2) {
            activity.replaceImage.setImageResource(R.drawable.replace3);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

/*
 * Keeps BigImageActivity's page indicator in step with the pager, showing a one-based position
 * over the total image count.
 */
package com.sollabex.zja.homeguard.activity;

import com.sollabex.zja.homeguard.view.LazyViewPager;

class BigImagePageChangeListener implements LazyViewPager.OnPageChangeListener {
    final BigImageActivity activity;

    BigImagePageChangeListener(BigImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Sources "local" and "feedback" page through localPaths and every other source pages
        // through imageUrls, the same choice BigImagePagerAdapter.getCount makes; for example,
        // position 0 of 5 URLs shows "1/5".
        if(!this.activity.sourceType.equals("local") && !this.activity.sourceType.equals("feedback")) {
            this.activity.indicatorView.setText(String.valueOf(position + 1) + "/" + this.activity.imageUrls.size());
        } else {
            this.activity.indicatorView.setText(String.valueOf(position + 1) + "/" + this.activity.localPaths.size());
        }

    }

    @Override
    public void onPageSelected(int position) {
    }
}

package com.sollabex.zja.homeguard.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the door-lock home and the picture viewer, with its own listener type for
 * setOnPageChangeListener. A page limit of 0 is raised to 1 by ViewPager, so the neighbours of the
 * current page stay loaded.
 */
public class LazyViewPager extends ViewPager {

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Page-change callbacks of this pager (the same calls as ViewPager's).
     */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }
}

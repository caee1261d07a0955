/*
 * Feeds a ViewPager from prebuilt BasePager objects. instantiateItem adds the page's rootView to
 * the container and returns that same view as the page key, destroyItem removes it, and
 * isViewFromObject compares by identity.
 */
package com.sollabex.zja.homeguard.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.sollabex.zja.homeguard.pager.BasePager;

import java.util.ArrayList;

public class MsgPagerAdapter extends PagerAdapter {
    /**
     * Pages are built by the caller, and the list is shared rather than copied.
     */
    private ArrayList<BasePager> pagerList;

    public MsgPagerAdapter(ArrayList<BasePager> pagerList){
        this.pagerList = pagerList;
    }
    @Override
    public int getCount() {
        return pagerList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pagerList.get(position).rootView);
        return pagerList.get(position).rootView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pagerList.get(position).rootView);
    }
}

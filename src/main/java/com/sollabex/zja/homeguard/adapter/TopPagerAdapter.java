/*
 * A ViewPager adapter whose pages are the caller's ImageViews themselves, one per position, with
 * no views created here.
 */
package com.sollabex.zja.homeguard.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class TopPagerAdapter extends PagerAdapter {
    private List<ImageView> mList;
    private Activity mActivity;
    
    public TopPagerAdapter(List<ImageView> list, Activity activity) {
        this.mList = list;
        this.mActivity = activity;
    }


    @Override

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mList.get(position));
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view itself is returned as the page key, which isViewFromObject matches by identity.
        // A view can have only one parent, so destroyItem must detach it before it is added again.
        container.addView(mList.get(position));
        return mList.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

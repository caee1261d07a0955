/*
 * Pages through a fixed list of ImageViews, adding a page's view to the container when the pager
 * asks for it and removing it when that page is destroyed.
 */
package com.sollabex.zja.homeguard.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class MPagerAdapter extends PagerAdapter {


    private ArrayList<ImageView> imageList;

    public MPagerAdapter(ArrayList<ImageView>imageList){

        this.imageList = imageList;
    }

    @Override
    public int getCount() {

        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView(imageList.get(position));
    }

    /**
     * Returns the view itself as the page key, which is why isViewFromObject compares by identity;
     * each ImageView can have only one parent at a time.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        container.addView(imageList.get(position));
        return imageList.get(position);
    }

}

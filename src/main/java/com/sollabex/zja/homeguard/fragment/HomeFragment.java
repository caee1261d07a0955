/*
 * Builds the home page from two parts. One is a ViewPager with one ImageView per banner drawable,
 * handed to TopPagerAdapter. The other is a single click listener shared by the device-type
 * entries. Paging is driven by carouselHandler. Its first message is posted in onStart and removed
 * in onStop, so the banner only advances between those two calls.
 */
package com.sollabex.zja.homeguard.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.adapter.TopPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页: a banner that turns every 3 s while the page is started, over the grid of device types.
 */
public class HomeFragment extends Fragment {

    /**
     * Page order follows this array: banner1 is page 0.
     */
    private static final int[] BANNERS = {R.drawable.banner1, R.drawable.banner2, R.drawable.banner3};

    private static final int[] MENU_IDS = {R.id.tv_cat_eye, R.id.tv_door_lock, R.id.tv_camera,
            R.id.tv_curtains, R.id.tv_smokeAlarm, R.id.tv_gasAlarm, R.id.tv_smartWIFI, R.id.tv_security};

    private View rootView;
    Activity activity;
    ViewPager bannerPager;
    List<ImageView> bannerList;
    /**
     * Created with this fragment, so the handler can reach bannerPager when it moves to the next
     * page. Message what 0 is its only carousel message.
     */
    Handler carouselHandler = new HomeCarouselHandler(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);

        bannerPager = (ViewPager) rootView.findViewById(R.id.vp_banner);
        bannerList = new ArrayList<>();
        // CENTER_CROP fills each page whatever the drawable's size, cutting off the edges instead
        // of leaving bars.
        for (int banner : BANNERS) {
            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(banner);
            bannerList.add(imageView);
        }
        // Uses the activity set in onCreate, which runs before onCreateView.
        bannerPager.setAdapter(new TopPagerAdapter(bannerList, activity));

        View.OnClickListener menuClickListener = new HomeMenuClickListener(this);
        // All eight entries get the same listener instance.
        for (int id : MENU_IDS) {
            rootView.findViewById(id).setOnClickListener(menuClickListener);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // One message starts the carousel; HomeCarouselHandler schedules each next one.
        carouselHandler.sendEmptyMessageDelayed(0, 3000L);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops the pending message so the chain stops while the page is not visible. Without
        // this, the next onStart would post a second message alongside a running chain.
        carouselHandler.removeMessages(0);
    }
}

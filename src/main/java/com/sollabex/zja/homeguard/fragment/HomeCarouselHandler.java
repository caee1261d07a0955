/*
 * Moves the banner pager forward one page per message and reschedules itself after 3 s. One first
 * message keeps the carousel turning from then on.
 */
package com.sollabex.zja.homeguard.fragment;

import android.os.Handler;
import android.os.Message;

class HomeCarouselHandler extends Handler
    {
        final HomeFragment fragment;

        HomeCarouselHandler(HomeFragment fragment)
        {
            super();
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message message)
        {
            int current = fragment.bannerPager.getCurrentItem();
            int next;
            // Wraps after the last banner: with three banners, current 2 gives next 0. An empty
            // list gives size − 1 = −1, so next is 0 as well.
            if (current < fragment.bannerList.size() - 1)
            {
                next = current + 1;
            } else
            {
                next = 0;
            }
            fragment.bannerPager.setCurrentItem(next, false);
            fragment.carouselHandler.sendEmptyMessageDelayed(0, 3000L);
        }
    }

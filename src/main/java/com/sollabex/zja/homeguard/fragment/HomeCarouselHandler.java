/*
 * Advances the home banner pager one page per message without a smooth scroll, then queues the
 * next message 3 s later, so one first message keeps the carousel cycling.
 */
package com.sollabex.zja.homeguard.fragment;

import android.os.Handler;
import android.os.Message;

class HomeCarouselHandler extends Handler
    {
        final HomeFragment fragment;

        HomeCarouselHandler(HomeFragment homefragment)
        {
            super();
            fragment = homefragment;
        }

        @Override
        public void handleMessage(Message message)
        {
            int i = fragment.bannerPager.getCurrentItem();
            int j;
            // The last index wraps to 0. With 4 banners, index 3 fails 3 < 3 and goes back to page
            // 0.
            if (i < -1 + fragment.bannerList.size())
            {
                j = i + 1;
            } else
            {
                j = 0;
            }
            fragment.bannerPager.setCurrentItem(j, false);
            fragment.carouselHandler.sendEmptyMessageDelayed(0, 3000L);
        }
    }

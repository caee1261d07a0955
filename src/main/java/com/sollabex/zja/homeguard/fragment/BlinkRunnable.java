package com.sollabex.zja.homeguard.fragment;

import android.view.View;

/**
 * Blinks the red dot on each run. An odd blinkCount shows it, and an even one hides it but keeps
 * its space. It then reposts timerRunnable after 500 ms.
 */
class BlinkRunnable
        implements Runnable
    {
        final CatVideoFragment fragment;

        BlinkRunnable(CatVideoFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void run()
        {
            fragment.blinkCount++;
            if (fragment.blinkCount % 2 == 0)
            {
                fragment.redPointView.setVisibility(View.INVISIBLE);
            } else
            {
                fragment.redPointView.setVisibility(View.VISIBLE);
            }
            fragment.timerHandler.postDelayed(fragment.timerRunnable, 500L);
        }
    }

/*
 * Blinks the recording red dot by flipping its visibility on each run, then reposts the fragment's
 * timerRunnable half a second later until a caller removes it.
 */
package com.sollabex.zja.homeguard.fragment;

class BlinkRunnable
        implements Runnable
    {
        final CatVideoFragment fragment;

        BlinkRunnable(CatVideoFragment catvideofragment)
        {
            fragment = catvideofragment;
        }

        @Override
        public void run()
        {
            fragment.retryCount = 1 + fragment.retryCount;
            // Parity of the shared counter picks the state. After a reset to 0, the first tick
            // makes 1 (odd) and shows the dot (0), and the next makes 2 and hides it (4).
            if (fragment.retryCount % 2 == 0)
            {
                fragment.redPointView.setVisibility(4);
            } else
            {
                fragment.redPointView.setVisibility(0);
            }
            fragment.timerHandler.postDelayed(fragment.timerRunnable, 500L);
        }
    }

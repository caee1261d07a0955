/*
 * Stops the player off the UI thread, ending any push-to-talk audio before Stop. It then sends
 * message 0 to the given handler, if there is one, so a follow-up such as PlayP2PHandler runs only
 * after the stop returns.
 */
package com.sollabex.zja.homeguard.fragment;

import android.os.Handler;

class StopPlayThread extends Thread
    {
        final CatVideoFragment fragment;

        final Handler handler;

        StopPlayThread(CatVideoFragment fragment, Handler handler)
        {
            super();
            this.fragment = fragment;
            this.handler = handler;
        }

        @Override
        public void run()
        {
            if (fragment.playerCore.GetIsPPT())
            {
                fragment.playerCore.StopPPTAudio();
            }
            fragment.playerCore.Stop();
            if (handler != null)
            {
                handler.sendEmptyMessage(0);
            }
        }
    }

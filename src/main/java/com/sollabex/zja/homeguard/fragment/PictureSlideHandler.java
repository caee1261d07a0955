/*
 * Turns the player states that come once a second into UI changes on the handler's thread. State 2
 * brings back the thumbnail. State 1 updates the elapsed/total text and the seek bar, and stops
 * the player at the end. Since it overrides dispatchMessage and calls super first, any callback or
 * handleMessage runs before this code, and other states are only logged.
 */
package com.sollabex.zja.homeguard.fragment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

class PictureSlideHandler extends Handler
    {
        final PictureSlideFragment fragment;

        PictureSlideHandler (PictureSlideFragment fragment)
        {
            super();
            this.fragment = fragment;
        }

        @Override
        public void dispatchMessage(Message message)
        {
            super.dispatchMessage(message);
            int state = message.what;
            int seconds;
            Log.d("ret:", "" + state);
            // State 2 switches back to the thumbnail: thumbnail and record button show, and the
            // live view and seek bar are hidden.
            if (state == 2)
            {
                fragment.thumbView.setVisibility(View.VISIBLE);
                fragment.recordButton.setVisibility(View.VISIBLE);
                fragment.liveView.setVisibility(View.GONE);
                fragment.seekLayout.setVisibility(View.GONE);
            } else
            if (message.what == 1)
            {
                // Example: 65 400 ms gives 65 s by integer division, and the seek bar goes to 65.
                // With durationSeconds 120, playback stops once seconds reaches 120. It never
                // stops while either value is 0, because 0 >= 0 would otherwise stop it at once.
                int playTimeMs = fragment.player.GetCurrentPlayTime_Int();
                seconds = playTimeMs / 1000;
                fragment.stateText.setText(fragment.formatDuration(seconds) + "/" + fragment.formatDuration(fragment.durationSeconds));
                fragment.seekBar.setProgress(seconds);
                if (seconds != 0 && fragment.durationSeconds != 0 && seconds >= fragment.durationSeconds)
                {
                    fragment.stopPlayer();
                }
            }
        }
    }

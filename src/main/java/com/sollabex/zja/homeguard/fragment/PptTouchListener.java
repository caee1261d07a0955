/*
 * Drives talk-back from one held view. talkView and animateDrawable follow the press, and PPT
 * audio on the player runs from press to release only while a stream plays.
 */
package com.sollabex.zja.homeguard.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.util.ToastUtil;

/**
 * Push-to-talk: ACTION_DOWN (0) starts talk audio and its animation, ACTION_UP (1) or ACTION_CANCEL
 * (3) stops both, and ACTION_MOVE (2) is consumed. Returning true on down is what lets the later
 * up event arrive.
 */
class PptTouchListener
        implements android.view.View.OnTouchListener
    {
        final CatVideoFragment fragment;

        PptTouchListener(CatVideoFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionevent)
        {
            switch (motionevent.getAction())
            {
            default:
                return false;

            case MotionEvent.ACTION_DOWN:
                if (fragment.isPlaying())
                {
                    fragment.talkView.setVisibility(View.VISIBLE);
                    // The null check guards only the audio call, so the indicator and animation
                    // start even when no audio does.
                    if (fragment.playerCore != null)
                    {
                        fragment.playerCore.StartPPTAudio();
                    }
                    fragment.animateDrawable.start();
                } else
                {
                    ToastUtil.showToast(fragment.activity, fragment.activity.getString(R.string.no_live));
                }
                // Returns true even when no stream plays, so the release still arrives and hides
                // talkView.
                return true;

            case MotionEvent.ACTION_MOVE:
                return true;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The IsPPTaudio check keeps a release after a skipped start from calling
                // StopPPTAudio. The catch lets the UI cleanup below run even when stopping throws.
                if (fragment.playerCore != null && fragment.playerCore.IsPPTaudio)
                {
                    try
                    {
                        fragment.playerCore.StopPPTAudio();
                    }
                    catch (Exception exception)
                    {
                        exception.printStackTrace();
                    }
                }
                if (fragment.animateDrawable.isRunning())
                {
                    fragment.animateDrawable.stop();
                }
                fragment.talkView.setVisibility(View.GONE);
                return true;
            }
        }
    }

/*
 * Hold-to-talk touch handler for NoLoginActivity. Pressing while a stream plays shows the talk
 * indicator, starts push-to-talk audio and runs the animation. Pressing while nothing plays only
 * shows a toast. Releasing always stops the audio, stops the animation if it runs, and hides the
 * indicator.
 */
package com.sollabex.zja.homeguard.activity;

import android.view.MotionEvent;
import android.view.View;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.util.ToastUtil;

class PttTouchListener implements View.OnTouchListener {
	final NoLoginActivity activity;
	
	PttTouchListener(NoLoginActivity noLoginActivity)
    {
		activity = noLoginActivity;
    }
	
	@Override
	public boolean onTouch(View view, MotionEvent event)
    {
        boolean handled = true;
        // Hold-to-talk. Returning true for down keeps the later events coming.
        switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
	            if(activity.isPlaying())
	            {
	                activity.viewTalk.setVisibility(View.VISIBLE);
	                activity.playerCore.StartPPTAudio();
	                activity.animation.start();
	            } else
	            {
	                ToastUtil.showToast(activity, activity.getString(R.string.no_live));
	            }
	            break;
			case MotionEvent.ACTION_UP:
	            // Release stops the audio even when the press found no live stream, so
	            // StopPPTAudio can run without a matching start.
	            activity.playerCore.StopPPTAudio();
	            if(activity.animation.isRunning())
	                activity.animation.stop();
	            activity.viewTalk.setVisibility(View.GONE);
	            break;
			case MotionEvent.ACTION_MOVE:
	            break;
			default:
	            // Other actions, including cancel, return false and leave the audio and the
	            // indicator as they are.
	            handled = false;
	            break;
		}
        return handled;
    }
	
	
}

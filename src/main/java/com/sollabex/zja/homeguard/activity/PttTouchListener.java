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
        boolean flag = true;
        // Hold-to-talk: 0 is down, 1 is up, 2 is move. Returning true for down keeps the later
        // events coming.
        switch(event.getAction()) {
			case 0:
	            if(activity.isPlaying())
	            {
	                activity.viewTalk.setVisibility(0);
	                activity.playerCore.StartPPTAudio();
	                activity.animation.start();
	            } else
	            {
	                ToastUtil.showToast(activity, activity.getString(R.string.no_live));
	            }
	            break;
			case 1:
	            // Stop runs on every release, even when talk never started.
	            activity.playerCore.StopPPTAudio();
	            if(activity.animation.isRunning())
	                activity.animation.stop();
	            activity.viewTalk.setVisibility(8);
	            break;
			case 2:
	            break;
			default:
	            // Every other action returns false.
	            flag = false;
	            break;
		}
        return flag;
    }
	
	
}

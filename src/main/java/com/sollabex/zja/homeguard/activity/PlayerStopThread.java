/*
 * Stops playback off the main thread. Push-to-talk audio is stopped first if it is active, then
 * the player core stops. The optional handler receives empty message 0 only after both calls
 * return.
 */
package com.sollabex.zja.homeguard.activity;

import android.os.Handler;

class PlayerStopThread extends Thread {
	final NoLoginActivity activity;
	final Handler handler;
	
	PlayerStopThread(NoLoginActivity noLoginActivity, Handler handler)
    {
		activity = noLoginActivity;
        this.handler = handler;
    }

	@Override
	public void run()
    {
        if(activity.playerCore.GetIsPPT())
            activity.playerCore.StopPPTAudio();
        activity.playerCore.Stop();
        if(handler != null)
            handler.sendEmptyMessage(0);
    }
	
	
}

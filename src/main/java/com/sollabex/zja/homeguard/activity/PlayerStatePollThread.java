/*
 * Background loop that every 500 ms reads NoLoginActivity's player core and posts the results to
 * the activity handler. Each pass sends a what-0 message with the camera state, and a what-1
 * message when an alarm frame is present. The loop stops when NoLoginActivity.isActive is false at
 * the top of a pass, or silently on any exception, such as an interrupt during sleep.
 */
package com.sollabex.zja.homeguard.activity;

import android.os.Message;

import com.Player.Source.TAlarmFrame;

class PlayerStatePollThread extends Thread {
	final NoLoginActivity activity;
	
	PlayerStatePollThread(NoLoginActivity noLoginActivity)
    {
		activity = noLoginActivity;
    }
	
	@Override
	public void run() {
        try
        {
            do
            {
                if(!NoLoginActivity.isActive)
                    break;
                sleep(500L);
                // A new Message is made on each pass, so arg2 starts at 0 and is 1 only when
                // GetIsSnapVideo is true on that pass.
                Message message = new Message();
                message.what = 0;
                message.arg1 = activity.playerCore.PlayCoreGetCameraPlayerState();
                if(activity.playerCore.GetIsSnapVideo())
                    message.arg2 = 1;
                activity.handler.sendMessage(message);
                TAlarmFrame tAlarmFrame = activity.playerCore.CameraGetAlarmInfo();
                if(tAlarmFrame != null)
                    activity.handler.sendMessage(Message.obtain(activity.handler, 1, tAlarmFrame));
            } while(true);
        }
        catch(Exception e)
        {}
    }
}

/*
 * Main-thread handler for NoLoginActivity that acts on message.what. 0 carries the player state in
 * arg1 and a recording flag in arg2, sent by PlayerStatePollThread. 292 finishes the activity and
 * is sent by PlayerDestroyRunnable. 1 carries an alarm frame, which is logged and toasted before
 * the device vibrates for 1000 ms. 291 is accepted and does nothing.
 */
package com.sollabex.zja.homeguard.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.Player.Source.LogOut;
import com.Player.Source.TAlarmFrame;

class NoLoginHandler extends Handler {
	final NoLoginActivity activity;
	
	NoLoginHandler(NoLoginActivity noLoginActivity)
    {
		activity = noLoginActivity;
    }
	
	@Override
	@SuppressLint("HandlerLeak") 
	public void handleMessage(Message message)
    {

        if(message.what == 0)
        {
            activity.tvState.setText(activity.getStateDescription(activity, message.arg1));
            // arg2 equal to 1 shows the recording indicator. Any other value, including the
            // default 0, hides it.
            activity.tvRec.setVisibility(message.arg2 != 1 ? View.GONE : View.VISIBLE);
        } else if(message.what == 291);
        else
        if(message.what == 292)
            activity.finish();
        else
        if(message.what == 1)
        {
            TAlarmFrame tAlarmFrame = (TAlarmFrame)message.obj;
            if(tAlarmFrame != null)
            {
                LogOut.d("tAlarmFrame", (new StringBuilder("tAlarmFrame:")).append(tAlarmFrame.AlarmInfo).append(",nAlarmType:").append(tAlarmFrame.nAlarmType).toString());
                Toast.makeText(activity, (new StringBuilder("tAlarmFrame:")).append(tAlarmFrame.AlarmInfo).toString(), Toast.LENGTH_LONG).show();
            }
            // The vibration runs even when the message carries no frame.
            activity.vibrate(activity, 1000L);
        }
        super.handleMessage(message);
    }
	
	
}

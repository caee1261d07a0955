/*
 * For every message, whatever it contains, starts P2P playback of the activity's device with user
 * "admin", the stored device password and the arguments 0 and 1.
 */
package com.sollabex.zja.homeguard.activity;

import android.os.Handler;
import android.os.Message;

class NoLoginPlayHandler extends Handler {
	final NoLoginActivity activity;
	
	NoLoginPlayHandler(NoLoginActivity noLoginActivity)
    {
		activity = noLoginActivity;
    }
	
	@Override
	public void handleMessage(Message message)
    {
        activity.playerCore.PlayP2P(activity.deviceId, "admin", activity.devicePwd, 0, 1);
        super.handleMessage(message);
    }
    
}

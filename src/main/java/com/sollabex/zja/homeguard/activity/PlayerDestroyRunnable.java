/*
 * Destroys the RTS player client and only then sends message 292, which NoLoginHandler answers by
 * finishing the activity.
 */
package com.sollabex.zja.homeguard.activity;

class PlayerDestroyRunnable implements Runnable {
	final NoLoginActivity activity;
	
	PlayerDestroyRunnable(NoLoginActivity noLoginActivity)
    {
		activity = noLoginActivity;
    }
	
	@Override
	public void run()
    {
        activity.playerClient.PlayerClient_RTS_DestroyClient();
        activity.handler.sendEmptyMessage(292);
    }
}

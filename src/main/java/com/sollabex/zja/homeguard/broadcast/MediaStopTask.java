/*
 * Counts one-second ticks on the receiver's shared tickCount and reposts its mRunnable each time.
 * On the second tick it stops and releases mediaPlayer if it is playing, cancels that repost and
 * resets the count to 0.
 */
package com.sollabex.zja.homeguard.broadcast;

 class MediaStopTask implements Runnable {
	final   DemoMessageReceiver receiver;

	MediaStopTask(DemoMessageReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.tickCount = 1 + receiver.tickCount;
		receiver.mHandler.postDelayed(receiver.mRunnable, 1000);

		// stop and release the player on the second tick
		if (receiver.tickCount == 2) {

			try {
				if (receiver.mediaPlayer != null) {
					if (receiver.mediaPlayer.isPlaying()) {
						receiver.mediaPlayer.stop();
						receiver.mediaPlayer.release();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			receiver.mHandler.removeCallbacks(receiver.mRunnable);
			receiver.tickCount = 0;
		}
	}
}

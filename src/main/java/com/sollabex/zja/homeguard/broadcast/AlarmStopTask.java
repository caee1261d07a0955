/*
 * Counts one-second ticks in MyReceiver's shared tickCount. On the second tick it stops and
 * releases the receiver's alarmPlayer if it is playing, then resets the count.
 */
package com.sollabex.zja.homeguard.broadcast;

 class AlarmStopTask implements Runnable {

	 final MyReceiver receiver;
	 
	AlarmStopTask(MyReceiver receiver) {
		this.receiver = receiver;
	}
	
	@Override
	public void run() {
		receiver.tickCount = 1 + receiver.tickCount;
		// Reposting first keeps the ticks going; on tick 2 the removeCallbacks below cancels this
		// very post.
		receiver.handler.postDelayed(receiver.stopTask, 1000);

		// stop and release the alarm sound on the second tick
		if (receiver.tickCount == 2) {

			try {
				if (receiver.alarmPlayer != null) {
					if (receiver.alarmPlayer.isPlaying()) {
						receiver.alarmPlayer.stop();
						receiver.alarmPlayer.release();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			receiver.handler.removeCallbacks(receiver.stopTask);
			receiver.tickCount = 0;
		}
	}
}

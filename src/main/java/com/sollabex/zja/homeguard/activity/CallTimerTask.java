/*
 * Counts ring ticks for CallActivity: each run posts the activity's stopRingTask again one second
 * later and adds one to ringSeconds. On the 30th tick it stops and releases a still-playing
 * ringtone, cancels that pending task, closes the activity and resets the count to 0.
 */
package com.sollabex.zja.homeguard.activity;

class CallTimerTask implements Runnable {
    final CallActivity activity;

    CallTimerTask(CallActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.postDelayed(activity.stopRingTask,1000);
        activity.ringSeconds++;
        if (activity.ringSeconds==30){
            //铃声停止
            try {
                if (activity.ringPlayer != null && activity.ringPlayer.isPlaying()) {
                    activity.ringPlayer.stop();
                    activity.ringPlayer.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.handler.removeCallbacks(activity.stopRingTask);
            activity.finish();
            activity.ringSeconds=0;
        }

    }
}

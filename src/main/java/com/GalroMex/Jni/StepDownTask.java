/*
 * Timer task that lowers the native step by 0.01 per tick until it falls below 0.01, sets it to 0,
 * cancels its own timer, clears the fragment's animating flag and calls applyMode.
 */
package com.GalroMex.Jni;

import java.util.Timer;
import java.util.TimerTask;

class StepDownTask extends TimerTask
{
    StepDownTask(GLViewFragment fragment, Timer timer)
    {
        this.fragment = fragment;
        this.timer = timer;
    }

    @Override
    public void run()
    {
        boolean reached = false;
        float step = qyJniApi.GetStep();
        step -= 0.01f;
        if (step < 0.01f)
        {
            reached = true;
            step = 0;
        }
        qyJniApi.SetStep(step);
        if (reached)
        {
            timer.cancel();
            fragment.animating = false;
            fragment.applyMode();
        }
    }

    final GLViewFragment fragment;

    private final Timer timer;
}

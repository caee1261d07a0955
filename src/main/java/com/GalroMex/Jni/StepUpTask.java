/*
 * Timer task that raises the native step by 0.01 per tick up to 1.0 and grows the fragment's
 * targetScale[1] by 1% per tick. At the cap it cancels its timer and clears animating and
 * transitioning.
 */
package com.GalroMex.Jni;

import java.util.Timer;
import java.util.TimerTask;

class StepUpTask extends TimerTask
{
    StepUpTask(GLViewFragment fragment, Timer timer)
    {
        this.fragment = fragment;
        this.timer = timer;
    }

    @Override
    public void run()
    {
        boolean reached = false;
        fragment.targetScale[1] *= 1.01;
        float step = qyJniApi.GetStep();
        step += 0.01f;
        if (step > 1)
        {
            reached = true;
            step = 1.0f;
        }
        qyJniApi.SetStep(step);
        if (reached)
        {
            timer.cancel();
            fragment.animating = false;
            fragment.transitioning = false;
        }
    }

    final GLViewFragment fragment;

    private final Timer timer;
}

/*
 * Timer task that reverses the zoom-in, stepping pitch up to 90, yaw down to 0, outXY and target
 * height to 0, and target Y scale down to 1, with X/Z scale 1.0. As in ZoomInTask, every clamped
 * value counts again each tick, so the task stops on the first tick where all five are at their
 * limits. It then cancels its timer, clears animating and calls applyMode rather than clearing
 * transitioning.
 */
package com.GalroMex.Jni;

import java.util.Timer;
import java.util.TimerTask;

class ZoomOutTask extends TimerTask
{
    ZoomOutTask(GLViewFragment fragment, Timer timer)
    {
        this.fragment = fragment;
        this.timer = timer;
    }

    @Override
    public void run()
    {
        fragment.cameraPitch += 6;
        fragment.cameraYaw -= 8.0f;
        fragment.targetPos[1] -= 24.0f;
        fragment.outXY -= 0.1f;
        fragment.targetScale[1] /= 1.05;

        int reach = 0;
        if (fragment.cameraPitch > 90)
        {
            reach++;
            fragment.cameraPitch = 90;
        }
        if (fragment.cameraYaw < 0)
        {
            reach++;
            fragment.cameraYaw = 0;
        }
        if (fragment.outXY < 0)
        {
            reach++;
            fragment.outXY = 0.0f;
        }
        if (fragment.targetPos[1] < 0)
        {
            reach++;
            fragment.targetPos[1] = 0;
        }
        if (fragment.targetScale[1] < 1)
        {
            reach++;
            fragment.targetScale[1] = 1;
        }

        qyJniApi.SetOutXY(fragment.outXY);
        qyJniApi.MoveTarget(fragment.targetPos[0],
                fragment.targetPos[1], fragment.targetPos[2]);
        qyJniApi.ScaleTarget(1.0f,
                fragment.targetScale[1], 1.0f);
        qyJniApi.MoveCameraEx(fragment.cameraPitch, fragment.cameraYaw, 0);

        if (reach > 4)
        {
            timer.cancel();
            fragment.animating = false;
            fragment.applyMode();
        }
    }

    final GLViewFragment fragment;

    private final Timer timer;
}

/*
 * Timer task that animates the fragment's zoom-in. Each tick it moves pitch, yaw, target height,
 * outXY and target Y scale toward fixed limits, clamps each one and pushes all of them to the
 * native scene. The end pose (pitch 18, height 0.28 × pivotRange, Y scale 1.2, X/Z scale 0.85)
 * matches what a mode 4 drag sets at span 0.
 */
package com.GalroMex.Jni;

import java.util.Timer;
import java.util.TimerTask;

class ZoomInTask extends TimerTask
{
    ZoomInTask(GLViewFragment fragment, Timer timer)
    {
        this.fragment = fragment;
        this.timer = timer;
    }

    @Override
    public void run()
    {
        fragment.cameraPitch -= 6.0f;
        fragment.cameraYaw += 8.0f;
        fragment.targetPos[1] += 24.0f;
        fragment.outXY += 0.1f;
        fragment.targetScale[1] *= 1.05;

        int reach = 0;
        if (fragment.cameraPitch < 18)
        {
            reach++;
            fragment.cameraPitch = 18;
        }
        if (fragment.cameraYaw > 90)
        {
            reach++;
            fragment.cameraYaw = 90;
        }
        if (fragment.outXY > 1)
        {
            reach++;
            fragment.outXY = 1.0f;
        }
        float maxY = fragment.renderer.pivotRange * 0.28f;
        if (fragment.targetPos[1] > maxY)
        {
            reach++;
            fragment.targetPos[1] = maxY;
        }
        if (fragment.targetScale[1] > 1.2f)
        {
            reach++;
            fragment.targetScale[1] = 1.2f;
        }

        qyJniApi.SetOutXY(fragment.outXY);
        qyJniApi.MoveTarget(fragment.targetPos[0],
                fragment.targetPos[1], fragment.targetPos[2]);
        qyJniApi.ScaleTarget(0.85f,
                fragment.targetScale[1], 0.85f);
        qyJniApi.MoveCameraEx(fragment.cameraPitch, fragment.cameraYaw, 0);

        // A clamped value goes past its limit again on every later tick and counts again, so reach
        // hits 5 on the first tick by which all five have crossed. Yaw from 0 takes 12 ticks and
        // pitch from 90 takes 13.
        if (reach > 4)
        {
            timer.cancel();
            fragment.animating = false;
            fragment.transitioning = false;
        }
    }

    final GLViewFragment fragment;

    private final Timer timer;
}

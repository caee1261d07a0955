/*
 * Drives automatic camera motion, one step per timer tick, by reading and writing state on the
 * shared fragment and calling the native camera API. Touch handling in the view sets the
 * fragment's transitioning flag, which makes each tick reset the animation instead of moving
 * anything. Modes 1 and 2 alternate between two phases. An approach phase starts when the camera
 * is near its home pose and is marked by paused. A steady drift follows after a 30-tick delay
 * counted in frameCount. Modes 4 and 5 shrink the step value, mode 6 turns all four views, and any
 * other mode does nothing.
 */
package com.GalroMex.Jni;

import java.util.TimerTask;

class CameraAnimTask extends TimerTask
{
    CameraAnimTask(GLViewFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        int mode = fragment.currentMode;
        // While the fragment is hidden or a touch gesture is under way, nothing moves. Clearing
        // paused and frameCount means the next idle period starts over with the full 30-tick
        // delay.
        if ((!fragment.showing) || (fragment.transitioning))
        {
            fragment.paused = false;
            fragment.frameCount = 0;
        }
        else
        {
            if (1 == mode)
            {
                float pitch;
                float yaw;
                float scale;
                float pitchStep = 1.0f;
                float scaleStep = 1.02f;
                // In the approach phase, pitch falls 1 per tick toward a floor of 60 while scale
                // grows 2% per tick up to 1.6. Starting from pitch 90 and scale 1.0, scale is
                // clamped from the 24th tick. Pitch is clamped from the 31st, because 60 itself is
                // not below the floor, so the phase ends on the 31st tick.
                if (fragment.paused)
                {
                    pitch = qyJniApi.GetCameraPitch();
                    yaw = qyJniApi.GetCameraYaw();
                    scale = qyJniApi.GetScale();
                    int reach = 0;

                    pitch -= pitchStep;
                    if (pitch < 60)
                    {
                        pitch = 60;
                        reach++;
                    }

                    scale *= scaleStep;
                    if (scale > 1.6f)
                    {
                        scale = 1.6f;
                        reach++;
                    }

                    qyJniApi.MoveCameraEx(pitch, yaw, 0.0f);
                    qyJniApi.ScaleEx(scale);

                    // Both limits must clamp in the same tick. Once a value has been clamped it
                    // clamps again on every later tick, so this waits for the slower of the two.
                    if (reach > 1)
                    {
                        fragment.paused = false;
                    }
                }
                else
                {
                    // In the drift phase, frameCount climbs to 31 and is then held at 30, so every
                    // later tick passes the test. Yaw therefore turns 0.7 per tick after a 30-tick
                    // pause.
                    fragment.frameCount++;
                    if (fragment.frameCount > 30)
                    {
                        fragment.frameCount = 30;
                        qyJniApi.MoveCameraEx(
                                qyJniApi.GetCameraPitch(), qyJniApi.GetCameraYaw() + 0.7f, qyJniApi.GetCameraRoll());
                    }
                }

                pitch = qyJniApi.GetCameraPitch();
                scale = qyJniApi.GetScale();
                // Near the home pose (pitch above 88, scale under 1.1) the approach phase starts
                // again and the drift delay is rearmed.
                if ((scale < 1.1) && (pitch > 88))
                {
                    fragment.paused = true;
                    fragment.frameCount = 0;
                }
            }
            else if (2 == mode)
            {
                float pitch;
                float scale;
                // The mode 2 approach phase only grows the scale, 2% per tick up to 1.5; from 1.0
                // that takes 21 ticks.
                if (fragment.paused)
                {
                    boolean reach = false;
                    scale = qyJniApi.GetScale();
                    scale *= 1.02f;
                    if (scale > 1.5f)
                    {
                        scale = 1.5f;
                        reach = true;
                    }
                    qyJniApi.ScaleEx(scale);
                    if (reach)
                    {
                        fragment.paused = false;
                    }
                }
                else
                {
                    fragment.frameCount++;
                    if (fragment.frameCount > 30)
                    {
                        fragment.frameCount = 30;

                        pitch = qyJniApi.GetCameraPitch();
                        float yaw = qyJniApi.GetCameraYaw();
                        float roll = qyJniApi.GetCameraRoll();

                        // Roll moves 0.7 per tick in the direction of stepCounter. The sign flips
                        // only after roll has passed ±20, so roll can end up to 0.7 beyond that
                        // limit before it reverses.
                        roll += (fragment.stepCounter * 0.7f);
                        if (roll < -20)
                        {
                            fragment.stepCounter = 1;
                        }
                        else if (roll > 20)
                        {
                            fragment.stepCounter = -1;
                        }
                        qyJniApi.MoveCameraEx(pitch, yaw, roll);
                    }
                }

                pitch = qyJniApi.GetCameraPitch();
                float roll = qyJniApi.GetCameraRoll();
                scale = qyJniApi.GetScale();
                // The home pose for mode 2 also needs roll within ±2 and pitch between 88 and 92.
                // Entering it resets the swing direction to positive.
                if ((scale < 1.1) && (pitch > 88) && (pitch < 92) && (roll > -2) && (roll < 2))
                {
                    fragment.paused = true;
                    fragment.stepCounter = 1;
                    fragment.frameCount = 0;
                }
            }
            else if (4 == mode)
            {
                fragment.frameCount++;
                if (fragment.frameCount > 30)
                {
                    fragment.frameCount = 30;
                    // Step drops by 0.004 per tick once the delay has passed, with no lower bound
                    // here; after 100 further ticks it has fallen by 0.4.
                    qyJniApi.SetStep((float) (qyJniApi.GetStep() - 0.004));
                }
            }
            else if (5 == mode)
            {
                fragment.frameCount++;
                if (fragment.frameCount > 30)
                {
                    fragment.frameCount = 30;
                    // Same decay as mode 4.
                    qyJniApi.SetStep((float) (qyJniApi.GetStep() - 0.004));
                }
            }
            else if (6 == mode)
            {
                fragment.frameCount ++;
                if (fragment.frameCount > 30)
                {
                    fragment.frameCount = 30;

                    // Views 0 to 3 are made current in turn, and each is turned by 0.7 in yaw. The
                    // loop leaves view 3 current, so later camera calls act on it until another
                    // view is selected.
                    for (int i = 0; i < 4; i++)
                    {
                        qyJniApi.MakeCurrent(i);
                        qyJniApi.MoveCameraEx(qyJniApi.GetCameraPitch(), qyJniApi.GetCameraYaw() + 0.7f,
                                qyJniApi.GetCameraRoll());
                    }
                }
            }
        }
    }

    /**
     * Shared with the view's touch code, which writes transitioning and reads showing on the same
     * object from the UI thread while this task runs on its timer's thread.
     */
    final GLViewFragment fragment;
}

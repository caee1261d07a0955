/*
 * Hosts a TouchGLView in a support fragment and steers a native panorama renderer through static
 * qyJniApi calls. setMode accepts modes 1 to 7 and stores the request in pendingMode. It then
 * either calls applyMode at once or, when leaving mode 3 or 4, first starts a timer task for the
 * exit. applyMode sets the native camera, target and projection for the new mode and may start an
 * entry task; animating is set before each such task starts, and setMode ignores requests while it
 * is true. onCreateView builds the renderer and a periodic camera task, onResume and onPause
 * record visibility, and onDestroy stops the timers.
 */
package com.GalroMex.Jni;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Timer;

@SuppressLint({"NewApi"})
public class GLViewFragment extends Fragment implements AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, TouchModeProvider {
    // Declared before quadVertices, so static initialisation has already set it to 1 when the quad
    // array is built; the quad spans -unitScale to +unitScale on x and y.
    private static float unitScale = 1.0f;
    // Native target scale, read back just before the mode 3 entry timer and the mode 4 entry or
    // exit timers start.
    float[] targetScale;
    // Native target position, read only when a mode 4 animation starts; null before the first one.
    float[] targetPos = null;
    // 0 until the first mode is applied; setMode accepts only 1 to 7, so the first valid request
    // always differs and, from 0, goes straight to applyMode.
    int currentMode = 0;
    // Mode requested by setMode and copied into currentMode by applyMode.
    private int pendingMode = 0;
    // Tied to the main looper, so the message applyMode posts is delivered on the UI thread
    // whichever thread calls applyMode.
    private Handler handler = new Handler(Looper.getMainLooper());
    // Number appended to "TXTID::" to name the scene that startMovie and mode 6 load.
    private int sceneIndex = 0;
    // One-element id holders, each reset to 0 in onCreateView.
    private int[] sceneIds = new int[1];
    private int[] frameIds = new int[1];
    private int[] viewIds = new int[1];
    public boolean paused = false;
    // Set before every exit or entry timer starts; setMode ignores all requests while it is true.
    public boolean animating = false;
    // True between onResume and onPause; applyMode sends it as arg2, 1 or 0.
    public boolean showing;
    // Created in onCreateView and set to null in onDestroy; setMode and applyMode read its fields,
    // so they rely on a live view.
    public TouchGLView renderer = null;
    private Context context = null;
    private boolean movieStarted = false;
    private int videoWidth = 0;
    private int videoHeight = 0;
    int stepCounter = 0;
    int frameCount = 0;
    boolean autoPlay = false;
    // Set by setMode when a change begins; applyMode clears it at once for modes 1, 2, 5 and 6,
    // leaves it unchanged for modes 3 and 4, and sets it true for mode 7.
    public boolean transitioning = false;
    public Bitmap snapshot = null;
    // Periodic timer running CameraAnimTask, made in onCreateView and cancelled when the view is
    // rebuilt and in onDestroy.
    private Timer timer = null;
    // The timer of the mode change running now, if any.
    private Timer modeTimer = null;
    // Native out-XY, yaw and pitch values recorded just before a mode 4 timer starts.
    float outXY = 0.0f;
    float cameraYaw = 0.0f;
    float cameraPitch = 0.0f;
    public static int defaultTilt = 70;
    public static int defaultAngle = 180;
    // Path of the movie set up by initPanorama; the first queued frame starts it again.
    public static String movieSource = "";
    // Corners of a square in the z = 0 plane, listed top-left, bottom-left, bottom-right,
    // top-right.
    private static float[] quadVertices = {-unitScale, unitScale, 0.0f, -unitScale, -unitScale, 0.0f, unitScale, -unitScale, 0.0f, unitScale, unitScale, 0.0f};
    // Two triangles, 0-1-2 and 0-2-3, share the top-left to bottom-right diagonal and together
    // cover the quad.
    private static short[] quadIndices = {0, 1, 2, 0, 2, 3};

    @Override
    public int getMode() {
        return this.currentMode;
    }

    // Leaves the current mode; modes 3 and 4 animate out before the pending mode is applied.
    public void setMode(int mode) {
        // Requests outside 1 to 7, during an animation or for the mode already shown are dropped;
        // for example setMode(3) while in mode 3 does nothing.
        if (mode >= 1 && mode <= 7 && !this.animating && mode != this.currentMode) {
            this.pendingMode = mode;
            this.transitioning = true;
            this.renderer.touching = true;
            if (1 == this.currentMode) {
                applyMode();
            } else if (3 == this.currentMode) {
                // Leaving mode 3: step starts at 1 and StepDownTask runs every 10 ms after a 100
                // ms delay; the task gets its own timer, and applyMode is not called here.
                qyJniApi.SetStep(1.0f);
                this.animating = true;
                Timer timer = new Timer(true);
                this.modeTimer = timer;
                timer.schedule(new StepDownTask(this, timer), 100L, 10L);
            } else if (4 == this.currentMode) {
                // Leaving mode 4: the whole exit pose is set first, with the target raised by 0.28
                // of the renderer's pivot range and stretched on y, before the values are read
                // back below.
                this.animating = true;
                qyJniApi.SetOutXY(1.0f);
                qyJniApi.SetSpanAg(0.0f);
                qyJniApi.MoveTarget(0.0f, 0.28f * this.renderer.pivotRange, 0.0f);
                qyJniApi.ScaleTarget(0.85f, 1.2f, 0.85f);
                qyJniApi.MoveCameraEx(18.0f, 90.0f, 0.0f);
                qyJniApi.ScaleEx(1.0f);
                Timer timer = new Timer(true);
                this.modeTimer = timer;
                // Read only after the calls above have set the exit pose.
                this.cameraPitch = qyJniApi.GetCameraPitch();
                this.cameraYaw = qyJniApi.GetCameraYaw();
                this.outXY = qyJniApi.GetOutXY();
                this.targetScale = qyJniApi.GetTargetScale();
                this.targetPos = qyJniApi.GetTargetPos();
                // ZoomOutTask first runs after 1 s and then every 100 ms, a longer start delay
                // than the 100 ms used by the other tasks.
                timer.schedule(new ZoomOutTask(this, timer), 1000L, 100L);
            } else if (6 == this.currentMode) {
                // Leaving mode 6, which sets up four views: index 0 is made visible and current
                // before the new mode is applied.
                qyJniApi.MakeVisible(0L, 1);
                qyJniApi.MakeCurrent(0);
                applyMode();
            } else {
                applyMode();
            }
        }
    }

    // Returns at once; CallbackRunnable runs on a new thread with this fragment and the path.
    public void startMovieInThread(String path) {
        CallbackRunnable r = new CallbackRunnable(this, path);
        new Thread(r).start();
    }

    // Starts the named movie from path; options are only logged.
    public void startMovieInThread(String name, String path, String options) {
        Log.v("GalroMex", "startMovieInThread " + name + " " + options);
        startMovieInThread(path);
    }

    // Starts the movie thread before setting the native lens parameters, so those calls can
    // overlap the thread's start; name is not used.
    public void initPanorama(String name, float ag, String path) {
        movieSource = path;
        startMovieInThread(path);
        qyJniApi.SetAg(ag);
        // The same Sr, Dx and Dy constants are set again for each view in mode 6, where Ag is
        // fixed at 180.
        qyJniApi.SetSr(0.469339f);
        qyJniApi.SetDx(0.5118f);
        qyJniApi.SetDy(0.48038697f);
        qyJniApi.SetPow(true);
    }

    // Applies pendingMode to the native renderer and then reports the mode through the handler;
    // every branch sets out-XY, step and span angle, so none keeps the previous mode's values.
    public void applyMode() {
        this.currentMode = this.pendingMode;
        this.pendingMode = this.currentMode;
        if (1 == this.currentMode) {
            qyJniApi.SetOutXY(0.0f);
            qyJniApi.SetStep(0.0f);
            qyJniApi.SetSpanAg(0.0f);
            // Pitch and roll limits are fully open while applyShowType moves the camera and are
            // narrowed only afterwards, here to pitch -90 to -30 with no roll.
            qyJniApi.SetCameraPitchMinMax(-90.0f, 90.0f);
            qyJniApi.SetCameraRollMinMax(-0.0f, 0.0f);
            applyShowType(1);
            qyJniApi.SetCameraPitchMinMax(-90.0f, -30.0f);
            qyJniApi.SetCameraRollMinMax(-0.0f, 0.0f);
            qyJniApi.MoveTarget(0.0f, 0.0f, 0.0f);
            qyJniApi.ScaleTarget(1.0f, 1.0f, 1.0f);
            qyJniApi.ScaleEx(1.0f);
            this.transitioning = false;
        } else if (2 == this.currentMode) {
            qyJniApi.SetOutXY(0.0f);
            qyJniApi.SetStep(0.0f);
            qyJniApi.SetSpanAg(0.0f);
            qyJniApi.SetCameraPitchMinMax(-90.0f, 90.0f);
            qyJniApi.SetCameraRollMinMax(-0.0f, 0.0f);
            applyShowType(1);
            // Mode 2 narrows pitch to -110 to -70 and lets roll swing 30 degrees either way.
            qyJniApi.SetCameraPitchMinMax(-110.0f, -70.0f);
            qyJniApi.SetCameraRollMinMax(-30.0f, 30.0f);
            qyJniApi.MoveTarget(0.0f, 0.0f, 0.0f);
            qyJniApi.ScaleTarget(1.0f, 1.0f, 1.0f);
            qyJniApi.ScaleEx(1.0f);
            this.transitioning = false;
        } else if (3 == this.currentMode) {
            qyJniApi.SetOutXY(0.0f);
            qyJniApi.SetStep(0.0f);
            qyJniApi.SetSpanAg(0.0f);
            qyJniApi.SetCameraPitchMinMax(-90.0f, 90.0f);
            qyJniApi.SetCameraRollMinMax(-0.0f, 0.0f);
            // Show type 0 resets the camera to 0,0,0 without the inversion that type 1 sets.
            applyShowType(0);
            qyJniApi.MoveTarget(0.0f, 0.0f, 0.0f);
            qyJniApi.ScaleTarget(1.0f, 1.0f, 1.0f);
            qyJniApi.ScaleEx(1.0f);
            // Float division of width by height, capped at 2: 1920x1080 gives about 1.78, and
            // 2400x1080 gives 2.22, cut to 2.
            float ar = (this.renderer.viewWidth * 1.0f) / this.renderer.viewHeight;
            if (ar > 2.0f) {
                ar = 2.0f;
            }
            qyJniApi.ScaleTarget(ar, 1.0f, 1.0f);
            this.animating = true;
            this.targetScale = qyJniApi.GetTargetScale();
            Timer timer = new Timer(true);
            this.modeTimer = timer;
            // StepUpTask starts 100 ms later and repeats every 10 ms; transitioning is not cleared
            // here.
            timer.schedule(new StepUpTask(this, timer), 100L, 10L);
        } else if (4 == this.currentMode) {
            qyJniApi.SetOutXY(0.0f);
            qyJniApi.SetStep(0.0f);
            qyJniApi.SetSpanAg(0.0f);
            qyJniApi.SetCameraPitchMinMax(-90.0f, 90.0f);
            qyJniApi.SetCameraRollMinMax(-0.0f, 0.0f);
            applyShowType(1);
            qyJniApi.MoveTarget(0.0f, 0.0f, 0.0f);
            qyJniApi.ScaleTarget(1.0f, 1.0f, 1.0f);
            qyJniApi.ScaleEx(1.0f);
            this.animating = true;
            Timer timer = new Timer(true);
            this.modeTimer = timer;
            this.cameraPitch = qyJniApi.GetCameraPitch();
            this.cameraYaw = qyJniApi.GetCameraYaw();
            this.outXY = qyJniApi.GetOutXY();
            this.targetScale = qyJniApi.GetTargetScale();
            this.targetPos = qyJniApi.GetTargetPos();
            // ZoomInTask starts 100 ms later and repeats every 100 ms, after the reset pose has
            // been read back just above.
            timer.schedule(new ZoomInTask(this, timer), 100L, 100L);
        } else if (5 == this.currentMode) {
            qyJniApi.SetOutXY(1.0f);
            qyJniApi.SetStep(0.0f);
            qyJniApi.SetSpanAg(360.0f);
            qyJniApi.SetCameraPitchMinMax(-90.0f, 90.0f);
            qyJniApi.SetCameraRollMinMax(-0.0f, 0.0f);
            applyShowType(1);
            this.transitioning = false;
            // Target raised by half the pivot range and scaled by the capped aspect ratio on x and
            // by 2 on y; transitioning is cleared both before and after these calls.
            qyJniApi.MoveTarget(0.0f, 0.5f * this.renderer.pivotRange, 0.0f);
            float ar = (this.renderer.viewWidth * 1.0f) / this.renderer.viewHeight;
            if (ar > 2.0f) {
                ar = 2.0f;
            }
            qyJniApi.ScaleTarget(ar, 2.0f, 1.0f);
            qyJniApi.MoveCameraEx(0.0f, 0.0f, 0.0f);
            qyJniApi.ScaleEx(1.0f);
            this.transitioning = false;
        } else if (6 == this.currentMode) {
            // Four views, each camera turned a further 90 degrees.
            for (int i = 0; i < 4; i++) {
                // Each pass makes view i current and sets it up fully, reloading the scene named
                // from sceneIndex; i = 3 gives a yaw of 270, and every view is zoomed by 4.
                qyJniApi.MakeCurrent(i);
                qyJniApi.SetAg(180.0f);
                qyJniApi.SetSr(0.469339f);
                qyJniApi.SetDx(0.5118f);
                qyJniApi.SetDy(0.48038697f);
                qyJniApi.ChangeCurFScene("TXTID::" + this.sceneIndex);
                qyJniApi.SetOutXY(0.0f);
                qyJniApi.SetStep(0.0f);
                qyJniApi.SetSpanAg(0.0f);
                qyJniApi.SetCameraPitchMinMax(-90.0f, 90.0f);
                qyJniApi.SetCameraRollMinMax(-0.0f, 0.0f);
                applyShowType(1);
                qyJniApi.SetCameraPitchMinMax(-90.0f, -30.0f);
                qyJniApi.SetCameraRollMinMax(-0.0f, 0.0f);
                qyJniApi.MoveCameraEx(30.0f, 90.0f * i, 0.0f);
                qyJniApi.MoveTarget(0.0f, 0.0f, 0.0f);
                qyJniApi.ScaleTarget(1.0f, 1.0f, 1.0f);
                qyJniApi.ScaleEx(4.0f);
            }
            // Visibility is set once, after all four views are configured.
            qyJniApi.MakeVisible(1000L, 1);
            this.transitioning = false;
        } else if (7 == this.currentMode) {
            qyJniApi.SetOutXY(0.0f);
            qyJniApi.SetStep(0.0f);
            qyJniApi.SetSpanAg(0.0f);
            qyJniApi.SetCameraPitchMinMax(-90.0f, 90.0f);
            qyJniApi.SetCameraRollMinMax(-0.0f, 0.0f);
            // Show type 3 resets the camera to 0,0,0 like type 0, and transitioning stays true
            // after this mode is applied.
            applyShowType(3);
            qyJniApi.MoveTarget(0.0f, 0.0f, 0.0f);
            qyJniApi.ScaleTarget(1.0f, 1.0f, 1.0f);
            qyJniApi.ScaleEx(1.0f);
            this.transitioning = true;
        }
        // A what = 1 message with the new mode in arg1 and 1 or 0 for showing in arg2 is posted
        // 100 ms later; taps are disabled after each mode change.
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = this.currentMode;
        msg.arg2 = this.showing ? 1 : 0;
        this.handler.sendMessageDelayed(msg, 100L);
        this.renderer.tapEnabled = false;
    }

    // Only type 1 sets inversion and moves the camera with 90 as the first MoveCameraEx argument;
    // every other type resets the camera to 0,0,0.
    private void applyShowType(int showType) {
        qyJniApi.SetShowType(showType);
        if (1 == showType) {
            qyJniApi.SetInv(true);
            qyJniApi.MoveCameraEx(90.0f, 0.0f, 0.0f);
            return;
        }
        qyJniApi.MoveCameraEx(0.0f, 0.0f, 0.0f);
    }

    // path is only logged; under the fragment's lock the scene named from sceneIndex is loaded and
    // movieStarted is set.
    public void startMovie(String path) {
        Log.v("GalroMex", "startMovie " + path);
        synchronized (this) {
            qyJniApi.ChangeCurFScene("TXTID::" + this.sceneIndex);
            this.movieStarted = true;
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Focus changes are only logged, and AUDIOFOCUS_NONE and unknown values not even that;
        // playback is not paused or resumed here.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                Log.d("GalroMex", "onAudioFocusChangedListener: AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                return;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                Log.d("GalroMex", "onAudioFocusChangedListener: AUDIOFOCUS_LOSS_TRANSIENT");
                return;
            case AudioManager.AUDIOFOCUS_LOSS:
                Log.d("GalroMex", "onAudioFocusChangedListener: AUDIOFOCUS_LOSS");
                return;
            case AudioManager.AUDIOFOCUS_NONE:
            default:
                return;
            case AudioManager.AUDIOFOCUS_GAIN:
                Log.d("GalroMex", "onAudioFocusChangedListener: AUDIOFOCUS_GAIN");
                return;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false reports the error as unhandled, which under MediaPlayer's contract leads
        // to the completion listener being called.
        Log.e("GalroMex", "MediaPlayer.OnErrorListener - what : " + what + ", extra : " + extra);
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Log.v("GalroMex", String.format("onVideoSizeChanged: %dx%d", width, height));
        this.videoWidth = width;
        this.videoHeight = height;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // container must be non-null, since its context builds the renderer.
        this.context = container.getContext();
        this.frameIds[0] = 0;
        this.sceneIds[0] = 0;
        this.viewIds[0] = 0;
        // A view made again replaces the old one: its timers stop first.
        if (this.renderer != null) {
            this.timer.cancel();
            this.renderer.release();
        }
        // Daemon timer, so it does not keep the process alive; CameraAnimTask first runs after 100
        // ms and then every 100 ms.
        this.timer = new Timer(true);
        this.timer.schedule(new CameraAnimTask(this), 100L, 100L);
        this.renderer = new TouchGLView(this.context, this);
        return this.renderer;
    }

    // The idle animation runs while the fragment is on screen.
    @Override
    public void onResume() {
        super.onResume();
        this.showing = true;
        // The GL view is resumed and paused together with the fragment.
        this.renderer.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.showing = false;
        this.renderer.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both timers are stopped before the renderer is released, and renderer is null
        // afterwards.
        this.timer.cancel();
        if (this.modeTimer != null) {
            this.modeTimer.cancel();
        }
        this.renderer.release();
        this.renderer = null;
    }
}

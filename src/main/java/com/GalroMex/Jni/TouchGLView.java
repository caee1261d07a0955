/*
 * Turns touch input into camera, target and scale changes on the native scene, and owns an OpenGL
 * ES 2 surface. One finger drags relative to values snapshotted at touch-down, with the effect
 * chosen by the fragment's current mode. With two fingers, each move is classified as a joint pan
 * or a pinch, and a handler runs only when two consecutive moves agree. Every gesture start sets
 * the fragment's transitioning flag, which pauses the automatic camera animation. A tap or the end
 * of a two-finger gesture clears the flag while the fragment is showing; a one-finger drag leaves
 * it set.
 */
package com.GalroMex.Jni;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@SuppressLint({"NewApi", "ClickableViewAccessibility"}) public class TouchGLView extends GLSurfaceView
{
    // How far a touch may move and still count as a tap; at 0, any movement at all makes it a
    // drag.
    static float tapSlop = 0.0F;

    // Optional extra listener. It sees each handled event first, but its return value is ignored
    // and cannot stop the view's own handling.
    View.OnTouchListener touchListener;

    // Created by the first queued frame and guarded by the view's monitor, which the render thread
    // also takes before clearing the queue.
    Queue<VideoFrame> frameQueue;

    public int viewWidth;
    public int viewHeight;
    // Multiplies the vertical target offset set during a mode 4 drag.
    public int pivotRange;
    // Set on touch-down and by release, and cleared when a drag ends; a tap leaves it set.
    public boolean touching;
    public boolean tapEnabled;
    // Holds the fragment itself, set in the constructor; getMode picks which single-finger effect
    // applies.
    public TouchModeProvider touchMode;

    // True between touch-down and the drag's end. The start values below are the pose at
    // touch-down, and single-finger moves are absolute offsets from them, not increments, so
    // repeated moves do not build up error.
    boolean singleTouchActive;
    float downX;
    float downY;
    float startSpan;
    float startStep;
    float startPitch;
    float startYaw;
    float startRoll;

    // 複数指タッチの処理
    int lastPointerState;
    // Positions of both fingers at the previous two-finger event, which classifyGesture uses for
    // per-move vectors. lastPointerState above holds the previous classification and is 0 right
    // after a pointer change.
    TouchPoint pointer1Prev;
    TouchPoint pointer2Prev;
    // Finger distance when the second finger went down. classifyGesture compares against it, so
    // the pinch test is measured from the gesture start, not from the last move.
    float startDistance;

    // ピンチ状態の処理
    boolean pinching;
    // Finger distance at the previous pinch step, so each step's scale is relative: 100 px
    // followed by 110 px gives a factor of 1.1.
    float pinchDistance;

    // 2本指パンの処理
    boolean twoFingerActive;
    // Midpoint of the two fingers, advanced after each pan step so that offsets are per move.
    TouchPoint twoFingerCenter;
    TouchPoint twoFingerPrev;
    // Holds either a unit direction from the view centre to a single touch or the last raw
    // two-finger pan offset.
    TouchPoint twoFingerDelta;

    @Override
    public void onPause()
    {
        super.onPause();
    }

    // Synchronized with the render thread's clear. The first call also starts the movie in another
    // thread and switches to mode 1, and the queue is never set back to null here, so that setup
    // happens once per view.
    public synchronized void queueFrame(int width, int height, byte[] dataY, byte[] dataUv, byte[] dataC)
    {
        if (frameQueue == null)
        {
            frameQueue = new LinkedList<VideoFrame>();
            fragment.startMovieInThread("videoB", GLViewFragment.movieSource, "");
            fragment.setMode(1);
        }

        frameQueue.offer(new VideoFrame(this, width, height, dataY, dataUv, dataC));
    }

    // Stops the redraw timer so no more draw requests are made; touching is left set.
    public void release()
    {
        Log.d("qyGLView", "end");
        touching = true;
        timerTask.cancel();
        timerTask = null;
        timer.cancel();
        timer = null;
    }

    public Bitmap getBitmap()
    {
        // Returns whatever the fragment last stored as its snapshot; nothing in this view renders
        // one.
        return fragment.snapshot;
    }

    public void requestRedraw()
    {
        // Only sets the fragment's autoPlay flag; it does not call requestRender.
        fragment.autoPlay = true;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
    {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Used to turn touch offsets into fractions of the view and for the mode 6 quadrant test.
        viewWidth = width;
        viewHeight = height;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    // Returns false and changes nothing if a drag is already active.
    private boolean onSingleTouchDown(MotionEvent event)
    {
        boolean handled = false;

        if (singleTouchActive == false)
        {
            float x = event.getX(0);
            float y = event.getY(0);

            // Mode 6 chooses one of four views by the quadrant touched: top-left 2, bottom-left 0,
            // top-right 3, bottom-right 1.
            if (6 == touchMode.getMode())
            {
                if (x < (viewWidth * 0.5f))
                {
                    if (y < (viewHeight * 0.5f)) qyJniApi.MakeCurrent(2);
                    else qyJniApi.MakeCurrent(0);
                }
                else
                {
                    if (y < (viewHeight * 0.5f)) qyJniApi.MakeCurrent(3);
                    else qyJniApi.MakeCurrent(1);
                }
            }

            downX = x;
            downY = y;
            // Moves read target position and scale at indices 0 and 1, so these snapshots must be
            // taken before any move.
            targetPos = qyJniApi.GetTargetPos();
            targetScale = qyJniApi.GetTargetScale();

            startSpan = qyJniApi.GetSpanAg();
            startStep = qyJniApi.GetStep();

            startPitch = qyJniApi.GetCameraPitch();
            startYaw = qyJniApi.GetCameraYaw();
            startRoll = qyJniApi.GetCameraRoll();

            singleTouchActive = true;

            // 仮想二本指パンの準備
            twoFingerPrev.vecX = viewWidth * 0.5f;
            twoFingerPrev.vecY = viewHeight * 0.5f;
            // Unit vector from the centre to the touch. In a 600x400 view, a touch at (300, 400)
            // gives the offset (0, 200), which becomes (0, 1).
            twoFingerDelta = normalize(new TouchPoint(this, x - twoFingerPrev.vecX, y - twoFingerPrev.vecY));

            touching = true;
            handled = true;

            // タッチが開始されたのでアニメーションを停止する
            fragment.transitioning = true;
        }

        return handled;
    }

    private boolean onSingleTouchMove(MotionEvent event)
    {
        boolean handled = false;

        if (singleTouchActive)
        {
            float x = event.getX(0);
            float y = event.getY(0);

            final float offsetScale = 1.0f;
            float dx = (x - downX);
            float dy = (y - downY);

            float posX = targetPos[0];
            float posY = targetPos[1];
            float scaleX = targetScale[0];
            float scaleY = targetScale[1];

            float span = startSpan;
            float step = startStep;
            float yaw = startYaw;
            float pitch = startPitch;
            float roll = startRoll;

            if (touchMode.getMode() == 1)
            {
                float dang = 60.0f;
                // In mode 1, a full-width drag turns yaw by 100 and a full-height drag changes
                // pitch by 120, with upward drags raising it.
                yaw = startYaw + ((dx / viewWidth) * 100.0f);
                pitch = startPitch + ((-dy / viewHeight) * dang * 2);
                qyJniApi.MoveCameraEx(pitch, yaw, roll);

                // Pitch is read back after the move, so the target offset follows any limit the
                // native side applies. Pitch 90 gives pr 0 and no offset; pitch 30 gives pr 1 and
                // a y offset of -60.
                pitch = qyJniApi.GetCameraPitch();
                float pr = ((pitch - 30.0f) / dang);
                pr = 1.0f - pr;
                qyJniApi.MoveTarget(0, -60 * pr, 0);
            }

            else if (touchMode.getMode() == 2)
            {
                float dang = 60.0f;
                // Mode 2 maps horizontal drag to roll instead of yaw; yaw stays at its touch-down
                // value.
                pitch = (startPitch + ((-dy / viewHeight) * dang * 2));
                roll = (startRoll + ((dx / viewWidth) * 100.0f));
                qyJniApi.MoveCameraEx(pitch, yaw, roll);
                roll = qyJniApi.GetCameraRoll(); // 補正後の値
                // Roll -30 gives px -0.5 and an x offset of -30. Roll 0 gives 0, and roll 30 gives
                // 0.5 and an offset of +30.
                float px = ((roll - -30.0f) / dang); // angle->長さを[-0.5,0.5]に強制
                px -= 0.5f;
                qyJniApi.MoveTarget(px * 60, 0.0f, 0.0f);
            }

            else if (touchMode.getMode() == 4)
            {
                // In mode 4, dragging left across the full width raises step by 0.8. Dragging up
                // the full height adds 500 to span, which is then held between 0 and 300.
                qyJniApi.SetStep(startStep + ((-dx / viewWidth) * 0.8f * offsetScale));
                float dSpan = ((-dy / viewHeight) * (500.0f * offsetScale));
                span = startSpan + dSpan;
                if (span < 0) span = 0;
                if (span > 300) span = 300;

                // Span drives pitch, vertical target scale and offset together. Span 0 gives pitch
                // 18, y scale 1.2 and an offset of 0.28 × pivotRange. Span 300 gives pitch about
                // 0.06, y scale about 2.0 and an offset of about 0.5 × pivotRange.
                float yrate = span / 301.0f;
                pitch = 18 * (1.0f - yrate);
                float spanScaleY = (1.2f + (yrate * 0.8f));

                yrate = 0.28f + (yrate * 0.22f);
                qyJniApi.MoveTarget(0, yrate * pivotRange, 0);
                qyJniApi.ScaleTarget(0.85f, spanScaleY, 0.85f);
                qyJniApi.MoveCameraEx(pitch, startYaw, startRoll);
                qyJniApi.SetSpanAg(span);
            }

            else if (touchMode.getMode() == 5)
            {
                // Mode 5 changes only step, at the same rate of 0.8 per view width as mode 4.
                step = 0.8f;
                qyJniApi.SetStep(startStep + ((-dx / viewWidth) * step * offsetScale));
            }

            else if (touchMode.getMode() == 6)
            {
                // Mode 6 moves the camera of the view chosen at touch-down and keeps its roll.
                qyJniApi.MoveCameraEx(startPitch + ((-dy / viewHeight) * 120.0f),
                        startYaw + ((dx / viewWidth) * 100.0f), startRoll);
            }

            handled = true;
        }

        return handled;
    }

    // Called both when the last finger lifts and when a second finger lands, ending the drag at
    // the first pointer's position.
    private boolean onSingleTouchUp(MotionEvent event)
    {
        boolean handled = false;

        if (singleTouchActive)
        {
            float x = event.getX(0);
            float y = event.getY(0);

            float dx = x - downX;
            float dy = y - downY;
            float len = (float) Math.sqrt((dx * dx) + (dy * dy)); // 移動距離

            // Because tapSlop is 0, any nonzero movement, or taps being disabled, makes this a
            // drag. The offset is kept, touching is cleared and transitioning stays set, so the
            // animation stays paused. Only a motionless touch with taps enabled counts as a tap,
            // which resumes the animation while the fragment is showing.
            if ((len > tapSlop) || (tapEnabled == false))
            {
                touchDelta.vecX = dx;
                touchDelta.vecY = dy;

                touching = false;

                if (touchMode.getMode() == 4)
                {
                    // Records whether span ended below 120 (-1) or at or above it (1).
                    spanDirection = qyJniApi.GetSpanAg() < 120 ? -1 : 1;
                }
            }
            else
            {
                if (fragment.showing)
                {
                    fragment.transitioning = false;
                }
            }

            handled = true;
            downX = downY = 0;
            singleTouchActive = false;
        }

        return handled;
    }

    private boolean onPinchStart(MotionEvent event)
    {
        boolean handled = false;

        if (pinching == false)
        {
            // getX(1) needs a second pointer, which onTouchEvent guarantees by calling this only
            // from its two-pointer branch.
            float diffX = event.getX(1) - event.getX(0);
            float diffY = event.getY(1) - event.getY(0);
            float dist = (float) Math.sqrt((diffX * diffX) + (diffY * diffY));

            pinchDistance = dist;
            pinching = true;
            fragment.transitioning = true;

            handled = true;
        }

        return handled;
    }

    private boolean onPinchScale(MotionEvent event)
    {
        boolean handled = false;

        if (pinching)
        {
            fragment.transitioning = true;

            float diffX = event.getX(0) - event.getX(1);
            float diffY = event.getY(0) - event.getY(1);
            float dist = (float) Math.sqrt((diffX * diffX) + (diffY * diffY));

            // Incremental: the factor compares against the previous step, which is then replaced.
            float scale = dist / pinchDistance;
            pinchDistance = dist;

            // Changes within 1% are ignored as jitter while taps are enabled; with taps disabled,
            // every change is applied.
            if ((0.99f > scale) || (scale > 1.01f) || (!tapEnabled))
            {
                qyJniApi.Scale(scale);
            }

            handled = true;
        }

        return handled;
    }

    private boolean onPinchEnd(MotionEvent event)
    {
        boolean handled = false;

        if (pinching)
        {
            pinchDistance = 1.0f;
            pinching = false;
            if (fragment.showing)
            {
                fragment.transitioning = false;
            }

            handled = true;
        }

        return handled;
    }

    private boolean onTwoFingerStart(MotionEvent event)
    {
        boolean handled = false;

        if (twoFingerActive == false)
        {
            // Midpoint of the two fingers becomes the pan origin.
            twoFingerCenter.vecX = ((event.getX(0) + event.getX(1)) * 0.5f);
            twoFingerCenter.vecY = ((event.getY(0) + event.getY(1)) * 0.5f);
            twoFingerActive = true;
            fragment.transitioning = true;

            handled = true;
        }

        return handled;
    }

    private boolean onTwoFingerMove(MotionEvent event)
    {
        boolean handled = false;

        if (twoFingerActive == true)
        {
            TouchPoint curPos = new TouchPoint(this, 0, 0);
            TouchPoint delta = new TouchPoint(this, 0, 0);

            curPos.vecX = ((event.getX(0) + event.getX(1)) * 0.5f);
            curPos.vecY = ((event.getY(0) + event.getY(1)) * 0.5f);

            // The offset is per move because the centre is advanced just below.
            delta.vecX = curPos.vecX - twoFingerCenter.vecX;
            delta.vecY = curPos.vecY - twoFingerCenter.vecY;

            twoFingerCenter.vecX = curPos.vecX;
            twoFingerCenter.vecY = curPos.vecY;

            twoFingerDelta = new TouchPoint(this, delta.vecX, delta.vecY);

            handled = true;
        }

        return handled;
    }

    private boolean onTwoFingerEnd(MotionEvent event)
    {
        boolean handled = false;

        if (twoFingerActive == true)
        {
            twoFingerCenter = new TouchPoint(this, 0, 0);
            twoFingerActive = false;
            if (fragment.showing)
            {
                fragment.transitioning = false;
            }

            handled = true;
        }

        return handled;
    }

    private boolean onSecondPointerDown(MotionEvent event)
    {
        // Seeds both previous positions and the start distance for classifyGesture.
        // lastPointerState 0 means the first following move only classifies and handles nothing.
        pointer1Prev.vecX = event.getX(0);
        pointer1Prev.vecY = event.getY(0);
        pointer2Prev.vecX = event.getX(1);
        pointer2Prev.vecY = event.getY(1);
        float dx = event.getX(1) - event.getX(0);
        float dy = event.getY(1) - event.getY(0);
        startDistance = (float) Math.sqrt((dx * dx) + (dy * dy));
        lastPointerState = 0;

        fragment.transitioning = true;

        return true;
    }

    // ２本指の処理・ジェスチャー分類

    private int classifyGesture(MotionEvent event)
    {
        // Returns 1 for a pan and 2 otherwise, which the caller treats as a pinch. A pan needs
        // both fingers moving in broadly the same direction and their spacing within 0.8 to 1.2 of
        // its start. The method also advances the previous positions, so it must run on every
        // two-finger move.
        TouchPoint curPos1 = new TouchPoint(this, 0, 0);
        TouchPoint curPos2 = new TouchPoint(this, 0, 0);
        curPos1.vecX = event.getX(0);
        curPos1.vecY = event.getY(0);
        curPos2.vecX = event.getX(1);
        curPos2.vecY = event.getY(1);

        // スケール判定用に指の空間的な距離の比率を求める

        float dx = curPos2.vecX - curPos1.vecX;
        float dy = curPos2.vecY - curPos1.vecY;
        float fDistance = (float) Math.sqrt((dx * dx) + (dy * dy));
        // For example, a start of 200 px and a current 250 px give 1.25, outside the band, so the
        // move counts as a pinch.
        float scale = fDistance / startDistance;

        //  それぞれの指の移動ベクトルを求める

        TouchPoint v1 = new TouchPoint(this, 0, 0);
        TouchPoint v2 = new TouchPoint(this, 0, 0);
        v1.vecX = curPos1.vecX - pointer1Prev.vecX;
        v1.vecY = curPos1.vecY - pointer1Prev.vecY;
        v2.vecX = curPos2.vecX - pointer2Prev.vecX;
        v2.vecY = curPos2.vecY - pointer2Prev.vecY;

        pointer1Prev.vecX = curPos1.vecX;
        pointer1Prev.vecY = curPos1.vecY;
        pointer2Prev.vecX = curPos2.vecX;
        pointer2Prev.vecY = curPos2.vecY;

        // 方向判定のために2本の指のなす角θを求める

        float lenV1 = (float) Math.sqrt((v1.vecX * v1.vecX) + (v1.vecY * v1.vecY));
        float lenV2 = (float) Math.sqrt((v2.vecX * v2.vecX) + (v2.vecY * v2.vecY));
        float innerProduct = (v1.vecX * v2.vecX) + (v1.vecY * v2.vecY);

        // If either finger did not move, its length is 0 and cos is NaN. The comparison below is
        // then false, and the move counts as a pinch.
        float cos = innerProduct / lenV1 / lenV2;
        boolean dirIsSame = (cos > 0.0f) ? true : false;

        // いずれかの条件にあてはまれば、カメラをトラッキングしない
        // たとえば、ペアの指の方向が真逆、しかし、極端に指の距離が開いたり接がれたりした場合

        boolean trackCamera = true;
        if (dirIsSame == false) trackCamera = false;
        if (!((0.8f < scale) && (scale < 1.2f))) trackCamera = false;
        return !trackCamera ? 2 : 1;
    }

    private boolean onSecondPointerUp(MotionEvent event)
    {
        // Fresh zero points replace the previous positions; onSecondPointerDown reseeds them if a
        // second finger lands again.
        pointer1Prev = new TouchPoint(this, 0, 0);
        pointer2Prev = new TouchPoint(this, 0, 0);
        startDistance = 0.0f;
        lastPointerState = 0;

        if (fragment.showing)
        {
            fragment.transitioning = false;
        }

        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // All touch is ignored while the fragment is animating. The method still returns true, so
        // events are consumed either way.
        if ((fragment == null) || (!fragment.animating))
        {
            if (touchListener != null)
            {
                touchListener.onTouch(this, event);
            }

            int pointers = event.getPointerCount();
            int action = event.getAction() & MotionEvent.ACTION_MASK;

            switch (action)
            {

                case MotionEvent.ACTION_DOWN:
                    onSingleTouchDown(event);
                    break;
                case MotionEvent.ACTION_UP:
                    onSingleTouchUp(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Single-finger moves act only if onSingleTouchDown started a drag. After a
                    // two-finger gesture, the remaining finger does nothing until it is lifted and
                    // pressed again.
                    if (1 == pointers)
                    {
                        onSingleTouchMove(event);
                    }
                    else if (2 == pointers)
                    {
                        int state = classifyGesture(event);
                        // A handler runs only when this move and the previous one get the same
                        // class, so a change of class skips one move.
                        if ((1 == state)
                                && (1 == lastPointerState))
                        {
                            onTwoFingerMove(event);
                        }
                        else if ((2 == state)
                                && (2 == lastPointerState))
                        {
                            onPinchScale(event);
                        }

                        lastPointerState = state;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // The pointer count includes the new finger, so this fires only for the second
                    // finger and a third is ignored. The order matters: it ends the drag, seeds
                    // classification, then starts both gesture trackers.
                    if (2 == pointers)
                    {
                        onSingleTouchUp(event);
                        onSecondPointerDown(event);
                        onPinchStart(event);
                        onTwoFingerStart(event);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // The count still includes the finger being lifted, so this fires on the
                    // change from two fingers to one.
                    if (2 == pointers)
                    {
                        onPinchEnd(event);
                        onTwoFingerEnd(event);
                        onSecondPointerUp(event);
                    }
                    break;
            }
        }

        return true;
    }

    // Scales the given point in place and returns the same object. Lengths under 1e-6 are replaced
    // by 1e-6 to avoid dividing by zero, so a zero vector stays zero; (3, 4) becomes (0.6, 0.8).
    public static TouchPoint normalize(TouchPoint tch)
    {
        float length = (float) Math.sqrt(tch.vecX * tch.vecX + tch.vecY * tch.vecY);
        float tchlen = (length > -1e-06 && length < 1e-06)
                ? 1e-06f : length;
        tchlen = (float) (1.0 / tchlen);

        tch.vecX *= tchlen;
        tch.vecY *= tchlen;
        return tch;
    }

    // The fragment supplies the touch mode. No Java code draws the scene: the renderer is a plain
    // one that clears the surface and drops the frames queued since the last draw. The timer asks
    // for a draw about 30 times a second.
    protected TouchGLView(Context context, GLViewFragment fragment)
    {
        super(context);
        this.fragment = fragment;
        touchMode = fragment;
        // Every TouchPoint that the gesture code reads before assigning it is created here, before
        // any event can arrive.
        pointer1Prev = new TouchPoint(this, 0, 0);
        pointer2Prev = new TouchPoint(this, 0, 0);
        twoFingerCenter = new TouchPoint(this, 0, 0);
        twoFingerPrev = new TouchPoint(this, 0, 0);
        touchDelta = new TouchPoint(this, 0, 0);
        // Requests a GLES 2 context, which has to be set before setRenderer.
        setEGLContextClientVersion(2);
        setRenderer(new GLSurfaceView.Renderer()
        {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config)
            {
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height)
            {
                // The viewport follows the surface size on every change.
                GLES20.glViewport(0, 0, width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl)
            {
                synchronized (TouchGLView.this)
                {
                    if (frameQueue != null) frameQueue.clear();
                }
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
        });
        // Draws happen only on requestRender, which may be called from any thread, including the
        // timer's.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        // A daemon timer, so it does not keep the process alive; release cancels it.
        timer = new Timer(true);
        timerTask = new TimerTask()
        {
            @Override
            public void run()
            {
                requestRender();
            }
        };
        timer.schedule(timerTask, 0L, 33L);
    }

    // Snapshots from the native side taken at touch-down; they stay null until the first touch.
    private float[] targetPos;
    private float[] targetScale;
    private TouchPoint touchDelta;
    private GLViewFragment fragment;
    // -1 if the last mode 4 drag ended with span below 120, otherwise 1.
    private int spanDirection;
    private Timer timer;
    private TimerTask timerTask;
}

/*
 * Turns raw MotionEvents into higher-level callbacks on an OnGestureListener. Each event goes to a
 * ScaleGestureDetector, then to a GestureDetector, and then to onTouch, which handles down, up and
 * cancel. The two inner listeners write back into the outer object's m_gesture_onfling_called and
 * mGestureDetecting flags, and onTouch reads them for the same event, so the detectors must run
 * before onTouch. While a pinch is in progress, the plain gesture detector does not see the event,
 * so pans and taps do not fire during a scale.
 */
package com.talririo.panorama;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class PGesture {
        
    public interface OnGestureListener {
    	void onTouchBegin();
        void onTouchEnd();
        
        void onPan(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
        void onFling(float vx, float vy);
        
        void onPinch(float focusX, float focusY, float scale);
        
        void onDoubleTap(float focusX, float focusY);
        void onSingleTap(float focusX, float focusY);
    }

    final OnGestureListener mListener;
    private final ScaleGestureDetector mSystemScaleGesture;
    private final GestureDetector mSystemGesture;
    String TAG = "PANORAMA";
    
    /**
     * Cleared at the start of each event and set by onFling, so ACTION_UP can skip onTouchEnd when
     * that same up event produced a fling.
     */
    boolean m_gesture_onfling_called = false;
    /**
     * True while a pinch or pan is under way; up, cancel, double tap and fling clear it.
     */
    boolean mGestureDetecting = false;
    
    public static int Left = 1;
    public static int Right = 2;
    public static int Top = 3;
    public static int Bottom = 4;
    
    public PGesture(Context context, OnGestureListener listener) {
        mListener = listener;
        mSystemScaleGesture = new ScaleGestureDetector(context, new ScaleListener(this));
        mSystemGesture = new GestureDetector(context, new DoubleTapListener(this));
    }
	
    private boolean onTouch(MotionEvent event) {
        boolean ret = false;
        
        // Masking drops the pointer-index bits, so a second finger's ACTION_POINTER_DOWN does not
        // match ACTION_DOWN.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                mListener.onTouchBegin();
                break;
            }
 
            case MotionEvent.ACTION_UP: {
            	// The fling for this up event was already reported by mSystemGesture earlier in
            	// onTouchEvent, so the flag is set by now and onFling takes the place of
            	// onTouchEnd.
            	if(!m_gesture_onfling_called){
            		mListener.onTouchEnd();
            	}
            	mGestureDetecting = false;
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
            	Log.d(TAG, "[Touch] ACTION_CANCEL");
            	mListener.onTouchEnd();
            	mGestureDetecting = false;
                break;
            }
        }
        
        // Always false; whether the event counts as consumed depends on the two detectors.
        return ret;
    }
    
    public boolean isGestureRunning(){
    	return mGestureDetecting;
    }
    
    public boolean onTouchEvent(MotionEvent event) {
        m_gesture_onfling_called = false;
        boolean capturedScale = mSystemScaleGesture.onTouchEvent(event);
        boolean capturedGesture;
        if (mSystemScaleGesture.isInProgress()) {
            capturedGesture = false;
        } else {
            capturedGesture = mSystemGesture.onTouchEvent(event);
        }

        // onTouch comes first in the || chain, so it runs for every event; the result is true when
        // either detector consumed the event.
        return onTouch(event) || capturedScale || capturedGesture;
    }
    
    class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    	PGesture gesture;
    	
        ScaleListener(PGesture g){
        	gesture = g;
        }
        
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The factor is relative to the previous scale event, not to the start of the pinch,
            // so 1.05 means 5% larger than at the last call.
            float scale = detector.getScaleFactor();
            gesture.mListener.onPinch(detector.getFocusX(), detector.getFocusY(), scale);
            gesture.mGestureDetecting = true;
            
            return true;
        }
    }

    class DoubleTapListener extends GestureDetector.SimpleOnGestureListener
    {
    	PGesture gesture;
    	
        DoubleTapListener(PGesture g)
        {
        	gesture = g;
        }
        
        @Override
		public boolean onDoubleTap(MotionEvent event) {
			float tapPosX = event.getX();
			float tapPosY = event.getY();
            gesture.mListener.onDoubleTap(tapPosX, tapPosY);
            gesture.mGestureDetecting = false;
			
			return true;
		}
        
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
        	Log.d(gesture.TAG, String.format("onFling e1(%f, %f), e2(%f, %f) vx %f, vy%f", e1.getX(), e1.getY(), e2.getX(), e2.getY(), vx, vy));
            
            gesture.mListener.onFling(vx, vy);
            gesture.m_gesture_onfling_called = true;
            gesture.mGestureDetecting = false;

            return true;
        }
        
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        	// dx and dy are the distance moved since the previous scroll callback, and e1 is the
        	// down event that began the gesture.
        	gesture.mListener.onPan(e1,e2,dx,dy);
            gesture.mGestureDetecting = true;
        	return false;
        }
        
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
        	gesture.mListener.onSingleTap(event.getX(), event.getY());
        	return true;
        }
    }

};

/*
 * Gesture callbacks for a GlDisplayView, changing its state through package-visible fields.
 * Lifting the finger on a double tap resets pan and zoom. A down notifies the optional listener
 * and, outside exclusive mode, marks the display as selected. A scroll outside exclusive mode sets
 * the view's scrolling flag, which onTouchEvent clears on release. Every callback returns true.
 */
package com.valvilin.glDisplay;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {
    private static final String TAG = "MyOnGestureListener";

    final GlDisplayView display;
    
    MyOnGestureListener(GlDisplayView displayManagerView) {
        display = displayManagerView;
    }

    public boolean onDoubleTap(MotionEvent e) {
        Log.v(TAG, "onDoubleTap");
        return true;
    }
    
    public boolean onDoubleTapEvent(MotionEvent e) {
        Log.v(TAG, "onDoubleTapEvent");
        
        final int action = e.getAction();
        
        // The reset happens when the second tap is released, not when it lands.
        if ( MotionEvent.ACTION_UP == (action & MotionEvent.ACTION_MASK)) {
            Log.v(TAG, "onDoubleTapEvent: MotionEvent.ACTION_UP");
            display._currentDisplay.restoreViewPort();
        }
        
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        Log.v(TAG, "onDown");
        
        // The listener is optional, so a null one is skipped.
        if (null != display._onDisplayManagerViewListener) {
            display._onDisplayManagerViewListener.onTouchStart();
        }
        
        if (!display._isExclusive) {
            display.updateCurrentSelection();
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        Log.v(TAG, "onFling");
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        // Scrolling is only tracked outside exclusive mode, where pan and zoom are off.
        if (!display._isExclusive) {
            display._isScrolling = true;
        }
        return true;
    }
}

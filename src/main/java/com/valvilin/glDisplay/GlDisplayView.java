/*
 * Shows video frames in an OpenGL ES 2.0 view that draws only on request, through a single
 * DisplayView that holds the image, its screen area and its viewport. displayView passes a frame
 * and the shared orientation to that DisplayView, then requests a redraw. Touch input goes two
 * ways. In exclusive mode, one-finger drag and two-finger pinch pan and zoom the DisplayView.
 * Every event also reaches a GestureDetector driven by MyOnGestureListener. setExclusive switches
 * between exclusive mode and a mode where the display is marked selected.
 */
package com.valvilin.glDisplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

@SuppressLint("NewApi")
public class GlDisplayView extends GLSurfaceView {
    private static final String TAG = "DisplayManagerView";
    /////////////为了修改横竖屏显示提供的宏////////
    public static int ORITATION = 0;//0横屏，1是竖屏，
    /////////////提供修改横竖屏显示提供的宏////////
    public DisplayView                              _currentDisplay;
    //variables for scale and move
    private GestureDetector                         _gestureDetector;
    private float                                   _prevDistance;
    /**
     * Starts true. While it is set, pan and zoom gestures reach the display.
     */
    boolean                                         _isExclusive = true;
    /**
     * Cleared by onTouchEvent when a gesture ends with up or cancel.
     */
    boolean                                         _isScrolling = false;
    private boolean                                 _isScale = false;
    private PointF                                  _prevFocalPoint = new PointF();
    private PointF                                  _prevPoint = new PointF();
    OnDisplayManagerViewListener                    _onDisplayManagerViewListener;

    public interface OnDisplayManagerViewListener {
        void onTouchStart();
        void onSelectionChangedFromDisplay(
                DisplayView displayView, // current selection
                DisplayView lastDisplayView // maybe empty
        );
        void onCenterButtonClick(DisplayView displayView);
        void onSwipeOnDisplay(DisplayView displayView, int direction);
    }

    public GlDisplayView(Context context) {
        super(context);
        init();
    }

    public GlDisplayView(Context context, AttributeSet a) {
        super(context, a);
        init();
    }

    private void allocDisplayArea() {
        _currentDisplay = new DisplayView();
        _currentDisplay.setDrawBorder(false);
    }

    private float distance(MotionEvent event) {
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return FloatMath.sqrt(x * x + y * y);
    }

    private void doScale( MotionEvent event, float movementX, float movementY ) {
        float distance = distance(event);
        // Spacing ratio minus one, doubled when passed on. Fingers moving from 200 to 180 pixels
        // apart give -0.1, so the scale step is -0.2.
        float scale = (distance / _prevDistance) - 1;
        Log.v(TAG, "doScale, scaleInc: " + scale);
        // The previous focal point is passed before it is overwritten, so zoom pivots there and
        // the shift of the midpoint pans the view.
        _currentDisplay.scaleAndMoveViewPort(scale * 2, _prevFocalPoint, movementX, movementY);
        midPoint( event, _prevFocalPoint );
        _prevDistance = distance;
    }

    private void midPoint( MotionEvent event, PointF point ) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    final void updateCurrentSelection() {
        // Selection is forced on only outside exclusive mode. In exclusive mode the current state
        // is kept.
        if (!_isExclusive) {
            _currentDisplay.setSelected(true);
        }
    }

    final void updateDisplayArea() {
        updateDisplays();
    }

    private void updateDisplays() {
        // The area is the view's current size, which is zero before the view is laid out.
        // requestRender is needed because this view draws only when dirty.
        _currentDisplay.setArea( new Rect( 0, 0, getWidth(), getHeight() ) );
        requestRender();
    }

    public DisplayView currentDisplay() {
        return _currentDisplay;
    }
    //显示一帧图片
    @SuppressLint("NewApi")
    public void displayView( byte[] bytes, int width, int height )
    {
        // ORITATION is static, so every instance shares one orientation.
        currentDisplay().displayVideo(bytes, width,height,this.ORITATION);
        requestRender();
    }
    @Override
    protected void finalize ()
    {
        // Runs when the view is garbage collected. It calls destroy on the display and drops the
        // reference.
        Log.e(TAG, "finalize.");
        _currentDisplay.destroy();
        _currentDisplay = null;
    }

    public void handleVideoScaleAndMove( MotionEvent event ) {
        // Move events carry no index bits, so this is 0 during drags and tracks the first pointer.
        int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int pointerId = event.getPointerId(pointerIndex);
        
        switch ( event.getAction() & MotionEvent.ACTION_MASK ) {
        
            case MotionEvent.ACTION_MOVE:
                if ( _isScale ) {
                    PointF _focalPoint = new PointF();
                    midPoint( event, _focalPoint );
                    doScale( event, _focalPoint.x - _prevFocalPoint.x, _focalPoint.y - _prevFocalPoint.y );
                } else {
                    float moveX = event.getX(pointerIndex) - _prevPoint.x;
                    float moveY = event.getY(pointerIndex) - _prevPoint.y;
                    _currentDisplay.moveViewPort(moveX, moveY);
                    _prevPoint.set( event.getX(pointerIndex), event.getY(pointerIndex) );
                }
                break;
                
            case MotionEvent.ACTION_POINTER_DOWN:
                Log.v(TAG, "pointer down: " + event.getPointerCount());
                // A pinch begins only when the second finger lands. The spacing and midpoint at
                // that moment anchor the first doScale.
                if (2 == event.getPointerCount()) {
                    _isScale = true;
                    _prevDistance = distance(event);
                    midPoint(event, _prevFocalPoint);
                }
                break;
            
            case MotionEvent.ACTION_POINTER_UP:
                Log.v(TAG, "pointer up: " + event.getPointerCount());
                // The count still includes the lifting finger, so 2 means one remains. Dragging
                // resumes from that finger, which avoids a jump.
                if (2 == event.getPointerCount()) {
                    _isScale = false;
                    Log.v(TAG, "pointerIndex: " + pointerIndex + ", pointerId: " + pointerId);
                    // handle free finger from two fingers
                    int index = 0 == pointerIndex ? 1 : 0;
                    _prevPoint.set(event.getX(index), event.getY(index)); 
                }
                break;
            
            case MotionEvent.ACTION_DOWN: {
                _prevPoint.set( event.getX(pointerIndex), event.getY(pointerIndex) );
                break;
            }
            
            case MotionEvent.ACTION_UP:
                Log.v(TAG, "action up");
                break;
        }
    }

    public void init() {
        allocDisplayArea();
        
        // Selected from the start. Because _isExclusive begins true, a call to setExclusive(true)
        // returns early and does not change this.
        _currentDisplay.setSelected(true);
        
        @SuppressWarnings("deprecation")
		MyOnGestureListener listener = new MyOnGestureListener(this);
        _gestureDetector = new GestureDetector(getContext(), listener);
        // The same listener also receives double-tap callbacks.
        _gestureDetector.setOnDoubleTapListener(listener);
        
        setEGLContextClientVersion(2);
        setRenderer(new GlDisplayRenderer(this));
        // Frames are drawn only after requestRender, which displayView and updateDisplays both
        // call.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        
        updateDisplayArea();
        // restore view port
        _currentDisplay.restoreViewPort();

        setZOrderOnTop(false);
        setZOrderMediaOverlay(false); 
    }

    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // The whole action is compared, so only an up or cancel with no pointer index bits ends
        // scrolling.
        if (_isScrolling && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) ) {
            Log.v(TAG, "onTouchEvent, up/cancel");
            _isScrolling = false;
        }

        // Pan and zoom only apply in exclusive mode. The event is consumed, so the rest of the
        // gesture arrives.
        if( _isExclusive )
            handleVideoScaleAndMove( event );
        // The detector sees every event, exclusive or not, after any pan and zoom have been
        // applied.
        _gestureDetector.onTouchEvent(event);
        
        return true;
    }

    public void setExclusive(boolean on) {
        // Returns early when the mode is unchanged, so no redraw happens.
        if( on && _isExclusive || !on && !_isExclusive )
            return;
        // Selection is the inverse of exclusivity: leaving exclusive mode selects the display.
        _currentDisplay.setSelected(!on);
        _isExclusive = on;
        updateDisplays();
    }

    public void setOnDisplayManagerViewListener(
            OnDisplayManagerViewListener onDisplayManagerViewListener) {
        _onDisplayManagerViewListener = onDisplayManagerViewListener;
    }
}

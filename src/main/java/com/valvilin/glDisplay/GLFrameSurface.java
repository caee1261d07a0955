/*
 * Hosts an OpenGL ES 2.0 GLFrameRenderer and turns touch input into its pan and zoom. One finger
 * drags the viewport by the pointer's movement since the previous event. A second finger switches
 * to pinch mode: the change in finger spacing becomes a scale increment, and the shift of the
 * fingers' midpoint becomes a pan. Lifting back to one finger resumes dragging from that finger's
 * current position, so the view does not jump.
 */
package com.valvilin.glDisplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

@SuppressLint("NewApi")
public class GLFrameSurface extends GLSurfaceView {
	private static final String TAG="GLFrameSurface";
	public GLFrameRenderer glRenderer;
	//variables for video scale
	private float _prevDistance;
    private boolean _isScale = false;
    private PointF _prevFocalPoint = new PointF();
	private PointF _prevPoint = new PointF();
	
	Context context;
	public GLFrameSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initRender();
	}
	public GLFrameSurface(Context context) {
		super(context);
		this.context=context;
		initRender();
	}
	/**
	 * return the distance between two pointers
	 * @param event
	 * @return
	 */
	private float distance(MotionEvent event) {
		float x = event.getX(1) - event.getX(0);
		float y = event.getY(1) - event.getY(0);
		return FloatMath.sqrt(x * x + y * y);
	}
	private void doScale( MotionEvent event, float movementX, float movementY ) {
		float distance = distance(event);
		// This is the relative growth in spacing, and it is doubled when passed on. Spacing going
		// from 100 to 110 pixels gives 0.1, so the scale rises by 0.2. A shrinking pinch gives a
		// negative step.
		float scale = (distance / _prevDistance) - 1;
		Log.v(TAG, "doScale, scaleInc: " + scale);
		// The old focal point is passed before midPoint overwrites it. Zoom therefore pivots where
		// the fingers were, and the shift of the midpoint is applied as pan.
		glRenderer.scaleAndMoveViewPort(scale * 2, _prevFocalPoint, movementX, movementY);
		midPoint( event, _prevFocalPoint );
		_prevDistance = distance;
	}
	/**
     * calculate the mid point of the first two fingers
     * @param point
     * @param event
     */
    private void midPoint( MotionEvent event, PointF point ) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
    /**
     * handles video scale and move event
     * @param event
     */
	private void handleVideoScaleAndMove( MotionEvent event ) {
		// ACTION_MOVE carries no index bits, so this is 0 and one-finger dragging follows the
		// first pointer.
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
		    		glRenderer.moveViewPort(moveX, moveY);
		    		_prevPoint.set( event.getX(pointerIndex), event.getY(pointerIndex) );
	    		}
		        break;
		        
	    	case MotionEvent.ACTION_POINTER_DOWN:
	    		Log.v(TAG, "pointer down: " + event.getPointerCount());
	    		// Only the second finger starts a pinch. A third finger does not reset the pinch
	    		// state.
	    		if (2 == event.getPointerCount()) {
	    			_isScale = true;
	    			_prevDistance = distance(event);
	    			midPoint(event, _prevFocalPoint);
	    		}
	    		break;
		    
	    	case MotionEvent.ACTION_POINTER_UP:
	    		Log.v(TAG, "pointer up: " + event.getPointerCount());
	    		// The count still includes the lifting finger, so 2 means one finger remains. Its
	    		// index is whichever of 0 and 1 did not lift, and its position becomes the drag
	    		// origin.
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
    
	/**
	 * Screen size in pixels from the default display, which is handed to the renderer.
	 */
	public DisplayMetrics getDM(Context context) {

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		return dm;
	 }
	public void initRender(){
    	// This must come before setRenderer, because the renderer is set up for an OpenGL ES 2.0
    	// context.
    	setEGLContextClientVersion(2);
        glRenderer = new GLFrameRenderer(this,getDM(context));
        Log.d("Threadid", "setRenderer,Thread id:"+Thread.currentThread().getId());
        setRenderer(glRenderer);
       Utils.LOGD("surface setRenderMode RENDERMODE_WHEN_DIRTY");
	}
	// 窗口附着后执行
	@Override
	protected void onAttachedToWindow()
	{	
		Utils.LOGD("surface onAttachedToWindow()");
		super.onAttachedToWindow();
	}
	public boolean onTouchEvent(MotionEvent event)  {
		handleVideoScaleAndMove( event );
		// The gesture is applied first, then the event is handed on to the base class. It is
		// consumed, so the rest of the gesture arrives.
		super.onTouchEvent(event);
		return true;
	
	}
}

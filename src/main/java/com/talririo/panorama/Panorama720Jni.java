/*
 * Java side of a native 720 panorama object, built the same way as the 360 variant. The
 * constructor obtains a native handle, each public method passes that handle and its arguments to
 * a native method, and dispose releases the object and zeroes the handle. Unlike the 360 variant,
 * it forwards device-motion quaternions and adds calls for display mode, gyro and VR mode.
 * finalize releases the native object only if dispose has not already run.
 */
package com.talririo.panorama;

import android.graphics.Bitmap;
import android.util.Log;

public class Panorama720Jni implements CommonPanoJniInterface {
    private static final String TAG = "PANORAMA720";

    /**
     * Handle from native_create; it is zero after dispose, and finalize checks that value before
     * releasing.
     */
    private long mNativeObj = 0;
    
	public Panorama720Jni() {
		mNativeObj = native_create();
	}
	
    public void dispose() {
        // No zero check here; the only guard against a second release is the one in finalize.
        native_destroy(mNativeObj);
        mNativeObj = 0;
    }
    
    @Override    
	public void finalize() throws Throwable {
    	Log.i(TAG, "Panorama360Jni finalize ");
        super.finalize();
        if(mNativeObj != 0){
        	dispose();
    	}
	}
    
    /**
     * Images are loaded through this Java-side loader instead of a native call.
     */
    private TextureLoader mTextureLoader = new TextureLoader();

    public void onTouchEnd() {
        native_onTouchEnd(mNativeObj);        
    }

    public void onTouchBegin() {
        native_onTouchBegin(mNativeObj);        
    }
    
    public void onPan(float x1, float y1, float x2, float y2, float dx, float dy) {
    	native_onPan(mNativeObj, x1, y1, x2, y2, dx, dy);
    }
    
    public void onFling(float vx, float vy) {
    	native_onFling(mNativeObj, vx, vy);
    }
    
    public void onPinch(float focusX, float focusY, float scale) {
    	native_onPinch(mNativeObj, focusX, focusY, scale);
    }
    
    public void onDoubleTap(float focusX, float focusY) {
    	native_onDoubleTap(mNativeObj, focusX, focusY);
    }
    
    public void onFirstFrameEvent() {
    	native_onFirstFrameEvent(mNativeObj);
	}
    
    public void onDeviceMotionChanged(float x, float y, float z, float w) {
    	// The quaternion components are passed through unchanged, in x, y, z, w order.
    	native_onDeviceMotionChanged(mNativeObj, x, y, z, w);
    }
    
    public void configV720() {
    	native_configV720(mNativeObj);
    }
    
    /**
     * Panoramic720View passes its int through unchanged; it defines DM_ values 0 to 3, and no
     * range check is made in either class.
     */
    public void set720DisplayMode(int displayMode) {
    	native_set720DisplayMode(mNativeObj, displayMode);
    }

    public void setOrientation(int orientation) {
    	native_setOrientation(mNativeObj, orientation);
	}
    
    public void onSurfaceCreated() {
    	native_onSurfaceCreated(mNativeObj);
	}

    public void onSurfaceChanged(int w, int h) {
    	native_onSurfaceChanged(mNativeObj, w, h);
	}

    public void onDraw_gl() {
    	native_onDraw_gl(mNativeObj);
	}
            
    public void loadImage(Bitmap bitmap) {
    	// A null bitmap is ignored, and nothing is logged.
    	if (bitmap != null) {
        	GLUtils.Logi("loadtexture from image");
        	mTextureLoader.loadImage(bitmap);
        }
	}
    
    public void enableGyro(boolean enabled) {
    	// Only sets the native flag; Panoramic720View.enableGyro starts and stops the motion
    	// sensor separately.
    	native_enableGyro(mNativeObj, enabled);
    }
    
    public void enableVRMode(boolean enabled) {
    	native_enableVRMode(mNativeObj, enabled);
    }
    
    private native long native_create();
    private native void native_destroy(long nativeObj);
    private native void native_onTouchEnd(long nativeObj);
    private native void native_onTouchBegin(long nativeObj);
    private native void native_onPan(long nativeObj, float x1, float y1, float x2, float y2, float dx, float dy);
    private native void native_onFling(long nativeObj, float vx, float vy);
    private native void native_onPinch(long nativeObj, float focusX, float focusY, float scale);
    private native void native_onDoubleTap(long nativeObj, float focusX, float focusY);
    private native void native_onFirstFrameEvent(long nativeObj);
    private native void native_onDeviceMotionChanged(long nativeObj, float x, float y, float z, float w);
    private native void native_setOrientation(long nativeObj, int orientation);
    private native void native_onSurfaceCreated(long nativeObj);
    private native void native_onSurfaceChanged(long nativeObj, int w, int h);
    private native void native_onDraw_gl(long nativeObj);
    private native void native_configV720(long nativeObj);
    private native void native_set720DisplayMode(long nativeObj, int displayMode);
    private native void native_enableGyro(long nativeObj, boolean enabled);
    private native void native_enableVRMode(long nativeObj, boolean enabled);
}

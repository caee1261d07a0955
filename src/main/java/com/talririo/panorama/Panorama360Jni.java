/*
 * Java side of a native 360 panorama object. The constructor creates the native object and keeps
 * its handle in mNativeObj, and every other method passes that handle, with its arguments, to a
 * matching native method. dispose releases the native object and zeroes the handle; finalize
 * disposes only while the handle is nonzero, so an explicit dispose followed by collection does
 * not release twice. Bitmaps go to a TextureLoader rather than to native code, and motion readings
 * are ignored.
 */
package com.talririo.panorama;

import android.graphics.Bitmap;
import android.util.Log;

public class Panorama360Jni implements CommonPanoJniInterface {
    private static final String TAG = "PANORAMA";

    /**
     * Handle returned by native_create; 0 means released, and any call made after dispose passes 0
     * to native code.
     */
    private long mNativeObj = 0;
    
    public Panorama360Jni(){
    	mNativeObj = native_create();
    }
    
    public void dispose() {
        // dispose does not check the handle itself; finalize checks it before calling.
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
     * Field initializers run before the constructor body, so the loader exists even though it is
     * declared below the constructor.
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
    
    /**
     * Takes the quaternion and forwards nothing; this class has no native motion call.
     */
    public void onDeviceMotionChanged(float x, float y, float z, float w) {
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
    
    public void setMountMode(Panoramic360View.MountMode mode) {
    	// TOP maps to 0, and every other mode, here WALL, maps to 1.
    	int nmode = mode != Panoramic360View.MountMode.TOP ? 1 : 0;
    	
        native_setMountMode(mNativeObj, nmode);
    }
    
    public void configV360(int cx, int cy, int r, int w, int h, int fov){
        native_configV360(mNativeObj, cx, cy, r, w, h, fov);
    }
    
    /**
     * A null bitmap is ignored, and nothing is logged.
     */
    public void loadImage(Bitmap bitmap) {
    	if (bitmap != null) {
        	GLUtils.Logi("loadtexture from image");
        	mTextureLoader.loadImage(bitmap);
        }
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
    private native void native_setOrientation(long nativeObj, int orientation);
    private native void native_onSurfaceCreated(long nativeObj);
    private native void native_onSurfaceChanged(long nativeObj, int w, int h);
    private native void native_onDraw_gl(long nativeObj);
    private native void native_setMountMode(long nativeObj, int mode);
    private native void native_configV360(long nativeObj, int cx, int cy, int r, int w, int h, int fov);
}

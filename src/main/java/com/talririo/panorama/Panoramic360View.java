/*
 * GL surface view for 360 panoramas. It owns a Panorama360Jni, exposes it through the inherited
 * mCommonPanoJni field, and starts mConstRender on construction. onPause and onResume stop and
 * restart mConstRender after the superclass call. onDestroy stops it, disposes the native object
 * and sets mPanoJni to null.
 */
package com.talririo.panorama;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;

public class Panoramic360View extends CommonPanoramicView implements GLSurfaceView.Renderer, PGesture.OnGestureListener {
	private static final String TAG = "PANORAMA";

	public static enum MountMode {
		TOP, WALL
	}
	
	private Panorama360Jni mPanoJni = null;
	/**
	 * Records the last mode given to setMountMode; the default TOP is not sent to native code
	 * until setMountMode runs.
	 */
	private MountMode mMode = MountMode.TOP;
	
	public Panoramic360View(Context context) {
		super(context);
		
		mPanoJni = new Panorama360Jni();
		mCommonPanoJni = mPanoJni;
		mConstRender.start();
	}
	
	public void configV360(CameraParam param) {
		GLUtils.Logi(String.format("configV360 param: %s", param));
		mPanoJni.configV360(param.cx, param.cy, param.r, param.w, param.h, param.fov);
	}
	
	public void onDestroy() {
		Log.d(TAG, "PanoramicView onDestroy");
		mConstRender.stop();
		// Rendering is stopped before the native object is released.
		mPanoJni.dispose();
		mPanoJni = null;
	}

	public void onPause() {
		super.onPause();
		Log.d(TAG, "PanoramicView onPause");
		mConstRender.stop();
	}

	public void onResume() {
		super.onResume();
		Log.d(TAG, "PanoramicView onResume");
		mConstRender.start();
	}
	
	public void setMountMode(MountMode m){
		mMode = m;

		mPanoJni.setMountMode(mMode);
		
		Log.d("setMountMode", "setMountMode "+mMode);
	}
}

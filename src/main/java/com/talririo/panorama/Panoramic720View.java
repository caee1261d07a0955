/*
 * GL surface view for 720 panoramas. It owns a Panorama720Jni and passes the display mode, VR mode
 * and gyro switches on to it. The gyro switch changes both the native flag and the inherited
 * mGyroSensor. Pause and resume use the sensor's onPause and onResume, so the sensor comes back
 * only if it was running before the pause.
 */
package com.talririo.panorama;

import android.content.Context;
import android.util.Log;

public class Panoramic720View extends CommonPanoramicView {
	private static final String TAG = "PANORAMA720";
	
	public final static int DM_Equirectangular = 0;
	public final static int DM_Panorama = 1;
	public final static int DM_LittlePlanet = 2;
	public final static int DM_Fisheye = 3;
	
	private int mDFDisplayMode = DM_Panorama;
	
	private Panorama720Jni mPanoJni = null;

	public Panoramic720View(Context context) {
		super(context);
		mPanoJni = new Panorama720Jni();
		mCommonPanoJni = mPanoJni;
		mConstRender.start();
	}

	public void configV720() {
		mPanoJni.configV720();
	}
	
	public void set720DisplayMode(final int dm) {
		// dm is not checked against the DM_ constants before it reaches native code.
		mPanoJni.set720DisplayMode(dm);
	}
	
	public void enableVRMode(boolean enabled) {
		mPanoJni.enableVRMode(enabled);
	}
	
	public void enableGyro(boolean enabled) {
		mPanoJni.enableGyro(enabled);
		// The native gyro flag and the sensor change together in one call, so native code is told
		// about gyro input in the same step that turns the sensor on or off.
		if (enabled) {
			mGyroSensor.start();
		} else {
			mGyroSensor.stop();
		}
	}
	
	/**
	 * Stops mConstRender and the sensor first, then clears both references after the native
	 * release. Later calls on this view throw NullPointerException.
	 */
	public void onDestroy() {
		Log.d(TAG, "PanoramicView onDestroy");
		mConstRender.stop();
		mGyroSensor.stop();
		mPanoJni.dispose();
		mPanoJni = null;
		mCommonPanoJni = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d(TAG, "PanoramicView onPause");
		mConstRender.stop();
		// Uses onPause instead of stop, so onResume can restart the sensor only if it was running.
		mGyroSensor.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "PanoramicView onResume");
		mConstRender.start();
		mGyroSensor.onResume();
	}
}

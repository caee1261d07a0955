/*
 * Keeps a GLSurfaceView redrawing by posting a Runnable that calls requestRender and reposts
 * itself every mInterval ms (33 ms, about 30 frames a second) until stop.
 */
package com.talririo.panorama;

import android.opengl.GLSurfaceView;
import android.os.Handler;

class ConstantRender {
	Handler mHandler = null;

	public ConstantRender(Handler handler, GLSurfaceView view) {
		super();
		this.mHandler = handler;
		this.mView = view;
	}

	long mInterval = 33;
	GLSurfaceView mView = null;
	private Runnable mRunnable;

	{

		mRunnable = new Runnable() {

			@Override
			public void run() {
				try {
					if (!mStop) {
						mView.requestRender();
						mHandler.postDelayed(this, mInterval);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
	}

	boolean mStop = false;

	public void start() {
		mStop = false;
		mHandler.postDelayed(mRunnable, mInterval);
	}

	public void stop() {
		// Clears every pending callback and message on the shared handler, not only this Runnable.
		mHandler.removeCallbacksAndMessages(null);
		mStop = true;
	}

}

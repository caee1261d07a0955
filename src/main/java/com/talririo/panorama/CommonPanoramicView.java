/*
 * Renders a panorama in an OpenGL ES 2.0 surface that redraws only on request. It passes surface
 * lifecycle, draw calls, PGesture gestures and PDeviceMotionSensor readings to mCommonPanoJni,
 * which most of these callbacks dereference, so it has to be set before the surface or input is
 * active. Images are handed to the GL thread through queueEvent and wait there until the surface
 * exists. A registered native object is drawn from onDrawFrame once per ReDraw, with its handle
 * and flags shared between threads under nativeFunctionLock. Snapshots and first-frame events are
 * delivered back on mHandler.
 */
package com.talririo.panorama;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

public class CommonPanoramicView extends GLSurfaceView implements
		GLSurfaceView.Renderer, PDeviceMotionSensor.DeviceMotionListener, PGesture.OnGestureListener {
	private static final String TAG = "CommonPanoramicView";

	public interface PanoramaEventListener {
		public void onSnapshot(Bitmap bitmap, boolean extra_tag);

		public void onSingleTap(float screenX, float screenY);
	}

	// 构造函数
	public CommonPanoramicView(Context context) {
		super(context);

		// The client version has to be set before setRenderer, which GLSurfaceView requires.
		setEGLContextClientVersion(2);
		// The support check only logs; the view is built and the renderer set either way.
		if (GLUtils.IsSupportedGLES20(context))
			GLUtils.Logi("check_GLES20_support yes");
		else
			GLUtils.Loge("check_GLES20_support failed");

		mContext = context;
		mHandler = new Handler();
		mGesture = new PGesture(context, this);
		mGyroSensor = new PDeviceMotionSensor(context, this);
		// Set the Renderer for drawing on the GLSurfaceView
		setRenderer(this);
		// With RENDERMODE_WHEN_DIRTY a frame is drawn only after requestRender, such as from
		// ConstantRender, or on surface changes.
		setRenderMode(RENDERMODE_WHEN_DIRTY);
		setPreserveEGLContextOnPause(true);

		mConstRender = new ConstantRender(mHandler, this);
	}

	protected PanoramaEventListener mEventListener = null;
	Handler mHandler = null;

	protected int mWidth = 0;
	protected int mHeight = 0;
	protected ConstantRender mConstRender = null;
	boolean mEnableFirstFrameEvent = false;
	boolean mSurfaceCreated = false;

	protected Context mContext;
	protected CommonPanoJniInterface mCommonPanoJni = null;
	protected PDeviceMotionSensor mGyroSensor;
	protected final PGesture mGesture;

	private int count_surfaceCreated = 0;
	private int count_surfaceChanged = 0;

	/**
	 * Guards nativeObject and the two flags below, which RegisterNativeObject,
	 * DeRegisterNativeObject and ReDraw change from any thread while DrawNativeGL reads them on
	 * the GL thread.
	 */
	private ReentrantLock nativeFunctionLock = new ReentrantLock();
	private boolean nativeFunctionsRegisted = false;
	private long nativeObject = 0;
	private boolean nativeUpdated = false;

	private native int CreateOpenGLNative(long object, int width, int height);

	private native void DrawNative(long object, int tag);

	/**
	 * Draws only when a native object is registered and ReDraw has marked new content, then clears
	 * the mark, so several frames after one ReDraw produce just one native draw.
	 */
	private void DrawNativeGL(int tag) {
		nativeFunctionLock.lock();
		if (nativeFunctionsRegisted && nativeUpdated) {
			DrawNative(nativeObject, tag);
			nativeUpdated = false;
		}
		nativeFunctionLock.unlock();
	}

	/**
	 * Class.isInstance is true for this class and its subclasses, and false for null or any other
	 * object.
	 */
	public static boolean UseFisheye(Object window) {
		boolean isPano = CommonPanoramicView.class.isInstance(window);
		GLUtils.Logi("UseFisheye: window " + window + ", isPano " + isPano);
		return isPano;
	}

	private boolean mFirstFrameRendered = false;

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		return mGesture.onTouchEvent(e);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		count_surfaceCreated++;
		GLUtils.Logi("onSurfaceCreated, count " + count_surfaceCreated);
		mSurfaceCreated = true;
		mCommonPanoJni.onSurfaceCreated();
	}

	public void loadImage(String path) {
		Bitmap bitmap = GLUtils.getImageFromPath(path);
		loadImage_gl(bitmap, true);
	}

	// retries every 500 ms until the GL surface has been created
	final void loadImage_gl(final Bitmap bitmap, final boolean autoRecycle) {
		if (bitmap == null) {
			Log.e(TAG," loadImage_gl bitmap empty!!!!!!! ");
			return;
		}

		// Runs on the GL thread. If the surface is not yet created, the retry goes through
		// mHandler and back into queueEvent, keeping the bitmap alive until it loads. autoRecycle
		// is true only for bitmaps decoded here from a path or resource, so a caller-supplied
		// bitmap is not recycled here.
		queueEvent(new Runnable() {
			public void run() {
				if (mSurfaceCreated) {
					mCommonPanoJni.loadImage(bitmap);
					if (autoRecycle) {
						bitmap.recycle();
					}
				} else {
					Log.d(TAG," loadImage_gl wait for surface create ");
					mHandler.postDelayed(new Runnable() {
						public void run() {
							loadImage_gl(bitmap, autoRecycle);
						}
					}, 500);
				}

			}
		});

	}

	public void loadImage(Bitmap bitmap) {
		loadImage_gl(bitmap, false);
	}

	public void loadImage(int id) {
		loadImage_gl(GLUtils.getImageFromResource(mContext, id), true);
	}

	public void enableFirstFrameEvent(boolean enable) {
		mEnableFirstFrameEvent = enable;
	}

	public void detectOrientationChange() {
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// getRotation gives one of the Surface.ROTATION values 0 to 3, which is passed through
		// unchanged.
		int ori = display.getRotation();
		mCommonPanoJni.setOrientation(ori);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		count_surfaceChanged++;
		GLUtils.Logi(String.format("onSurfaceChanged(%d, %d), thread(%d)"
				+ ", count %d" , width, height,
				Thread.currentThread().getId(), count_surfaceChanged));
		// Stored for takeSnapshot, which reads back exactly this area.
		mWidth = width;
		mHeight = height;

		mCommonPanoJni.onSurfaceChanged(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		mCommonPanoJni.onDraw_gl();
		// Java-side drawing runs first, then any pending native frame is drawn in the same GL
		// pass.
		DrawNativeGL(1);
	}

	@Override
	public void onSingleTap(float screenX, float screenY) {
		// Without a listener the tap is dropped.
		if (mEventListener == null) {
			return;
		}

		mEventListener.onSingleTap(screenX, screenY);
	}

	@Override
	public void onDoubleTap(float screenX, float screenY) {
		mCommonPanoJni.onDoubleTap(screenX, screenY);
	}

	@Override
	public void onDeviceMotionChanged(float x, float y, float z, float w) {
			mCommonPanoJni.onDeviceMotionChanged(x, y, z, w);
	}

	@Override
	public void onTouchBegin() {
		mCommonPanoJni.onTouchBegin();
	}

	@Override
	public void onTouchEnd() {
		mCommonPanoJni.onTouchEnd();
	}

	@Override
	public void onPan(MotionEvent curr, MotionEvent last, float dx, float dy) {
		mCommonPanoJni.onPan(curr.getX(), curr.getY(), last.getX(), last.getY(), dx, dy);
	}

	@Override
	public void onFling(float vx, float vy) {
		mCommonPanoJni.onFling(vx, vy);
	}

	@Override
	public void onPinch(float focusX, float focusY, float scale) {
		mCommonPanoJni.onPinch(focusX, focusY, scale);
	}

	public void setEventListener(PanoramaEventListener listener) {
		this.mEventListener = listener;
	}

	
	public void takeSnapshot(final boolean extra_tag) {
		// must use queueEvent to post the capture task to GLThread where OpenGL
		// calls are invokable
		this.queueEvent(new Runnable() {
			@Override
			public void run() {
				// The Runnable gets no GL10 argument, so the GL object is taken from the EGL
				// context current on this GL thread.
				EGL10 egl = (EGL10) EGLContext.getEGL();
				GL10 gl = (GL10) egl.eglGetCurrentContext().getGL();
				final Bitmap bitmap = GLUtils.createBitmapFromGLSurface(0, 0,
						mWidth, mHeight, gl);

				// The bitmap is delivered on mHandler's thread, and the listener is read at
				// delivery time, so one cleared in between receives nothing.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mEventListener != null) {
							mEventListener.onSnapshot(bitmap, extra_tag);
						}
					}
				});
			}
		});
	}

	public void resetFirstFrameFlag() {
		// The next ReDraw then posts the first-frame event again.
		mFirstFrameRendered = false;
	}

	public void FirstFrameRendered() {
	}

	/**
	 * After this, native drawing starts once ReDraw marks an update, and the handle is passed
	 * unchanged to DrawNative.
	 */
	public void RegisterNativeObject(long object) {
		nativeFunctionLock.lock();
		nativeObject = object;
		nativeFunctionsRegisted = true;
		nativeFunctionLock.unlock();
	}

	public void DeRegisterNativeObject() {
		nativeFunctionLock.lock();
		// nativeUpdated is left as it is, so an update marked before deregistering is drawn after
		// the next RegisterNativeObject.
		nativeFunctionsRegisted = false;
		nativeObject = 0;
		nativeFunctionLock.unlock();
	}

	/**
	 * Only marks an update and does not call requestRender, so the native draw waits for the next
	 * frame that a render request or ConstantRender produces.
	 */
	public void ReDraw() {
		nativeFunctionLock.lock();
		nativeUpdated = true;
		nativeFunctionLock.unlock();
		// mFirstFrameRendered is checked outside the lock. The event is posted to mHandler and
		// sent only if enableFirstFrameEvent(true) has been called by the time it runs.
		if (!mFirstFrameRendered) {
			mFirstFrameRendered = true;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					GLUtils.Logi(String.format(
							"FirstFrameRendered, enableFirstFrameEvent %b",
							mEnableFirstFrameEvent));
					if (mEnableFirstFrameEvent) {
						mCommonPanoJni.onFirstFrameEvent();
					}
				}
			});
		}
	}

}

/*
 * Takes planar YUV 4:2:0 frames, copies their three planes into direct buffers and draws them
 * through a GLProgram with a pan-and-zoom viewport. YuvDisplay records the frame size, copies the
 * planes and then asks the surface for a render. onDrawFrame runs on the GL thread and passes the
 * buffers, video size, offset and scale to buildTextures. Gesture input reaches
 * scaleAndMoveViewPort and moveViewPort, which keep the scale at 1 or more and hold the offset
 * within bounds taken from DisplayView.
 */
package com.valvilin.glDisplay;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@SuppressLint("NewApi")
public class GLFrameRenderer implements GLSurfaceView.Renderer {
	public static String RENDER = "GLFrameRenderer";
	private GLProgram prog = new GLProgram(0);
	
	public ByteBuffer[] yuvPlanes;
	private GLSurfaceView mTargetSurface;
	private int mVideoWidth, mVideoHeight;
	
	public boolean isRender = false;
	
	private int mScreenWidth, mScreenHeight;	//屏幕参数
	//Scale参数
	private float _scale = 1;
	private float _viewPortX = 0, _viewPortY = 0;

	public GLFrameRenderer(GLSurfaceView surface, DisplayMetrics dm){
		mTargetSurface = surface;
		mScreenWidth=dm.widthPixels; mScreenHeight=dm.heightPixels;
	}
	/**
	 * Call this function to draw your frame
	 */
	private void update(byte[] y, byte[] u, byte[] v) {
		// The byte arrays are not read here. Drawing uses the buffers that copyFrom has already
		// filled.
		mTargetSurface.requestRender();
	}
	/**
	 * This method is synchronized with onDrawFrame, so the GL thread never reads the planes while
	 * they are being overwritten. The size is recorded before the copy, and the render is
	 * requested only after the copy is done.
	 */
	public synchronized void YuvDisplay(byte[] data, int srcWidth, int srcHeight) {
		update(srcWidth, srcHeight);
		copyFrom(data, srcWidth, srcHeight);
		update(null, null, null);
	}

	/**
	 * Call this function to copy data into direct buffers
	 */
	public void copyFrom(byte[] data, int srcWidth, int srcHeight){
		int[] size = new int[3];
		size[0] = srcWidth;
		size[1] = size[2] = srcWidth / 2;

		// Buffers are sized from the first frame and again whenever the frame size changes.
		if ( yuvPlanes == null || yuvPlanes[0].capacity() != size[0] * srcHeight ) {
			yuvPlanes = new ByteBuffer[3];
			yuvPlanes[0] = ByteBuffer.allocateDirect(size[0] * srcHeight);
			yuvPlanes[1] = ByteBuffer.allocateDirect(size[1] * srcHeight/2);
			yuvPlanes[2] = ByteBuffer.allocateDirect(size[2] * srcHeight/2);
		}
		// A full 4:2:0 frame is required. For 640x480 that is 307200 luma bytes plus two chroma
		// planes of 76800 bytes, 460800 bytes in all. Longer arrays are accepted, and their tail
		// is ignored.
		if (data.length < srcWidth * srcHeight * 3 / 2) {
			throw new RuntimeException("Wrong arrays size: " + data.length);
		}
		int lengthY = srcWidth * srcHeight;
		int lengthUV = lengthY / 4;
		ByteBuffer[] b = new ByteBuffer[3];
		b[0] = ByteBuffer.wrap(data, 0, lengthY);
		b[1] = ByteBuffer.wrap(data, lengthY, lengthUV);
		b[2] = ByteBuffer.wrap(data, lengthY+lengthUV, lengthUV);
		
		for ( int i = 0; i < 3; i++ ) {
			// The position is reset before put so the plane is written from its start. It is reset
			// again afterwards so the GL upload reads from byte 0 through the full capacity.
			yuvPlanes[i].position(0);
			yuvPlanes[i].put(b[i]);
			yuvPlanes[i].position(0);
			yuvPlanes[i].limit(yuvPlanes[i].capacity());
		}
	}
	
	public synchronized void onDrawFrame(GL10 gl) {
		if ( isRender == false ) {
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
			return;
		}
		// A positive size alone is not enough. Until a frame has been copied, nothing is drawn and
		// the screen is not cleared.
		if (yuvPlanes == null || yuvPlanes[0] == null) {
			// Do nothing if input buffers are not yet initialized
			return;
		}
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		prog.buildTextures(yuvPlanes[0], yuvPlanes[1], yuvPlanes[2],  mVideoWidth, mVideoHeight, _viewPortX, _viewPortY, _scale);
	}
	
	public void onSurfaceChanged(GL10 gl10, int width, int height) {
		Utils.LOGD("GLFrameRenderer :: onSurfaceChanged");
		// keeps the surface size that moveViewPort bounds the pan with
		DisplayView.onSurfaceChanged(width, height);
	}
	
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Utils.LOGD("GLFrameRenderer :: onSurfaceCreated");
		if( !prog.isProgramBuilt() ) {
			prog.buildProgram(mTargetSurface);
			Utils.LOGD("GLFrameRenderer :: buildProgram done");
		}
	}
	
	public void restoreViewPort() {
        _scale = 1;
        _viewPortX = 0; 
        _viewPortY = 0;
    }
	
	public void scaleAndMoveViewPort(float scaleIncrement, PointF focalPoint, float moveX, float moveY) {
		float scale = _scale + scaleIncrement;
		
        if ( 1.0 > scale) {
        	scale = 1; // min value of scale
        }
        
		// The offset is scaled around the focal point so that point stays in place on screen. For
		// example, from scale 1 and offset 0, a focal x of 100 and an increment of 1 give scale 2
		// and offset (0 - 100) / 1 * 2 + 100 = -100.
		_viewPortX = (_viewPortX - focalPoint.x) / _scale * scale + focalPoint.x;
		_viewPortY = (_viewPortY - focalPoint.y) / _scale * scale + focalPoint.y;
		_scale = scale;
		
		moveViewPort(moveX, moveY);
	}
	
	public void moveViewPort( float x, float y ) {
		//Find the furthest allowed position
		
		float borderX = -DisplayView.backingWidth() * (_scale - 1);
		// At scale 1 both borders are 0, so panning is locked. At scale 2 with a backing width of
		// 1080, x may range from -1080 to 0.
		float borderY = -DisplayView.backingHeight() * (_scale - 1);
		
		//scrolling
		_viewPortX += x;
		if (0 < _viewPortX) {
			_viewPortX = 0;
		} else if (borderX > _viewPortX) {
			_viewPortX = borderX;
		}
		
		_viewPortY += y;
		if (0 < _viewPortY) {
			_viewPortY = 0;
		} else if (borderY > _viewPortY) {
			_viewPortY = borderY;
		}
	}
	
	public void update(int w, int h){//当前视频的宽高
		 // A zero or negative size leaves isRender and the stored size unchanged.
		 if(w > 0 && h > 0) {
			 isRender = true;
			 //if the new width or height differs from the previous one
			 if( w != mVideoWidth || h != mVideoHeight ) {
				 prog.createBuffers(GLProgram.squareVertices);
				 mVideoWidth = w; mVideoHeight = h;
				 final int yarraySize = mVideoWidth*mVideoHeight;
				 final int uvarraySize = yarraySize/4;			
			 }
		 }
	}
	
	public void updateState(int what) {
		Utils.LOGD("updateState E = " + what);
		Utils.LOGD("updateState X");
	}
	
}

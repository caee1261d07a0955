package com.valvilin.glDisplay;

import android.graphics.PointF;
import android.graphics.Rect;
import android.opengl.GLES20;

import java.nio.ByteBuffer;

/**
 * One video area of GlDisplayView. Keeps the latest I420 frame and draws it with a GLProgram
 * inside its area, with pinch zoom and pan. The static members hold the size of the GL surface
 * that every area shares and run once per surface or frame. Drawing runs on the GL thread;
 * displayVideo and the view port calls may come from any thread.
 */
public class DisplayView {
	// landscape: the frame fills the area; portrait: the frame keeps its aspect, fitted to the
	// area's width and centred
	private static final int ORIENTATION_PORTRAIT = 1;
	private static final int BORDER_WIDTH = 2;

	private static int _backingWidth;
	private static int _backingHeight;

	private final GLProgram _program = new GLProgram(0);
	private final Rect _area = new Rect();
	private boolean _drawBorder = true;
	private boolean _selected = false;

	private ByteBuffer[] _planes;
	private int _videoWidth, _videoHeight;
	private int _orientation;

	private float _scale = 1;
	private float _viewPortX = 0, _viewPortY = 0;

	public DisplayView() {
	}

	public static int backingWidth() {
		return _backingWidth;
	}

	public static int backingHeight() {
		return _backingHeight;
	}

	public static void onSurfaceCreated() {
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
	}

	public static void onSurfaceChanged(int width, int height) {
		_backingWidth = width;
		_backingHeight = height;
		GLES20.glViewport(0, 0, width, height);
	}

	// Clears the whole surface before the areas draw.
	public static void onDrawFrame() {
		GLES20.glViewport(0, 0, _backingWidth, _backingHeight);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
	}

	public void init() {
		_program.buildProgram(null);
	}

	public void setDrawBorder(boolean drawBorder) {
		_drawBorder = drawBorder;
	}

	public void setSelected(boolean selected) {
		_selected = selected;
	}

	public synchronized void setArea(Rect area) {
		_area.set(area);
	}

	/**
	 * True once a frame has arrived and the area has a size.
	 */
	public synchronized boolean isVisible() {
		return _planes != null && !_area.isEmpty();
	}

	/**
	 * Keeps a copy of an I420 frame: width x height luma, then the quarter-size U and V planes.
	 */
	public synchronized void displayVideo(byte[] data, int width, int height, int orientation) {
		int lengthY = width * height;
		int lengthUV = lengthY / 4;
		if (width <= 0 || height <= 0 || data.length < lengthY + 2 * lengthUV) {
			throw new IllegalArgumentException("Wrong frame: " + width + "x" + height + ", " + data.length + " bytes");
		}
		if (_planes == null || width != _videoWidth || height != _videoHeight) {
			_planes = new ByteBuffer[] { ByteBuffer.allocateDirect(lengthY),
					ByteBuffer.allocateDirect(lengthUV), ByteBuffer.allocateDirect(lengthUV) };
			_videoWidth = width;
			_videoHeight = height;
		}
		_planes[0].position(0);
		_planes[0].put(data, 0, lengthY).position(0);
		_planes[1].position(0);
		_planes[1].put(data, lengthY, lengthUV).position(0);
		_planes[2].position(0);
		_planes[2].put(data, lengthY + lengthUV, lengthUV).position(0);
		_orientation = orientation;
	}

	/**
	 * Draws the last frame inside the area, and a border around it when selected.
	 */
	public synchronized void display() {
		if (!isVisible()) {
			return;
		}
		int x = _area.left;
		int y = _backingHeight - _area.bottom;
		int width = _area.width();
		int height = _area.height();
		if (_orientation == ORIENTATION_PORTRAIT) {
			int fitted = width * _videoHeight / _videoWidth;
			if (fitted < height) {
				y += (height - fitted) / 2;
				height = fitted;
			}
		}
		GLES20.glViewport(x, y, width, height);
		_program.buildTextures(_planes[0], _planes[1], _planes[2], _videoWidth, _videoHeight,
				_viewPortX, _viewPortY, _scale);
		if (_drawBorder && _selected) {
			drawBorder(_area.left, _backingHeight - _area.bottom, _area.width(), _area.height());
		}
	}

	private void drawBorder(int x, int y, int width, int height) {
		GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
		GLES20.glClearColor(1.0f, 0.6f, 0.0f, 1.0f);
		int[][] edges = { { x, y, width, BORDER_WIDTH }, { x, y + height - BORDER_WIDTH, width, BORDER_WIDTH },
				{ x, y, BORDER_WIDTH, height }, { x + width - BORDER_WIDTH, y, BORDER_WIDTH, height } };
		for (int[] edge : edges) {
			GLES20.glScissor(edge[0], edge[1], edge[2], edge[3]);
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		}
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
	}

	/**
	 * Drops the frame; the GL objects go with the surface's context.
	 */
	public synchronized void destroy() {
		_planes = null;
	}

	public synchronized void restoreViewPort() {
		_scale = 1;
		_viewPortX = 0;
		_viewPortY = 0;
	}

	/**
	 * Zooms by scaleIncrement around focalPoint (never below 1), keeping that point fixed on
	 * screen, then moves by (moveX, moveY).
	 */
	public synchronized void scaleAndMoveViewPort(float scaleIncrement, PointF focalPoint, float moveX, float moveY) {
		float scale = _scale + scaleIncrement;
		if (1.0f > scale) {
			scale = 1;
		}
		_viewPortX = (_viewPortX - focalPoint.x) / _scale * scale + focalPoint.x;
		_viewPortY = (_viewPortY - focalPoint.y) / _scale * scale + focalPoint.y;
		_scale = scale;
		moveViewPort(moveX, moveY);
	}

	/**
	 * Moves the zoomed frame, kept within [-size * (scale - 1), 0] of the area on each axis.
	 */
	public synchronized void moveViewPort(float x, float y) {
		float borderX = -_area.width() * (_scale - 1);
		float borderY = -_area.height() * (_scale - 1);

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
}

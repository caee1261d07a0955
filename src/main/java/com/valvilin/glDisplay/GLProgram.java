package com.valvilin.glDisplay;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Shader program that draws an I420 frame (Y, U and V planes) as RGB over the current GL
 * viewport, zoomed by scale and moved by the view port offset (pixels, 0 or below). Runs on the
 * GL thread, except createBuffers.
 */
public class GLProgram {
	// quad over the whole viewport, drawn as a triangle strip
	static float[] squareVertices = { -1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f };
	// texture row 0 is the top of the frame
	private static final float[] coordVertices = { 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f };

	private static final String VERTEX_SHADER = "attribute vec4 vPosition;\n"
			+ "attribute vec2 a_texCoord;\n"
			+ "varying vec2 tc;\n"
			+ "void main() {\n"
			+ "  gl_Position = vPosition;\n"
			+ "  tc = a_texCoord;\n"
			+ "}\n";
	// BT.601 YUV to RGB
	private static final String FRAGMENT_SHADER = "precision mediump float;\n"
			+ "uniform sampler2D tex_y;\n"
			+ "uniform sampler2D tex_u;\n"
			+ "uniform sampler2D tex_v;\n"
			+ "varying vec2 tc;\n"
			+ "void main() {\n"
			+ "  float y = texture2D(tex_y, tc).r;\n"
			+ "  float u = texture2D(tex_u, tc).r - 0.5;\n"
			+ "  float v = texture2D(tex_v, tc).r - 0.5;\n"
			+ "  gl_FragColor = vec4(y + 1.403 * v, y - 0.344 * u - 0.714 * v, y + 1.770 * u, 1.0);\n"
			+ "}\n";

	// programs drawn on one surface use their own texture units: 3 * position to 3 * position + 2
	private final int mWinPosition;
	private int _program = 0;
	private int _positionHandle, _coordHandle;
	private int _yhandle, _uhandle, _vhandle;
	private int[] _textures = null;
	private int _videoWidth = -1, _videoHeight = -1;
	private ByteBuffer _vertice_buffer, _coord_buffer;

	public GLProgram(int position) {
		mWinPosition = position;
	}

	public boolean isProgramBuilt() {
		return _program != 0;
	}

	/**
	 * Compiles and links the shaders in the surface's GL context, then asks the surface for a
	 * frame.
	 */
	public void buildProgram(GLSurfaceView surface) {
		if (_vertice_buffer == null) {
			createBuffers(squareVertices);
		}
		int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
		int pixelShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, vertexShader);
		GLES20.glAttachShader(program, pixelShader);
		GLES20.glLinkProgram(program);
		int[] linked = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
		if (linked[0] != GLES20.GL_TRUE) {
			String log = GLES20.glGetProgramInfoLog(program);
			GLES20.glDeleteProgram(program);
			throw new RuntimeException("Could not link program: " + log);
		}
		_positionHandle = GLES20.glGetAttribLocation(program, "vPosition");
		_coordHandle = GLES20.glGetAttribLocation(program, "a_texCoord");
		_yhandle = GLES20.glGetUniformLocation(program, "tex_y");
		_uhandle = GLES20.glGetUniformLocation(program, "tex_u");
		_vhandle = GLES20.glGetUniformLocation(program, "tex_v");
		_program = program;
		// textures of an earlier context are gone with it
		_textures = null;
		Utils.LOGD("GLProgram :: program " + program + " built");
		if (surface != null) {
			surface.requestRender();
		}
	}

	private int loadShader(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		int[] compiled = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
		if (compiled[0] == 0) {
			String log = GLES20.glGetShaderInfoLog(shader);
			GLES20.glDeleteShader(shader);
			throw new RuntimeException("Could not compile shader " + type + ": " + log);
		}
		return shader;
	}

	/**
	 * Vertex and texture coordinate buffers for the quad.
	 */
	public void createBuffers(float[] vert) {
		_vertice_buffer = toBuffer(vert);
		_coord_buffer = toBuffer(coordVertices);
	}

	private static ByteBuffer toBuffer(float[] values) {
		ByteBuffer buffer = ByteBuffer.allocateDirect(values.length * 4);
		buffer.order(ByteOrder.nativeOrder());
		buffer.asFloatBuffer().put(values);
		buffer.position(0);
		return buffer;
	}

	/**
	 * Uploads the three planes of a width x height frame and draws it. The frame covers the
	 * current viewport times scale, moved by (vpX, vpY) screen pixels, and is clipped to the
	 * viewport.
	 */
	public void buildTextures(ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height,
			float vpX, float vpY, float scale) {
		if (!isProgramBuilt()) {
			return;
		}
		if (_textures == null || width != _videoWidth || height != _videoHeight) {
			if (_textures != null) {
				GLES20.glDeleteTextures(3, _textures, 0);
			}
			_textures = new int[3];
			GLES20.glGenTextures(3, _textures, 0);
			_videoWidth = width;
			_videoHeight = height;
		}
		GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
		uploadPlane(0, y, width, height);
		uploadPlane(1, u, width / 2, height / 2);
		uploadPlane(2, v, width / 2, height / 2);

		int[] viewport = new int[4];
		GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
		int drawWidth = (int) (viewport[2] * scale);
		int drawHeight = (int) (viewport[3] * scale);
		// vpY counts down from the top; GL counts up from the bottom
		int drawX = viewport[0] + (int) vpX;
		int drawY = viewport[1] + viewport[3] - (int) vpY - drawHeight;
		GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
		GLES20.glScissor(viewport[0], viewport[1], viewport[2], viewport[3]);
		GLES20.glViewport(drawX, drawY, drawWidth, drawHeight);

		GLES20.glUseProgram(_program);
		GLES20.glVertexAttribPointer(_positionHandle, 2, GLES20.GL_FLOAT, false, 8, _vertice_buffer);
		GLES20.glEnableVertexAttribArray(_positionHandle);
		GLES20.glVertexAttribPointer(_coordHandle, 2, GLES20.GL_FLOAT, false, 8, _coord_buffer);
		GLES20.glEnableVertexAttribArray(_coordHandle);
		GLES20.glUniform1i(_yhandle, mWinPosition * 3);
		GLES20.glUniform1i(_uhandle, mWinPosition * 3 + 1);
		GLES20.glUniform1i(_vhandle, mWinPosition * 3 + 2);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		GLES20.glDisableVertexAttribArray(_positionHandle);
		GLES20.glDisableVertexAttribArray(_coordHandle);

		GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
		GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
	}

	private void uploadPlane(int index, ByteBuffer plane, int width, int height) {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + mWinPosition * 3 + index);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, _textures[index]);
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
				GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, plane);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
	}
}

package com.GalroMex.Jni;

/**
 * One decoded frame queued by TouchGLView.queueFrame: luma, chroma and the extra plane, with the
 * frame size. owner is the view that queued it.
 */
class VideoFrame {
	final int width;
	final int height;
	final byte[] dataY;
	final byte[] dataUv;
	final byte[] dataC;

	VideoFrame(TouchGLView v, int width, int height, byte[] dataY, byte[] dataUv, byte[] dataC) {
		this.owner = v;

		this.width = width;
		this.height = height;
		this.dataY = dataY;
		this.dataUv = dataUv;
		this.dataC = dataC;
	}

	final TouchGLView owner;
}

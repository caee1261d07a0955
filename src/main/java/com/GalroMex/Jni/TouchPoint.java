/*
 * Mutable 2D point or vector, tied to the view that made it.
 */
package com.GalroMex.Jni;

class TouchPoint {
	public float vecX;
	public float vecY;

	TouchPoint(TouchGLView v, float cpX, float cpY) {
		this.owner = v;

		vecX = cpX;
		vecY = cpY;
	}

	final TouchGLView owner;
}

/*
 * Supplies the current touch mode number that TouchGLView reads on every gesture.
 */
package com.GalroMex.Jni;

public interface TouchModeProvider
{
	public int getMode();
}

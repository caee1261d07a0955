/*
 * Forwards the GL-thread callbacks of a GlDisplayView to DisplayView's static hooks and to the
 * view's current display. Creation initializes the display. A size change stores the surface size
 * and resets the display area. Each frame draws the display only while it is visible.
 */
package com.valvilin.glDisplay;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class GlDisplayRenderer implements GLSurfaceView.Renderer {
    private static final String TAG = "GLSurfaceView.Renderer";

    final GlDisplayView display;
    boolean isInit;

    GlDisplayRenderer(GlDisplayView displayManagerView) {
        display = displayManagerView;
        isInit = false;
    }

    public void onDrawFrame(GL10 gl)
    {
        DisplayView.onDrawFrame();
        if (display._currentDisplay.isVisible()) {
            display._currentDisplay.display();
        }
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Log.e(TAG, "onSurfaceChanged");
        DisplayView.onSurfaceChanged(width, height);
        // Sets the display area again now that the view has its real size.
        display.updateDisplayArea();
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Log.e(TAG, "onSurfaceCreated");
        DisplayView.onSurfaceCreated();
        display._currentDisplay.init();
    }
}

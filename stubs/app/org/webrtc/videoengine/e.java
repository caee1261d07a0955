/*
 * Stand-in for the video engine's renderer factory (org.webrtc.videoengine.e; no native engine
 * here). Not the vendor's code. a() makes the view a remote video is drawn into: a GLSurfaceView
 * for OpenGL ES 2, else a plain SurfaceView. Without the engine nothing draws into it.
 */
package org.webrtc.videoengine;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceView;

public class e {

    public static SurfaceView a(Context context, boolean useOpenGles2) {
        if (useOpenGles2) {
            GLSurfaceView view = new GLSurfaceView(context);
            view.setEGLContextClientVersion(2);
            return view;
        }
        return new SurfaceView(context);
    }
}

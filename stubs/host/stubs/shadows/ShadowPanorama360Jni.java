/*
 * Stand-in for the 360 panorama renderer's natives (no .so exists): a Robolectric shadow of
 * com.talririo.panorama.Panorama360Jni. Not the vendor's code. Each native acts on the
 * PanoramaRenderer of its handle.
 */
package stubs.shadows;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Each native looks up the PanoramaRenderer under the handle it is passed and does nothing when
 * that lookup gives null. Setters store their raw values on the renderer, and configV360 stores
 * its six ints in argument order. The handle field is written only by native_create, so renderer()
 * returns what this instance created. native_destroy frees whichever handle it is given rather
 * than the stored one.
 */
@Implements(className = "com.talririo.panorama.Panorama360Jni", isInAndroidSdk = false)
public class ShadowPanorama360Jni {

    private long handle;

    /** The renderer of this handle, null once destroyed. */
    public PanoramaRenderer renderer() {
        return PanoramaRenderer.get(handle);
    }

    @Implementation
    protected long native_create() {
        handle = PanoramaRenderer.create();
        return handle;
    }

    @Implementation
    protected void native_destroy(long nativeObj) {
        PanoramaRenderer.destroy(nativeObj);
    }

    @Implementation
    protected void native_onTouchEnd(long nativeObj) {
        PanoramaRenderer renderer = PanoramaRenderer.get(nativeObj);
        if (renderer != null) {
            renderer.touchEnd();
        }
    }

    @Implementation
    protected void native_onTouchBegin(long nativeObj) {
        PanoramaRenderer renderer = PanoramaRenderer.get(nativeObj);
        if (renderer != null) {
            renderer.touchBegin();
        }
    }

    @Implementation
    protected void native_onPan(long nativeObj, float x1, float y1, float x2, float y2, float dx, float dy) {
        PanoramaRenderer renderer = PanoramaRenderer.get(nativeObj);
        if (renderer != null) {
            renderer.pan(dx, dy);
        }
    }

    @Implementation
    protected void native_onFling(long nativeObj, float vx, float vy) {
        PanoramaRenderer renderer = PanoramaRenderer.get(nativeObj);
        if (renderer != null) {
            renderer.fling(vx, vy);
        }
    }

    @Implementation
    protected void native_onPinch(long nativeObj, float focusX, float focusY, float scale) {
        PanoramaRenderer renderer = PanoramaRenderer.get(nativeObj);
        if (renderer != null) {
            renderer.pinch(scale);
        }
    }

    @Implementation
    protected void native_onDoubleTap(long nativeObj, float focusX, float focusY) {
        PanoramaRenderer renderer = PanoramaRenderer.get(nativeObj);
        if (renderer != null) {
            renderer.doubleTap();
        }
    }

    @Implementation
    protected void native_onFirstFrameEvent(long nativeObj) {
        PanoramaRenderer renderer = PanoramaRenderer.get(nativeObj);
        if (renderer != null) {
            renderer.firstFrameEvents++;
        }
    }

    @Implementation
    protected void native_setOrientation(long nativeObj, int orientation) {
        PanoramaRenderer renderer = PanoramaRenderer.get(nativeObj);
        if (renderer != null) {
            renderer.orientation = orientation;
        }
    }

    @Implementation
    protected void native_onSurfaceCreated(long nativeObj) {
        PanoramaRenderer renderer = PanoramaRenderer.get(nativeObj);
        if (renderer != null) {
            renderer.surfaceCreated();
        }
    }

    @Implementation
    protected void native_onSurfaceChanged(long nativeObj, int w, int h) {
        PanoramaRenderer renderer = PanoramaRenderer.get(nativeObj);
        if (renderer != null) {
            renderer.surfaceChanged(w, h);
        }
    }

    @Implementation
    protected void native_onDraw_gl(long nativeObj) {
        PanoramaRenderer renderer = PanoramaRenderer.get(nativeObj);
        if (renderer != null) {
            renderer.draw();
        }
    }

    @Implementation
    protected void native_setMountMode(long nativeObj, int mode) {
        PanoramaRenderer renderer = PanoramaRenderer.get(nativeObj);
        if (renderer != null) {
            renderer.mountMode = mode;
        }
    }

    @Implementation
    protected void native_configV360(long nativeObj, int cx, int cy, int r, int w, int h, int fov) {
        PanoramaRenderer renderer = PanoramaRenderer.get(nativeObj);
        if (renderer != null) {
            renderer.config = new int[]{cx, cy, r, w, h, fov};
        }
    }
}

/*
 * Stand-in for the panorama renderer behind the Panorama360Jni and Panorama720Jni natives (no .so
 * exists). Not the vendor's code. One object per native handle (native_create makes one,
 * native_destroy drops it; calls with an unknown handle do nothing): it keeps the view state that
 * the gestures and settings change (yaw/pitch in degrees, zoom, surface size, mode settings) and
 * counts the frames it is asked to draw; it draws nothing. The shadows hand a view's renderer to
 * tests (renderer()), which read its state.
 */
package stubs.shadows;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PanoramaRenderer {
    private static final String TAG = "PanoramaRenderer";
    private static final Map<Long, PanoramaRenderer> renderers = new HashMap<Long, PanoramaRenderer>();
    private static long lastHandle;
    // a pan over the whole surface width turns the view 180 degrees
    private static final float PAN_DEGREES = 180.0f;
    private static final float MAX_ZOOM = 4.0f;

    final long handle;
    public boolean surfaceCreated;
    public int width, height;
    public int orientation;
    public boolean touching;
    public float yaw, pitch;
    public float zoom = 1.0f;
    public float flingX, flingY;
    public int firstFrameEvents;
    public long frames;
    // 360 settings
    public int mountMode;
    public int[] config;
    // 720 settings
    public boolean v720;
    public int displayMode;
    public boolean gyro, vr;
    public final float[] motion = {0.0f, 0.0f, 0.0f, 1.0f};

    private PanoramaRenderer(long handle) {
        this.handle = handle;
    }

    static synchronized long create() {
        PanoramaRenderer renderer = new PanoramaRenderer(++lastHandle);
        renderers.put(renderer.handle, renderer);
        return renderer.handle;
    }

    static synchronized PanoramaRenderer get(long handle) {
        PanoramaRenderer renderer = renderers.get(handle);
        if (renderer == null) {
            Log.w(TAG, "no renderer " + handle);
        }
        return renderer;
    }

    static synchronized void destroy(long handle) {
        PanoramaRenderer renderer = renderers.remove(handle);
        if (renderer != null) {
            Log.i(TAG, "renderer " + handle + " destroyed after " + renderer.frames + " frames");
        }
    }

    void surfaceCreated() {
        surfaceCreated = true;
    }

    void surfaceChanged(int w, int h) {
        width = w;
        height = h;
    }

    void draw() {
        if (surfaceCreated) {
            frames++;
        }
    }

    void touchBegin() {
        touching = true;
        flingX = flingY = 0;
    }

    void touchEnd() {
        touching = false;
    }

    void pan(float dx, float dy) {
        if (width <= 0 || height <= 0) {
            return;
        }
        yaw = (yaw + dx / width * PAN_DEGREES / zoom) % 360.0f;
        pitch = Math.max(-90.0f, Math.min(90.0f, pitch + dy / height * PAN_DEGREES / zoom));
    }

    void fling(float vx, float vy) {
        flingX = vx;
        flingY = vy;
    }

    void pinch(float scale) {
        zoom = Math.max(1.0f, Math.min(MAX_ZOOM, zoom * scale));
    }

    // toggles between the whole picture and a close-up
    void doubleTap() {
        zoom = zoom > 1.0f ? 1.0f : 2.0f;
    }

    void deviceMotion(float x, float y, float z, float w) {
        if (gyro) {
            motion[0] = x;
            motion[1] = y;
            motion[2] = z;
            motion[3] = w;
        }
    }
}

package com.valvilin.glDisplay;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;

import com.sollabex.zja.homeguard.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static com.talririo.panorama.TouchEvents.drag;
import static com.talririo.panorama.TouchEvents.pinch;
import static com.talririo.panorama.TouchEvents.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The YUV views on a screen: frames shown, and pinch, pan and double tap through the window's touches. */
@RunWith(RobolectricTestRunner.class)
public class GlDisplayViewTest {

    Activity activity;
    View window;
    float left, top, w, h;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        window = activity.getWindow().getDecorView();
    }

    /** Shows the view, then calls its renderer as GL does once the surface is there. */
    GLSurfaceView.Renderer show(GLSurfaceView view) {
        activity.setContentView(view);
        TestHost.idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        left = at[0];
        top = at[1];
        w = view.getWidth();
        h = view.getHeight();
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(view, "mRenderer");
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, (int) w, (int) h);
        return renderer;
    }

    static float get(Object target, String field) {
        return ReflectionHelpers.<Float>getField(target, field);
    }

    /** An I420 frame of 4 x 2: 8 luma bytes, then 2 of U and 2 of V. */
    static byte[] frame() {
        return new byte[]{1, 1, 1, 1, 1, 1, 1, 1, 2, 2, 3, 3};
    }

    @Test
    public void displayViewShowsFramesAndTwoFingersZoomAndPan() {
        GlDisplayView view = new GlDisplayView(activity);
        GLSurfaceView.Renderer renderer = show(view);
        DisplayView display = view.currentDisplay();
        assertFalse(display.isVisible());
        view.displayView(frame(), 4, 2);
        renderer.onDrawFrame(null);
        assertTrue(display.isVisible());

        // spreading two fingers from 100 to 200 px zooms in around their centre
        pinch(window, left + w / 2, top + h / 2, 100, 150, 200);
        float scale = get(display, "_scale");
        assertEquals(1 + 2 * 0.5f + 2 * (200f / 150 - 1), scale, 0.01f);
        assertEquals(-w / 2 * (scale - 1), get(display, "_viewPortX"), 0.5f);
        drag(window, left + w / 2, top + h / 2, left + w / 2 - 50, top + h / 2);
        assertEquals(-w / 2 * (scale - 1) - 50, get(display, "_viewPortX"), 0.5f);

        // a double tap shows the whole frame again
        touch(window, 2000, MotionEvent.ACTION_DOWN, left + 10, top + 10);
        touch(window, 2050, MotionEvent.ACTION_UP, left + 10, top + 10);
        touch(window, 2150, MotionEvent.ACTION_DOWN, left + 10, top + 10);
        touch(window, 2200, MotionEvent.ACTION_UP, left + 10, top + 10);
        assertEquals(1.0f, get(display, "_scale"), 0.001f);
        assertEquals(0.0f, get(display, "_viewPortX"), 0.001f);
    }

    @Test
    public void frameSurfaceKeepsI420PlanesAndZoomsWithinTheSurface() {
        GLFrameSurface surface = new GLFrameSurface(activity);
        GLSurfaceView.Renderer renderer = show(surface);
        GLFrameRenderer frames = surface.glRenderer;
        frames.YuvDisplay(frame(), 4, 2);
        renderer.onDrawFrame(null);
        assertTrue(frames.isRender);
        assertEquals(8, frames.yuvPlanes[0].capacity());
        assertEquals(2, frames.yuvPlanes[1].capacity());
        assertEquals(3, frames.yuvPlanes[2].get(0));

        pinch(window, left + w / 2, top + h / 2, 100, 150, 200);
        float scale = get(frames, "_scale");
        assertTrue(scale > 2);
        assertEquals(-w / 2 * (scale - 1), get(frames, "_viewPortX"), 0.5f);
        // a pan cannot leave the zoomed frame
        drag(window, left + 10, top + h / 2, left + w - 10, top + h / 2);
        assertEquals(0.0f, get(frames, "_viewPortX"), 0.001f);

        // a frame shorter than width x height x 3 / 2 is refused by both views
        try {
            frames.YuvDisplay(new byte[11], 4, 2);
            fail();
        } catch (RuntimeException expected) {
        }
        try {
            new GlDisplayView(activity).displayView(new byte[11], 4, 2);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void frameSurfaceTakesAFrameWhoseHeightAloneChanges() {
        GLFrameRenderer frames = new GLFrameSurface(activity).glRenderer;
        frames.YuvDisplay(frame(), 4, 2);
        frames.YuvDisplay(new byte[24], 4, 4);
        assertEquals(4, ReflectionHelpers.<Integer>getField(frames, "mVideoHeight").intValue());
        assertEquals(16, frames.yuvPlanes[0].capacity());
    }
}

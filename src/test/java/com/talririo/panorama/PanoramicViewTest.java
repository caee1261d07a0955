package com.talririo.panorama;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;

import com.sollabex.zja.homeguard.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.shadows.PanoramaRenderer;
import stubs.shadows.ShadowPanorama360Jni;
import stubs.shadows.ShadowPanorama720Jni;

import static com.talririo.panorama.TouchEvents.drag;
import static com.talririo.panorama.TouchEvents.pinch;
import static com.talririo.panorama.TouchEvents.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 360 and 720 panorama views on the renderer stand-in, driven as an app shows and touches them. */
@RunWith(RobolectricTestRunner.class)
public class PanoramicViewTest {

    Activity activity;
    Bitmap snapshot;
    boolean snapshotTag;
    float[] tap;

    final CommonPanoramicView.PanoramaEventListener listener = new CommonPanoramicView.PanoramaEventListener() {
        @Override
        public void onSnapshot(Bitmap bitmap, boolean extra_tag) {
            snapshot = bitmap;
            snapshotTag = extra_tag;
        }

        @Override
        public void onSingleTap(float screenX, float screenY) {
            tap = new float[]{screenX, screenY};
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
    }

    /** Shows the view with the listener set, then calls what GL calls once its surface is there. */
    <T extends CommonPanoramicView> T show(T view) {
        activity.setContentView(view);
        view.setEventListener(listener);
        view.onSurfaceCreated(null, null);
        view.onSurfaceChanged(null, 640, 480);
        return view;
    }

    static PanoramaRenderer renderer(CommonPanoramicView view) {
        Object shadow = Shadow.extract(view.mCommonPanoJni);
        return shadow instanceof ShadowPanorama360Jni ? ((ShadowPanorama360Jni) shadow).renderer()
                : ((ShadowPanorama720Jni) shadow).renderer();
    }

    /** Waits for the GL thread to run what the view queued, as far as the log line tells. */
    static void waitForLog(final String tag, final String message) {
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
                    if (item.msg.contains(message)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void view360LoadsAnImageTurnsWithADragAndTakesASnapshot() {
        Panoramic360View view = show(new Panoramic360View(activity));
        view.loadImage(Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888));
        waitForLog("PANORAMA", "loadtexture from image");
        view.setMountMode(Panoramic360View.MountMode.WALL);
        view.configV360(CameraParam.getWallPreset());
        drag(view, 320, 240, 160, 240);
        view.onDrawFrame(null);

        PanoramaRenderer renderer = renderer(view);
        assertEquals(1, renderer.mountMode);
        assertEquals(1280, renderer.config[3]);
        assertTrue(renderer.yaw != 0);
        assertEquals(1, renderer.frames);

        view.takeSnapshot(true);
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return snapshot != null;
            }
        });
        assertEquals(640, snapshot.getWidth());
        assertEquals(480, snapshot.getHeight());
        assertTrue(snapshotTag);
    }

    @Test
    public void gesturesZoomAndTapsReachTheListener() {
        Panoramic360View view = show(new Panoramic360View(activity));
        PanoramaRenderer renderer = renderer(view);
        pinch(view, 320, 240, 200, 300, 450);
        float zoomed = renderer.zoom;
        assertTrue(zoomed != 1);

        // a double tap goes to the renderer, and only a single tap reaches the listener
        touch(view, 0, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, 50, MotionEvent.ACTION_UP, 100, 100);
        touch(view, 150, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, 200, MotionEvent.ACTION_UP, 100, 100);
        assertTrue(renderer.zoom != zoomed);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(tap);
        touch(view, 1000, MotionEvent.ACTION_DOWN, 30, 40);
        touch(view, 1050, MotionEvent.ACTION_UP, 30, 40);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(30.0f, tap[0], 0.01f);
    }

    @Test
    public void view720ModesGyroAndAnImageLoadedBeforeTheSurface() {
        Panoramic720View view = new Panoramic720View(activity);
        activity.setContentView(view);
        view.loadImage(Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888));
        waitForLog("CommonPanoramicView", "wait for surface create");
        view.onSurfaceCreated(null, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitForLog("PANORAMA", "loadtexture from image");

        view.set720DisplayMode(Panoramic720View.DM_LittlePlanet);
        view.enableVRMode(true);
        view.enableGyro(true);
        PanoramaRenderer renderer = renderer(view);
        assertEquals(2, renderer.displayMode);
        assertTrue(renderer.vr);
        rotate(0.5f);
        assertEquals(0.5f, renderer.motion[3], 0.001f);
        // paused, the sensor no longer reaches the renderer; resumed, it does again
        view.onPause();
        rotate(0.25f);
        assertEquals(0.5f, renderer.motion[0], 0.001f);
        view.onResume();
        rotate(0.25f);
        assertEquals(0.25f, renderer.motion[0], 0.001f);
    }

    @Test
    public void noImageFromTheCardWhileItIsNotMounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertNull(GLUtils.getImageFromSDCard("pano.jpg"));
    }

    /** The device turns: a rotation vector of three values (x = y = z). */
    void rotate(float value) {
        SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(manager);
        Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor == null) {
            sensor = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
            shadow.addSensor(sensor);
        }
        SensorEvent event = new SensorEvent(sensor, 0, 0, new float[]{value, value, value});
        shadow.sendSensorEventToListeners(event);
    }
}

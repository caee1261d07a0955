package com.GalroMex.Jni;

import android.support.v4.app.FragmentActivity;

import com.sollabex.zja.homeguard.TestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static com.talririo.panorama.TouchEvents.drag;
import static com.talririo.panorama.TouchEvents.pinch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The fisheye fragment on the shadowed native library: its first frame, modes, idle animation and touches. */
@RunWith(RobolectricTestRunner.class)
public class GLViewFragmentTest {

    ActivityController<FragmentActivity> controller;
    GLViewFragment fragment;
    TouchGLView view;

    /** Shows the fragment, then hands its view the first decoded frame, as the library does. */
    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        fragment = new GLViewFragment();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        TestHost.idle();
        view = fragment.renderer;
        fragment.initPanorama("videoB", 180.0f, "/sdcard/fisheye.mp4");
        view.queueFrame(4, 2, new byte[8], new byte[4], new byte[4]);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    static void waitFor(Callable<Boolean> condition) {
        TestHost.waitFor(condition);
    }

    void waitForAnimationEnd() {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !fragment.animating;
            }
        });
    }

    @Test
    public void firstFrameShowsMode1ThatAnimatesThenMode4ZoomsIn() {
        assertEquals(1, fragment.getMode());
        assertEquals(90.0f, qyJniApi.GetCameraPitch(), 0.01f);
        // the idle animation first tilts the camera and zooms in
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return qyJniApi.GetCameraPitch() < 85 && qyJniApi.GetScale() > 1.1f;
            }
        });

        fragment.setMode(4);
        assertTrue(fragment.animating);
        waitForAnimationEnd();
        assertEquals(4, fragment.getMode());
        assertEquals(18.0f, qyJniApi.GetCameraPitch(), 0.01f);
        assertEquals(90.0f, qyJniApi.GetCameraYaw(), 0.01f);
        assertEquals(1.0f, qyJniApi.GetOutXY(), 0.01f);
    }

    @Test
    public void newViewSwitchedToMode3StepsUpAndTakesTheNextSwitch() {
        fragment.setMode(3);
        waitForAnimationEnd();
        assertEquals(1.0f, qyJniApi.GetStep(), 0.001f);
        fragment.setMode(1);
        assertTrue(fragment.animating);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.getMode() == 1 && !fragment.animating;
            }
        });
    }

    @Test
    public void dragsTurnTheCameraPinchesZoomAndMode6TurnsTheTouchedView() throws Exception {
        float w = view.viewWidth, h = view.viewHeight;
        assertTrue(w > 0 && h > 0);
        // a touch stops the idle animation; the moves start from where it left the camera
        drag(view, 10, 10, 10, 10);
        Thread.sleep(150);
        float yaw = qyJniApi.GetCameraYaw(), pitch = qyJniApi.GetCameraPitch(), scale = qyJniApi.GetScale();

        // a quarter of the width turns 25 degrees; a quarter of the height down tilts 30 degrees
        drag(view, w / 2, h / 2, w * 3 / 4, h * 3 / 4);
        pitch = Math.max(30, pitch - 30);
        assertEquals(yaw + 25, qyJniApi.GetCameraYaw(), 0.01f);
        assertEquals(pitch, qyJniApi.GetCameraPitch(), 0.01f);
        assertEquals(-60 * (1 - (pitch - 30) / 60), qyJniApi.GetTargetPos()[1], 0.01f);
        pinch(view, w / 2, h / 2, 100, 130, 195);
        assertEquals(scale * 1.95f, qyJniApi.GetScale(), 0.01f);

        // four views: a drag in the top right quarter turns view 3 only
        fragment.setMode(6);
        drag(view, w * 3 / 4, h / 4, w, h / 4);
        qyJniApi.MakeCurrent(3);
        assertEquals(270.0f + 25, qyJniApi.GetCameraYaw(), 0.01f);
        qyJniApi.MakeCurrent(1);
        assertEquals(90.0f, qyJniApi.GetCameraYaw(), 0.01f);
    }

    static int timerThreads() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            count += thread.getName().startsWith("Timer-") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void aViewMadeAgainStopsTheTimersOfTheOldOne() {
        final int timers = timerThreads();
        controller.get().getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        controller.get().getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        assertTrue(fragment.renderer != view);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return timerThreads() <= timers;
            }
        });
    }

    @Test
    public void closingTheViewDuringAModeChangeStopsTheAnimation() throws Exception {
        fragment.setMode(4);
        controller.get().getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        Thread.sleep(500);
        assertEquals(0.0f, fragment.targetPos[1], 0.01f);
    }
}

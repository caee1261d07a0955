package com.sollabex.zja.homeguard.fragment;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.activity.bindguide.SelectDeviceActivity;
import com.sollabex.zja.homeguard.TestHost;
import com.sollabex.zja.homeguard.activity.BindActivity;
import com.sollabex.zja.homeguard.activity.CatEyeActivity;
import com.sollabex.zja.homeguard.activity.DeviceListActivity;
import com.sollabex.zja.homeguard.activity.DeviceManagerActivity;
import com.sollabex.zja.homeguard.activity.LocalDeviceActivity;
import com.sollabex.zja.homeguard.activity.LocalFileActivity;
import com.sollabex.zja.homeguard.data.DeviceData;
import com.sollabex.zja.homeguard.pager.FileImagePager;
import com.sollabex.zja.homeguard.pager.FileVideoPager;
import com.sollabex.zja.homeguard.util.PasswordHasher;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.StorageUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubs.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The cat-eye live view against the API and camera stand-ins, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class CatVideoFragmentTest {

    static final String API = "https://m.service.example/app/";
    ActivityController<CatEyeActivity> controller;
    CatEyeActivity activity;
    CatVideoFragment fragment;

    @Before
    public void setUp() {
        TestHost.start();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause();
        }
    }

    /** Signs phone in and asks to bind sn (its first user becomes the admin); returns the token. */
    private String bind(String phone, String sn) throws Exception {
        String token = TestHost.signIn(phone, "secret1");
        TestHost.post(API + "binding/scanbind", "sn", sn, "token", token);
        return token;
    }

    /**
     * Saves the user's first device as the chosen one, as the login does, opens its live view and
     * waits for its door password and for the unlock control to show or hide.
     */
    private void open(String token, final int lockVisibility) throws Exception {
        String list = TestHost.post(API + "binding/getbinddev", "token", token).toString();
        PrefsUtil.put(TestHost.app(), "device", new Gson().fromJson(list, DeviceData.class).getData().get(0));
        controller = Robolectric.buildActivity(CatEyeActivity.class).setup();
        activity = controller.get();
        fragment = (CatVideoFragment) activity.getSupportFragmentManager().getFragments().get(0);
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.sipPwd != null && activity.findViewById(R.id.ll_lock).getVisibility() == lockVisibility;
            }
        });
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        TestHost.idle();
    }

    /** Taps play and waits until the state line reads the text of one of the states. */
    private void play(final int text) {
        click(R.id.iv_play);
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stateText().equals(activity.getString(text));
            }
        });
    }

    private String stateText() {
        return ((TextView) activity.findViewById(R.id.tv_state)).getText().toString();
    }

    private void touch(int id, int action) {
        activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    /** Types the lock password into the unlock dialog, confirms and returns the toast shown. */
    private String unlock(String password) {
        click(R.id.ll_lock);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText(password);
        ShadowToast.reset();
        dialog.findViewById(R.id.btn_ok).performClick();
        return TestHost.waitForToast();
    }

    @Test
    public void liveViewPlaysSnapsRecordsAndTalks() throws Exception {
        open(bind("13900080001", "zt1000000001"), View.VISIBLE);
        play(R.string.playing);
        click(R.id.tv_snap);
        click(R.id.tv_record);
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !fragment.playerCore.GetIsSnapPicture() && StorageUtil.getInstance().getVideoDir().list().length > 0;
            }
        });
        click(R.id.tv_record);
        assertFalse(fragment.playerCore.GetIsSnapVideo());

        click(R.id.tv_voice);
        assertTrue(fragment.playerCore.GetIsVoicePause());
        click(R.id.tv_full);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        touch(R.id.ll_talk, MotionEvent.ACTION_DOWN);
        assertTrue(fragment.playerCore.GetIsPPT());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_talk).getVisibility());
        touch(R.id.ll_talk, MotionEvent.ACTION_UP);
        assertFalse(fragment.playerCore.GetIsPPT());

        click(R.id.tv_stop);
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stateText().equals(activity.getString(R.string.stop));
            }
        });
        click(R.id.tv_device_manager);
        assertEquals(DeviceManagerActivity.class.getName(), TestHost.started(activity));
        Robolectric.buildActivity(LocalFileActivity.class).setup();
        assertEquals(1, FileImagePager.loadImagePaths().size());
        assertEquals(1, FileVideoPager.loadVideoPaths().size());
    }

    @Test
    public void talkEndsWhenItsPressIsCancelled() throws Exception {
        open(bind("13900080005", "zt1000000001"), View.VISIBLE);
        play(R.string.playing);
        touch(R.id.ll_talk, MotionEvent.ACTION_DOWN);
        touch(R.id.ll_talk, MotionEvent.ACTION_CANCEL);
        assertFalse(fragment.playerCore.GetIsPPT());
        assertEquals(View.GONE, activity.findViewById(R.id.view_talk).getVisibility());
    }

    @Test
    public void withoutADeviceTheBindPromptAndThePlusMenuLeadToAddingOne() {
        controller = Robolectric.buildActivity(CatEyeActivity.class).setup();
        activity = controller.get();
        fragment = (CatVideoFragment) activity.getSupportFragmentManager().getFragments().get(0);
        fragment.getView().findViewById(R.id.ll_noBind).performClick();
        assertEquals(SelectDeviceActivity.class.getName(), TestHost.started(activity));
        int[] buttons = {R.id.btn_add, R.id.btn_scan, R.id.btn_deviceList, R.id.btn_local_device};
        Class<?>[] screens = {BindActivity.class, SelectDeviceActivity.class, DeviceListActivity.class, LocalDeviceActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            fragment.getView().findViewById(R.id.iv_add).performClick();
            fragment.popupWindow.getContentView().findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), TestHost.started(activity));
            assertFalse(fragment.popupWindow.isShowing());
        }
    }

    @Test
    public void backInFullScreenReturnsToPortraitAndStaysOnTheLiveView() {
        controller = Robolectric.buildActivity(CatEyeActivity.class).setup();
        activity = controller.get();
        click(R.id.tv_full);
        Configuration land = new Configuration(activity.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(land);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void offlineDeviceDoesNotPlayAndTheCameraTakesTheCurrentDoorPassword() throws Exception {
        String token = bind("13900080002", "zt1000000002");
        ApiServer.deviceState("zt1000000002", false, 40);
        open(token, View.VISIBLE);
        ShadowToast.reset();
        click(R.id.iv_play);
        assertEquals(activity.getString(R.string.device_offline), TestHost.waitForToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_play).getVisibility());

        // The camera checks the door password it has now, not the one the live view fetched.
        ApiServer.deviceState("zt1000000002", true, 40);
        TestHost.post(API + "device/moddevpwd", "sn", "zt1000000002", "oldPwd", "admin", "newPwd", "other1", "token", token);
        play(R.string.passworderro);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_play).getVisibility());
        // Shown again (e.g. back from the device manager), the live view asks for the new one.
        controller.pause().resume();
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PasswordHasher.hash("other1").equals(fragment.sipPwd);
            }
        });
        play(R.string.playing);
    }

    @Test
    public void unlockNeedsPermissionAndTheEightDigitLockPassword() throws Exception {
        String adminToken = bind("13900080003", "zt1000000003");
        open(adminToken, View.VISIBLE);
        play(R.string.playing);
        assertEquals(activity.getString(R.string.lock_pwd8), unlock("2468246"));
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.unlock_failed), unlock("11111111"));
        assertEquals(activity.getString(R.string.unlock_success), unlock("24682468"));
        controller.pause();

        // A member the admin gave no lock permission sees no unlock control.
        String token = bind("13900080004", "zt1000000003");
        TestHost.post(API + "binding/agreebind", "sn", "zt1000000003", "telephone", "13900080004", "token", adminToken);
        open(token, View.GONE);
    }
}

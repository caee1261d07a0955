package com.sollabex.zja.homeguard.activity;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.TestHost;
import com.sollabex.zja.homeguard.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubs.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The live view without login: the saved local device, and today's log sent with a phone number. */
@RunWith(RobolectricTestRunner.class)
public class NoLoginActivityTest {

    static final String PLAYING = "I/GetDescription: GetDescription:2";

    NoLoginActivity screen;

    @Before
    public void setUp() {
        TestHost.start();
    }

    /** Saves the local device as the add-local screen does and opens the screen by five taps on the login logo. */
    private void open(String deviceId, String devicePwd) {
        PrefsUtil.putString(TestHost.app(), "deviceId", deviceId);
        PrefsUtil.putString(TestHost.app(), "devicePwd", devicePwd);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (int i = 0; i < 5; i++) {
            login.findViewById(R.id.iv_logo).performClick();
        }
        assertEquals(NoLoginActivity.class.getName(), TestHost.started(login));
        screen = Robolectric.buildActivity(NoLoginActivity.class).setup().get();
    }

    private void waitForState(final int text) {
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) screen.findViewById(R.id.tv_state)).getText().toString().equals(screen.getString(text));
            }
        });
    }

    private void talk(int action) {
        screen.findViewById(R.id.lay_talk).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    /** Sends the log with the phone number typed into the dialog; returns the toast shown. */
    private String sendLog(String phone) {
        screen.findViewById(R.id.btn_commit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText(phone);
        ShadowToast.reset();
        dialog.findViewById(R.id.btn_ok).performClick();
        return TestHost.waitForToast();
    }

    @Test
    public void playsTalksStopsAndSendsTodaysLog() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        open("zt1000000001", "admin");
        screen.findViewById(R.id.lay_play).performClick();
        waitForState(R.string.playing);
        talk(MotionEvent.ACTION_DOWN);
        assertTrue(screen.playerCore.GetIsPPT());
        talk(MotionEvent.ACTION_UP);
        assertFalse(screen.playerCore.GetIsPPT());
        screen.findViewById(R.id.lay_stop).performClick();
        waitForState(R.string.stop);

        // the app's own capture has today's log, with the line the screen logged while playing
        final File log = new File(Environment.getExternalStorageDirectory(), "SmartHome/log/" + screen.getLogDate() + ".log");
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return log.exists() && new String(Files.readAllBytes(log.toPath()), "UTF-8").contains(PLAYING);
            }
        });
        assertEquals(screen.getString(R.string.commit_success), sendLog("13900080021"));
        List<Map<String, Object>> feedbacks = ApiServer.feedbacks();
        Map<String, Object> sent = feedbacks.get(feedbacks.size() - 1);
        assertEquals("13900080021", sent.get("telephone"));
        assertTrue(new String((byte[]) ((List<Map<String, Object>>) sent.get("files")).get(0).get("bytes"), "UTF-8").contains(PLAYING));
    }

    @Test
    public void wrongDevicePasswordOrPhoneNumberIsRefused() throws Exception {
        open("zt1000000002", "wrong");
        screen.findViewById(R.id.lay_play).performClick();
        waitForState(R.string.passworderro);
        assertEquals(screen.getString(R.string.input_true_phone), sendLog("1390008"));
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
    }
}

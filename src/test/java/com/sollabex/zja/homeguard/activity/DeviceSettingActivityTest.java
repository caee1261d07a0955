package com.sollabex.zja.homeguard.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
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
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubs.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Device settings, firmware upgrade, device passwords. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingActivityTest {

    static final String SN = "zt1000000003";

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        String token = TestHost.signIn("13800006201", "secret1");
        TestHost.post("https://m.service.example/app/binding/scanbind", "token", token, "sn", SN);
    }

    static DeviceSettingActivity settings() {
        Intent intent = new Intent(TestHost.app(), DeviceSettingActivity.class).putExtra("sn", SN);
        final DeviceSettingActivity screen = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
        // the device's PIR sensitivity 5 s is the second item
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((Spinner) screen.findViewById(R.id.sp_pir_time)).getSelectedItemPosition() == 1;
            }
        });
        return screen;
    }

    /** Opens the screen that the click starts. */
    static <T extends Activity> T next(Activity from, int id, Class<T> type) {
        from.findViewById(id).performClick();
        TestHost.idle();
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    static Callable<Boolean> server(final String key, final Object value) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return value.equals(ApiServer.device(SN).get(key));
            }
        };
    }

    static void change(ChangeDevicePwdActivity screen, String oldPwd, String newPwd) {
        ((EditText) screen.findViewById(R.id.et_old_pwd)).setText(oldPwd);
        ((EditText) screen.findViewById(R.id.et_new_pwd)).setText(newPwd);
        screen.findViewById(R.id.btn_commit).performClick();
        TestHost.idle();
    }

    @Test
    public void changedSettingsAreSavedAndShownOnReopening() {
        DeviceSettingActivity screen = settings();
        ((Spinner) screen.findViewById(R.id.sp_model)).setSelection(2);
        screen.findViewById(R.id.cb_pir).performClick();
        SeekBar volume = (SeekBar) screen.findViewById(R.id.seekbar);
        volume.setProgress(9);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        TestHost.waitFor(server("powerModel", "DEEP"));
        TestHost.waitFor(server("detect", "OFF"));
        TestHost.waitFor(server("voice", 9));

        final DeviceSettingActivity again = settings();
        assertEquals(2, ((Spinner) again.findViewById(R.id.sp_model)).getSelectedItemPosition());
        assertFalse(((CheckBox) again.findViewById(R.id.cb_pir)).isChecked());
        assertEquals(9, ((SeekBar) again.findViewById(R.id.seekbar)).getProgress());
        assertEquals("75", ((TextView) again.findViewById(R.id.tv_seek)).getText().toString());
    }

    @Test
    public void upgradeShowsBothVersionsAndStartsOnConfirm() {
        final DeviceControlActivity control = next(settings(), R.id.rl_device_control, DeviceControlActivity.class);
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1.2.2".equals(((TextView) control.findViewById(R.id.tv_newVersion)).getText().toString());
            }
        });
        assertEquals("1.2.1", ((TextView) control.findViewById(R.id.tv_oldVersion)).getText().toString());
        assertEquals(View.VISIBLE, control.findViewById(R.id.btn_commit).getVisibility());
        control.findViewById(R.id.btn_commit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.waitFor(server("curVersion", "1.2.2"));
    }

    @Test
    public void doorPasswordChangesWithEightOrMore() {
        // as the live view caches it
        PrefsUtil.putString(TestHost.app(), "doorPwd" + SN, "door2024");
        ChooseChangePwdActivity choose = next(settings(), R.id.rl_changePwd, ChooseChangePwdActivity.class);
        final ChangeDevicePwdActivity door = next(choose, R.id.rl_change_doorPwd, ChangeDevicePwdActivity.class);
        assertEquals("door2024", ((EditText) door.findViewById(R.id.et_old_pwd)).getText().toString());
        change(door, "door2024", "1234567");
        assertEquals(door.getString(R.string.pwd_less8), ShadowToast.getTextOfLatestToast());
        change(door, "door2024", "12345678");
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return door.isFinishing();
            }
        });
        assertEquals("12345678", ApiServer.device(SN).get("doorPwd"));
        assertEquals("12345678", PrefsUtil.getString(door, "doorPwd" + SN, ""));
    }

    @Test
    public void lockPasswordNeedsEightAndTheRightOldOne() {
        ChooseChangePwdActivity choose = next(settings(), R.id.rl_changePwd, ChooseChangePwdActivity.class);
        ChangeDevicePwdActivity lock = next(choose, R.id.rl_change_lockPwd, ChangeDevicePwdActivity.class);
        change(lock, "2468246", "13571357");
        assertEquals(lock.getString(R.string.lock_pwd8), ShadowToast.getTextOfLatestToast());
        change(lock, "24682468", "135713579");
        assertEquals(lock.getString(R.string.lock_pwd8), ShadowToast.getTextOfLatestToast());
        change(lock, "11112222", "13571357");
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestHost.app().getString(R.string.passworderro).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("24682468", ApiServer.device(SN).get("lockPwd"));
        lock = next(choose, R.id.rl_change_lockPwd, ChangeDevicePwdActivity.class);
        change(lock, "24682468", "13571357");
        TestHost.waitFor(server("lockPwd", "13571357"));
    }
}

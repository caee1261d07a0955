package com.sollabex.zja.homeguard.activity;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.TestHost;
import com.sollabex.zja.homeguard.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubs.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Push on/off kept on the server, alarm sound on/off kept on the phone, the version row. */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingActivityTest {

    static Callable<Boolean> recNotice(final String phone, final String value) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return value.equals(ApiServer.account(phone).get("recNotice"));
            }
        };
    }

    @Test
    public void pushAndAlarmSoundSwitchesAreSavedAndVersionOpensAbout() throws Exception {
        TestHost.start();
        final String phone = "13800005301";
        String token = TestHost.signIn(phone, "secret1");
        TestHost.post("https://m.service.example/app/binding/setrecnotice", "token", token, "recNotice", "0");
        SystemSettingActivity screen = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        final CheckBox noPush = (CheckBox) screen.findViewById(R.id.cb_noPush);
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return noPush.isChecked();
            }
        });
        noPush.performClick();
        TestHost.waitFor(recNotice(phone, "1"));
        noPush.performClick();
        TestHost.waitFor(recNotice(phone, "0"));

        screen.findViewById(R.id.cb_alarm_voice).performClick();
        assertFalse(PrefsUtil.getBoolean(screen, "alarmVoice", true));

        screen.findViewById(R.id.rl_soft_version).performClick();
        Intent version = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, version).setup().get();
        assertEquals(about.getString(R.string.soft_version),
                ((TextView) about.findViewById(R.id.tv_title)).getText().toString());
    }
}

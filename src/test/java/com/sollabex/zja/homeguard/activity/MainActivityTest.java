package com.sollabex.zja.homeguard.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.TestHost;
import com.sollabex.zja.homeguard.activity.doorlock.DoorLockActivity;
import com.sollabex.zja.homeguard.event.MsgEvent;
import com.sollabex.zja.homeguard.service.UpdateService;
import com.sollabex.zja.homeguard.util.PrefsUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, its tabs and the screens their rows open. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    MainActivity main;

    @Before
    public void setUp() {
        TestHost.start();
    }

    /** Signs in and opens the main screen on the given tab ("position", as the call screen sends it). */
    void open(String phone, int tab) throws Exception {
        TestHost.signIn(phone, "secret1");
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("position", "" + tab)).setup().get();
        TestHost.idle();
        assertEquals(tab, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
    }

    /** Clicks the view and returns the started intent. */
    Intent click(int id) {
        main.findViewById(id).performClick();
        TestHost.idle();
        return shadowOf(main).getNextStartedActivity();
    }

    String clickOpens(int id) {
        return click(id).getComponent().getClassName();
    }

    @Test
    public void tabsSwitchPagesAndANewerVersionIsOffered() throws Exception {
        open("13800005001", 0);
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_main);
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_main);
        for (int tab : new int[] {3, 1, 2, 0}) {
            tabs.getChildAt(tab).performClick();
            assertEquals(tab, pager.getCurrentItem());
        }
        tabs.getChildAt(2).performClick();
        assertEquals(LocalFileActivity.class.getName(), clickOpens(R.id.rl_file));
        // The app (versionCode 1) is older than the stand-in's release 2, "1.1".
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Latest version 1.1", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.dialog_ensure).performClick();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        assertEquals("https://m.service.example/app/version/homeguard.apk", download.getStringExtra("url"));
        assertEquals(32, download.getStringExtra("md5").length());
        // The relay client reached the relay stand-in.
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowLog.getLogsForTag("loginServerSuccess").isEmpty();
            }
        });
    }

    @Test
    public void homeGridOpensEachDeviceTypeAndTheBannerTurns() throws Exception {
        open("13800005002", 0);
        ViewPager banner = (ViewPager) main.findViewById(R.id.vp_banner);
        assertEquals(0, banner.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, banner.getCurrentItem());

        assertEquals(CatEyeActivity.class.getName(), clickOpens(R.id.tv_cat_eye));
        assertEquals(DoorLockActivity.class.getName(), clickOpens(R.id.tv_door_lock));
        Intent other = click(R.id.tv_smokeAlarm);
        assertEquals(main.getString(R.string.smoke_call), other.getStringExtra("type"));
        OtherActivity screen = Robolectric.buildActivity(OtherActivity.class, other).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_noBind).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_noMsg).getVisibility());
        screen.findViewById(R.id.ll_noBind).performClick();
        assertEquals("otherDevice", shadowOf(screen).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void messagesTabCountsUnreadMessagesAndOpensItsRows() throws Exception {
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "deviceData",
                "{\"code\":0,\"data\":[{\"sn\":\"zt0501\",\"dev_alias\":\"Door\",\"is_admin\":\"1\"}]}");
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "message", "{\"zt05017\":2,\"zt050111\":1,\"zt99997\":5}");
        open("13800005003", 1);
        TextView badge = (TextView) main.findViewById(R.id.tv_red);
        assertEquals("3", badge.getText().toString());

        // A push saves new counts and asks the shown page to recount; above 99 shows "...".
        PrefsUtil.putString(main, "message", "{\"zt05016\":60,\"zt050125\":40}");
        EventBus.getDefault().post(new MsgEvent("ok", "ok"));
        assertEquals("...", badge.getText().toString());
        PrefsUtil.putString(main, "message", "{}");
        EventBus.getDefault().post(new MsgEvent("ok", "ok"));
        assertEquals(View.GONE, main.findViewById(R.id.rl_red).getVisibility());

        assertEquals(CatEyeDeviceActivity.class.getName(), clickOpens(R.id.rl_cat_eye_msg));
        Intent other = click(R.id.rl_door_lock_msg);
        assertEquals(OtherActivity.class.getName(), other.getComponent().getClassName());
        assertTrue(other.getBooleanExtra("msg", false));
    }

    @Test
    public void meTabShowsTheUserAndEachRowOpensItsScreen() throws Exception {
        open("13800005004", 3);
        final TextView nick = (TextView) main.findViewById(R.id.tv_nick);
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return nick.getText().toString().equals("user5004");
            }
        });
        assertEquals(PersionActivity.class.getName(), clickOpens(R.id.rl_top));
        assertEquals(DeviceListActivity.class.getName(), clickOpens(R.id.ll_deviceList));
        assertEquals(SystemSettingActivity.class.getName(), clickOpens(R.id.ll_setting));
        assertEquals(HelpActivity.class.getName(), clickOpens(R.id.rl_help));
        assertEquals("connectNet", click(R.id.rl_wifi).getStringExtra("type"));
        assertEquals("about", click(R.id.rl_about).getStringExtra("type"));
        assertEquals(NetTestActivity.class.getName(), clickOpens(R.id.rl_signal));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, click(R.id.rl_permission).getAction());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, click(R.id.rl_auto).getAction());
    }
}

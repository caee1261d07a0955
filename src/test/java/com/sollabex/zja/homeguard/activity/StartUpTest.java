package com.sollabex.zja.homeguard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.application.MyApplication;
import com.sollabex.zja.homeguard.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** App start and guide: the launcher routes by the saved prefs. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Before
    public void setUp() {
        Servers.start();
    }

    static String next(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void firstRunShowsTheGuideOnceThenLogin() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getInstance());
        assertEquals(GuideActivity.class.getName(), next(splash));

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        View button = guide.findViewById(R.id.btn_guide);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertEquals(LoginActivity.class.getName(), next(guide));
        assertFalse(PrefsUtil.getBoolean(guide, "isFirst", true));

        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), next(again));
    }

    @Test
    public void savedLoginGoesToTheMainScreen() {
        PrefsUtil.putBoolean(RuntimeEnvironment.getApplication(), "isFirst", false);
        PrefsUtil.putBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), next(splash));
    }
}

package com.sollabex.zja.homeguard.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubs.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LAN search: the device on this machine is found, listed once per search, and bound. */
@RunWith(RobolectricTestRunner.class)
public class LocalDeviceActivityTest {

    @Before
    public void setUp() {
        TestHost.start();
    }

    static void waitForSearch(final LocalDeviceActivity screen) {
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.searchLayout.getVisibility() == View.GONE;
            }
        });
    }

    @Test
    public void foundDeviceIsAddedAndBound() throws Exception {
        TestHost.signIn("13800007201", "secret1");
        LocalDeviceActivity screen = Robolectric.buildActivity(LocalDeviceActivity.class).setup().get();
        screen.findViewById(R.id.btn_search).performClick();
        waitForSearch(screen);
        // A pull to refresh searches again and lists the same device once.
        screen.searchLayout.setVisibility(View.VISIBLE);
        screen.refreshLayout.autoRefresh();
        waitForSearch(screen);
        ListView list = (ListView) screen.findViewById(R.id.lv_local_device);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) row.findViewById(R.id.tvInfo)).getText().toString().contains("zt1000000004"));

        row.findViewById(R.id.btn_add).performClick();
        Intent bind = shadowOf(screen).getNextStartedActivity();
        assertEquals("zt1000000004", bind.getStringExtra("result"));
        assertTrue(screen.isFinishing());
        final BindActivity binder = Robolectric.buildActivity(BindActivity.class, bind).setup().get();
        binder.findViewById(R.id.btn_bind).performClick();
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return binder.isFinishing();
            }
        });
        assertEquals("13800007201", ApiServer.device("zt1000000004").get("admin"));
    }
}

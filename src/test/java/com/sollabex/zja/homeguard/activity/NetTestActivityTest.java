package com.sollabex.zja.homeguard.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The network test: Wi-Fi state, signal, band and a timed download from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetTestActivityTest {

    NetTestActivity screen;

    @Before
    public void setUp() {
        TestHost.start();
        screen = Robolectric.buildActivity(NetTestActivity.class).setup().get();
    }

    String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void wifiDetailsAndDownloadSpeedAreShown() {
        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setRssi(-40);
        shadowOf(wifi).setFrequency(5180);
        shadowOf((WifiManager) screen.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

        screen.findViewById(R.id.btn_detection).performClick();
        assertEquals(screen.getString(R.string.connect), text(R.id.tv_state));
        assertEquals(screen.getString(R.string.is_good), text(R.id.tv_strength));
        assertEquals("-40", text(R.id.tv_rssi));
        assertEquals("5G", text(R.id.tv_frequency));
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(R.id.tv_speed).length() > 0;
            }
        });
        assertTrue(text(R.id.tv_speed_detail), text(R.id.tv_speed_detail).matches("\\d+\\.\\d\\d[KM]B/s"));
    }

    @Test
    public void speedTextIsRatedByItsUnitAndValue() {
        NetTestSpeedHandler handler = new NetTestSpeedHandler(screen);
        Object[][] cases = {{"1.20MB/s", R.string.very_quickly}, {"400.00KB/s", R.string.very_quickly},
                {"250.37KB/s", R.string.is_quickly}, {"200.99KB/s", R.string.general}, {"51.00KB/s", R.string.is_slow},
                {"50.99KB/s", R.string.very_slow}};
        for (Object[] c : cases) {
            handler.handleMessage(Message.obtain(handler, 100, c[0]));
            assertEquals((String) c[0], screen.getString((Integer) c[1]), text(R.id.tv_speed));
            assertEquals(c[0], text(R.id.tv_speed_detail));
        }
    }
}

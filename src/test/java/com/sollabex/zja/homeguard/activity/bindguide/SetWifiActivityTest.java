package com.sollabex.zja.homeguard.activity.bindguide;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.TestHost;
import com.sollabex.zja.homeguard.activity.QrCodeActivity;
import com.sollabex.zja.homeguard.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Mini-one guide: device type, then a home network (never a device's own "DOG-" one) for the QR code. */
@RunWith(RobolectricTestRunner.class)
public class SetWifiActivityTest {

    static ScanResult network(String ssid) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        return result;
    }

    @Test
    public void miniOneGuideHandsTheNetworkToTheQrCode() {
        PrefsUtil.putString(TestHost.app(), "myPhone", "13800007401");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((WifiManager) TestHost.app().getSystemService(Context.WIFI_SERVICE))
                .setScanResults(Arrays.asList(network("DOG-1234"), network("Home"), network(""), network("Office")));
        SelectDeviceActivity select = Robolectric.buildActivity(SelectDeviceActivity.class).setup().get();
        select.findViewById(R.id.tv_minione).performClick();
        select.findViewById(R.id.btn_next1).performClick();
        SetWifiActivity screen = Robolectric.buildActivity(SetWifiActivity.class,
                shadowOf(select).getNextStartedActivity()).setup().get();
        Spinner names = (Spinner) screen.findViewById(R.id.sp_wifi_name);
        assertEquals(2, names.getAdapter().getCount());
        assertEquals("Home", names.getAdapter().getItem(0));
        names.setSelection(1);
        screen.findViewById(R.id.btn_next).performClick();
        assertEquals(screen.getString(R.string.input_wifi_pwd), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        ((EditText) screen.findViewById(R.id.et_wifi_pwd)).setText("secret");
        screen.findViewById(R.id.btn_next).performClick();
        Intent qr = shadowOf(screen).getNextStartedActivity();
        assertEquals(QrCodeActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals("activate", qr.getStringExtra("type"));
        assertEquals("Office", qr.getStringExtra("wifiName"));
        assertEquals("secret", qr.getStringExtra("wifiPwd"));
        assertEquals("13800007401", qr.getStringExtra("phone"));
    }
}

/*
 * Drives BindActivity through Robolectric against the stubbed ApiServer, then checks both the
 * toast each bind ends with and the device record the server keeps. Each test starts from
 * TestHost.start(), signs an account in and taps the bind button. The outcome is read from
 * ShadowToast and from ApiServer.device. The helper bind opens the screen with a serial number
 * already filled in, so the refused cases need no typing.
 */
package com.sollabex.zja.homeguard.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import stubs.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Binding by serial number: the location report, and the binds the server refuses or only requests. */
@RunWith(RobolectricTestRunner.class)
public class BindActivityTest {

    @Before
    public void setUp() {
        TestHost.start();
    }

    /**
     * Opens the screen as a scan result would, with the serial number in the "result" extra, and
     * taps bind at once. Toasts are cleared first, so the latest toast can only come from this
     * click.
     */
    static BindActivity bind(String sn) {
        BindActivity screen = Robolectric.buildActivity(BindActivity.class,
                new Intent(TestHost.app(), BindActivity.class).putExtra("result", sn)).setup().get();
        ShadowToast.reset();
        screen.findViewById(R.id.btn_bind).performClick();
        return screen;
    }

    @Test
    public void theLastFixIsReportedWithTheBind() throws Exception {
        TestHost.signIn("13800007101", "secret1");
        // Grants the location permission and plants a last known GPS fix, which the screen turns
        // into the location fields asserted below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.3);
        shadowOf((LocationManager) TestHost.app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        final BindActivity screen = Robolectric.buildActivity(BindActivity.class).setup().get();
        // Binding waits until the screen has filled locationDetail from the fix, so the address
        // sent with the bind is complete.
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.locationDetail != null;
            }
        });
        // The padded serial is found on the server without its spaces, so the screen trims the
        // input before sending it.
        screen.snInput.setText(" zt1000000001 ");
        screen.findViewById(R.id.btn_bind).performClick();
        TestHost.waitForToast();
        Map<String, Object> device = ApiServer.device("zt1000000001");
        assertEquals("13800007101", device.get("admin"));
        // The server's addr is locationName followed directly by locationDetail, with no
        // separator. The coordinate puts the longitude first, then a comma, then the latitude.
        assertEquals(screen.locationName + screen.locationDetail, device.get("addr"));
        assertEquals(screen.longitude + "," + screen.latitude, device.get("coordinate"));
        assertEquals(screen.getString(R.string.bind_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedOrRequestedBindsListNothing() throws Exception {
        String token = TestHost.signIn("13800007102", "secret1");
        // A blank serial is refused on the spot with the input_sn toast, read without waiting for
        // any server answer.
        BindActivity empty = bind("  ");
        assertEquals(empty.getString(R.string.input_sn), ShadowToast.getTextOfLatestToast());

        BindActivity unknown = bind("zt0000000000");
        TestHost.waitForToast();
        // An unknown serial shows request_fail with the server's code 109 appended in brackets,
        // and the screen stays open for another try.
        assertEquals(unknown.getString(R.string.request_fail) + " (109)", ShadowToast.getTextOfLatestToast());
        assertFalse(unknown.isFinishing());

        // Binds the device directly on the server first, so the screen's bind of the same serial
        // by the same account is a repeat.
        TestHost.post("https://m.server.example/cxqj/binding/scanbind", "sn", "zt1000000002", "token", token);
        BindActivity again = bind("zt1000000002");
        TestHost.waitForToast();
        assertEquals(again.getString(R.string.have_register), ShadowToast.getTextOfLatestToast());
        // A repeated bind shows have_register and starts no next screen.
        assertNull(TestHost.started(again));

        // Another user's scan of the same device asks its admin.
        TestHost.signIn("13800007103", "secret1");
        BindActivity asked = bind("zt1000000002");
        TestHost.waitForToast();
        assertEquals(asked.getString(R.string.bind_requested), ShadowToast.getTextOfLatestToast());
        assertNull(TestHost.started(asked));
        // The request leaves the server's members map without the asking account.
        assertFalse(((Map<?, ?>) ApiServer.device("zt1000000002").get("members")).containsKey("13800007103"));
    }
}

package com.sollabex.zja.homeguard.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.TestHost;
import com.sollabex.zja.homeguard.data.DeviceData;
import com.sollabex.zja.homeguard.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubs.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Invitations: the bind notices a user answers on the invitation screen. */
@RunWith(RobolectricTestRunner.class)
public class InvitationActivityTest {

    static final String BINDING = "https://m.server.example/cxqj/binding/";

    @Before
    public void setUp() {
        TestHost.start();
    }

    /** The newest bind notice of the signed-in user, opened from the bind message list. */
    static InvitationActivity openNewest(String token) throws Exception {
        String content = TestHost.post("https://m.server.example/cxqj/pushmsg/getmsg", "token", token)
                .getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("content");
        return Robolectric.buildActivity(InvitationActivity.class,
                new Intent(TestHost.app(), InvitationActivity.class).putExtra("message", content)).setup().get();
    }

    static InvitationActivity agreeToNewest(String token) throws Exception {
        InvitationActivity screen = openNewest(token);
        screen.findViewById(R.id.btn_agree).performClick();
        return screen;
    }

    static void waitForFinish(final InvitationActivity screen) {
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
    }

    static Map<?, ?> members(String sn) {
        return (Map<?, ?>) ApiServer.device(sn).get("members");
    }

    @Test
    public void acceptedInvitationListsTheDevice() throws Exception {
        TestHost.signIn("13800007502", "secret1");
        String admin = TestHost.signIn("13800007501", "secret1");
        TestHost.post(BINDING + "scanbind", "token", admin, "sn", "zt1000000001");
        TestHost.post(BINDING + "invitebind", "token", admin, "sn", "zt1000000001", "telephone", "13800007502");
        // the second account's phone
        String invitee = TestHost.signIn("13800007502", "secret1");
        InvitationActivity screen = agreeToNewest(invitee);
        waitForFinish(screen);
        assertTrue(members("zt1000000001").containsKey("13800007502"));
        assertEquals(1, (int) PrefsUtil.get(screen, "deviceSize", 0));
        assertEquals("zt1000000001", ((DeviceData.DeviceList) PrefsUtil.getObject(screen, "device")).getSn());
    }

    @Test
    public void adminAgreesToScanAndWechatRequests() throws Exception {
        String asker = TestHost.signIn("13800007504", "secret1");
        String admin = TestHost.signIn("13800007503", "secret1");
        TestHost.post(BINDING + "scanbind", "token", admin, "sn", "zt1000000002");
        TestHost.post(BINDING + "scanbind", "token", asker, "sn", "zt1000000002");
        waitForFinish(agreeToNewest(admin));
        assertTrue(members("zt1000000002").containsKey("13800007504"));

        ApiServer.wechatBind("zt1000000002", "wxUser");
        waitForFinish(agreeToNewest(admin));
        assertEquals("wxUser", ((List<?>) ApiServer.device("zt1000000002").get("wechatUsers")).get(0));
    }

    @Test
    public void activationReportsThePlaceAndAsksForPasswords() throws Exception {
        String token = TestHost.signIn("13800007505", "secret1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5);
        fix.setLongitude(113.9);
        shadowOf((LocationManager) TestHost.app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        TestHost.post(BINDING + "scanbind", "token", token, "sn", "zt1000000003");
        final InvitationActivity screen = openNewest(token);
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.locationDetail != null && PrefsUtil.get(screen, "deviceSize", 0) == 1;
            }
        });
        screen.findViewById(R.id.btn_agree).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChooseChangePwdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("zt1000000003", next.getStringExtra("sn"));
        assertEquals("admin", next.getStringExtra("pwd"));
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (screen.locationName + screen.locationDetail).equals(ApiServer.device("zt1000000003").get("addr"));
            }
        });

        // A screen opened without a notice shows nothing to agree to, and throws nothing.
        InvitationActivity empty = Robolectric.buildActivity(InvitationActivity.class).setup().get();
        empty.findViewById(R.id.btn_agree).performClick();
        assertFalse(empty.isFinishing());
        empty.findViewById(R.id.tv_back).performClick();
        assertTrue(empty.isFinishing());
    }
}

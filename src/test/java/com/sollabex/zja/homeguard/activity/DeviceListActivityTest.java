package com.sollabex.zja.homeguard.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.TestHost;
import com.sollabex.zja.homeguard.data.DeviceData;
import com.sollabex.zja.homeguard.event.ResultEvent;
import com.sollabex.zja.homeguard.util.PrefsUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Device list, cat-eye device picker, share by QR. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {

    static final String BINDING = "https://m.service.example/app/binding/";

    @Before
    public void setUp() {
        TestHost.start();
    }

    /** me admin of zt1000000001 and member of zt1000000003 (admin other), signed in as me. */
    static void twoDevices(String me, String other) throws Exception {
        String otherToken = TestHost.signIn(other, "secret1");
        TestHost.post(BINDING + "scanbind", "token", otherToken, "sn", "zt1000000003");
        String myToken = TestHost.signIn(me, "secret1");
        TestHost.post(BINDING + "scanbind", "token", myToken, "sn", "zt1000000001");
        TestHost.post(BINDING + "invitebind", "token", otherToken, "sn", "zt1000000003", "telephone", me);
        TestHost.post(BINDING + "acceptbind", "token", myToken, "sn", "zt1000000003", "telephone", other);
    }

    static View row(final ListView list, final int position) {
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() > position;
            }
        });
        return list.getChildAt(position);
    }

    static void waitText(final View row, final int id, final String text) {
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(((TextView) row.findViewById(id)).getText().toString());
            }
        });
    }

    @Test
    public void listShowsStateAndTapOpensThatDevicesLiveView() throws Exception {
        twoDevices("13800006001", "13800006002");
        ApiServer.deviceState("zt1000000003", false, 30);
        DeviceListActivity screen = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_device);
        View mine = row(list, 0);
        View theirs = row(list, 1);
        waitText(mine, R.id.tv_state, screen.getString(R.string.on_line));
        waitText(theirs, R.id.tv_state, screen.getString(R.string.off_line));
        // settings for admins only
        assertEquals(View.VISIBLE, mine.findViewById(R.id.btn_setting).getVisibility());
        assertEquals(View.GONE, theirs.findViewById(R.id.btn_setting).getVisibility());
        mine.findViewById(R.id.btn_setting).performClick();
        assertEquals(DeviceSettingActivity.class.getName(), TestHost.started(screen));

        list.performItemClick(theirs, 1, 1);
        assertEquals(CatEyeActivity.class.getName(), TestHost.started(screen));
        assertEquals("zt1000000003", ((DeviceData.DeviceList) PrefsUtil.getObject(screen, "device")).getSn());
    }

    @Test
    public void rowRecycledBeforeTheStateAnswersShowsOnlyItsOwnDevicesState() throws Exception {
        twoDevices("13800006008", "13800006009");
        ApiServer.deviceState("zt1000000003", false, 30);
        DeviceListActivity screen = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_device);
        row(list, 1);
        final List<String> shown = new ArrayList<>();
        View row = list.getAdapter().getView(0, null, list);
        ((TextView) row.findViewById(R.id.tv_state)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        // scrolled: the row shows the other device before the first answer is in
        list.getAdapter().getView(1, row, list);
        waitText(row, R.id.tv_state, screen.getString(R.string.off_line));
        assertEquals(Collections.singletonList(screen.getString(R.string.off_line)), shown);
    }

    static void waitEmpty(final ListView list) {
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 0;
            }
        });
    }

    @Test
    public void unboundDevicesLeaveTheCachedLists() throws Exception {
        String token = TestHost.signIn("13800006007", "secret1");
        TestHost.post(BINDING + "scanbind", "token", token, "sn", "zt1000000002");
        row((ListView) Robolectric.buildActivity(DeviceListActivity.class).setup().get().findViewById(R.id.lv_device), 0);
        String cached = PrefsUtil.getString(TestHost.app(), "deviceData", null);
        TestHost.post(BINDING + "deletebind", "token", token, "sn", "zt1000000002");

        waitEmpty((ListView) Robolectric.buildActivity(DeviceListActivity.class).setup().get().findViewById(R.id.lv_device));
        assertEquals(TestHost.app().getString(R.string.not_bind_device), ShadowToast.getTextOfLatestToast());
        PrefsUtil.putString(TestHost.app(), "deviceData", cached);
        waitEmpty((ListView) Robolectric.buildActivity(CatEyeDeviceActivity.class).setup().get().findViewById(R.id.lv_device));
    }

    @Test
    public void aListReplyThatIsNotJsonLeavesTheCachedListReadable() throws Exception {
        DeviceManagerActivityTest.bind("13800006008");
        DeviceManagerActivityTest.open("13800006008");
        // each list screen has had its own reply (no cache before it)
        row((ListView) Robolectric.buildActivity(CatEyeDeviceActivity.class).setup().get().findViewById(R.id.lv_device), 0);
        PrefsUtil.putString(TestHost.app(), "deviceData", "");
        row((ListView) Robolectric.buildActivity(DeviceListActivity.class).setup().get().findViewById(R.id.lv_device), 0);
        // an error page in place of the list, to the requests of the device list, picker and manager
        for (String url : new String[] {"https://server.example/api/binding/getbinddev", BINDING + "getbinddev"}) {
            EventBus.getDefault().post(new ResultEvent("<html><body>502 Bad Gateway</body></html>", url));
        }
        row((ListView) Robolectric.buildActivity(CatEyeDeviceActivity.class).setup().get().findViewById(R.id.lv_device), 0);
        row((ListView) Robolectric.buildActivity(DeviceListActivity.class).setup().get().findViewById(R.id.lv_device), 0);
    }

    @Test
    public void shareShowsTheQrCodeOfTheSn() throws Exception {
        twoDevices("13800006003", "13800006004");
        DeviceListActivity screen = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        row((ListView) screen.findViewById(R.id.lv_device), 0).findViewById(R.id.btn_share).performClick();
        TestHost.idle();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        Bitmap qr = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_image)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals("zt1000000001", new QRCodeReader().decode(image).getText());
    }

    @Test
    public void pickerShowsUnreadCountsAndOpensThatDevicesMessages() throws Exception {
        twoDevices("13800006005", "13800006006");
        // unread counts as the push receiver keeps them: sn + alarm type
        PrefsUtil.putString(TestHost.app(), "message", "{\"zt10000000037\":2,\"zt100000000314\":1}");
        CatEyeDeviceActivity screen = Robolectric.buildActivity(CatEyeDeviceActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_device);
        View theirs = row(list, 1);
        assertEquals("zt1000000003", ((TextView) theirs.findViewById(R.id.tv_deviceID)).getText().toString());
        assertEquals("3", ((TextView) theirs.findViewById(R.id.tv_red)).getText().toString());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.rl_red).getVisibility());
        list.performItemClick(theirs, 1, 1);
        TestHost.idle();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(MsgActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("zt1000000003", ((DeviceData.DeviceList) intent.getSerializableExtra("device")).getSn());
    }
}

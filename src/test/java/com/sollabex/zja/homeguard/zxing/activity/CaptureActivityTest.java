package com.sollabex.zja.homeguard.zxing.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.TestHost;
import com.sollabex.zja.homeguard.activity.BindActivity;
import com.sollabex.zja.homeguard.activity.DeviceListActivity;
import com.sollabex.zja.homeguard.activity.bindguide.M230GuideActivity;
import com.sollabex.zja.homeguard.activity.bindguide.SelectDeviceActivity;
import com.sollabex.zja.homeguard.data.DeviceData;
import com.sollabex.zja.homeguard.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import stubs.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The add-device guide through the scanner to the bind, and what the scanner does per type. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest {

    @Before
    public void setUp() {
        TestHost.start();
    }

    /** A QR picture of text, as a file the album hands over. */
    static Uri picture(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        int[] pixels = new int[300 * 300];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = matrix.get(i % 300, i / 300) ? Color.BLACK : Color.WHITE;
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, 300, 300, Bitmap.Config.ARGB_8888);
        File file = new File(TestHost.app().getCacheDir(), "qr.png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(file);
    }

    /** Opens the scanner of the given type and picks a picture of text from the album. */
    static CaptureActivity scan(Intent start, Uri picture) {
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, start).setup().get();
        scanner.findViewById(R.id.tv_album).performClick();
        Intent album = shadowOf(scanner).getNextStartedActivityForResult().intent;
        shadowOf(scanner).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picture));
        return scanner;
    }

    static Intent scanner(String type) {
        return new Intent(TestHost.app(), CaptureActivity.class).putExtra("type", type);
    }

    @Test
    public void m230GuideScansBindsAndListsTheDevice() throws Exception {
        TestHost.signIn("13800007001", "secret1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SelectDeviceActivity select = Robolectric.buildActivity(SelectDeviceActivity.class).setup().get();
        select.findViewById(R.id.tv_M230).performClick();
        select.findViewById(R.id.btn_next1).performClick();
        Intent next = shadowOf(select).getNextStartedActivity();
        M230GuideActivity guide = Robolectric.buildActivity(M230GuideActivity.class, next).setup().get();
        guide.findViewById(R.id.btn_next).performClick();
        CaptureActivity scanner = scan(shadowOf(guide).getNextStartedActivity(), picture("zt1000000003"));
        Intent bind = shadowOf(scanner).getNextStartedActivity();
        assertEquals("zt1000000003", bind.getStringExtra("result"));

        final BindActivity binder = Robolectric.buildActivity(BindActivity.class, bind).setup().get();
        binder.findViewById(R.id.btn_bind).performClick();
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return binder.isFinishing();
            }
        });
        assertEquals(DeviceListActivity.class.getName(), TestHost.started(binder));
        assertEquals("13800007001", ApiServer.device("zt1000000003").get("admin"));
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        final ListView devices = (ListView) list.findViewById(R.id.lv_device);
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return devices.getAdapter() != null;
            }
        });
        assertEquals("zt1000000003", ((DeviceData.DeviceList) devices.getAdapter().getItem(0)).getSn());
    }

    @Test
    public void eachTypeActsOnTheScannedText() throws Exception {
        for (String type : new String[]{"camera", "minione", "otherDevice"}) {
            CaptureActivity scanner = scan(scanner(type), picture("zt1000000001"));
            assertEquals(BindActivity.class.getName(), TestHost.started(scanner));
        }
        // local: "id&&pwd" is the LAN device the no-login player opens.
        CaptureActivity local = scan(scanner("local"), picture("ABCDEF0001&&pass1"));
        assertTrue(local.isFinishing());
        assertEquals("ABCDEF0001", PrefsUtil.getString(local, "deviceId", null));
        assertEquals("pass1", PrefsUtil.getString(local, "devicePwd", null));
        // A picture without a code keeps the scanner open.
        CaptureActivity blank = scan(scanner("camera"), Uri.fromFile(new File("/nonexistent.png")));
        assertEquals(local.getString(R.string.scan_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(blank.isFinishing());
    }
}

package com.sollabex.zja.homeguard.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.TestHost;
import com.sollabex.zja.homeguard.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Wi-Fi setup by QR: the network picked and its password become the QR code the device reads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WiFiActivityTest {

    static ScanResult network(String ssid) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.capabilities = "[WPA2-PSK-CCMP][ESS]";
        result.level = -50;
        return result;
    }

    /** The text of the QR code the screen shows. */
    static String qrText(QrCodeActivity screen) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void pickedNetworkBecomesTheQrCode() throws Exception {
        PrefsUtil.putString(TestHost.app(), "userInfoData", "{\"code\":0,\"data\":{\"telephone\":\"13800007301\"}}");
        shadowOf((WifiManager) TestHost.app().getSystemService(Context.WIFI_SERVICE))
                .setScanResults(Arrays.asList(network("Office"), network("Home")));
        // Me -> Wi-Fi configuration
        WiFiActivity screen = Robolectric.buildActivity(WiFiActivity.class,
                new Intent(TestHost.app(), WiFiActivity.class).putExtra("type", "connectNet")).setup().get();
        screen.findViewById(R.id.btn_set).performClick();
        // Not connected: no network name is filled in.
        assertEquals("", screen.wifiNameInput.getText().toString());
        ListView list = (ListView) screen.findViewById(R.id.lv_wifi);
        shadowOf(list).performItemClick(1);
        assertEquals("Home", screen.wifiNameInput.getText().toString());
        screen.findViewById(R.id.btn_next).performClick();
        assertEquals(screen.getString(R.string.input_wifi_pwd), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        ((EditText) screen.findViewById(R.id.et_wifi_pwd)).setText("pass word");
        screen.findViewById(R.id.btn_next).performClick();
        QrCodeActivity qr = Robolectric.buildActivity(QrCodeActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("Home&&pass word&&13800007301", qrText(qr));
        // An open network: no password.
        ((EditText) screen.findViewById(R.id.et_wifi_pwd)).setText("");
        ((CheckBox) screen.findViewById(R.id.cb_noPwd)).setChecked(true);
        screen.findViewById(R.id.btn_next).performClick();
        qr = Robolectric.buildActivity(QrCodeActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("Home&&&&13800007301", qrText(qr));
        qr.findViewById(R.id.btn_next).performClick();
        assertEquals(LocalDeviceActivity.class.getName(), TestHost.started(qr));
    }
}

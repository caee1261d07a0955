package com.sollabex.zja.homeguard.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.TestHost;
import com.sollabex.zja.homeguard.data.DeviceData;
import com.sollabex.zja.homeguard.util.FileNameUtils;
import com.sollabex.zja.homeguard.util.PrefsUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The incoming doorbell call: from the push to the live view of the ringing device. */
@RunWith(RobolectricTestRunner.class)
public class CallActivityTest {

    @Before
    public void setUp() {
        TestHost.start();
    }

    /** The doorbell notification of sn as the push SDK hands it to the app; returns the call screen it opens. */
    private CallActivity ring(String sn) throws Exception {
        JSONObject alarm = new JSONObject().put("fileType", "1").put("alarmTime", FileNameUtils.getTimeStamp())
                .put("devAlias", "Front door").put("sn", sn).put("fileUrl", "").put("alarmType", "7");
        TestHost.app().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .setPackage(TestHost.app().getPackageName()).putExtra("cn.jpush.android.EXTRA", alarm.toString()));
        TestHost.idle();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        return Robolectric.buildActivity(CallActivity.class, call).setup().get();
    }

    @Test
    public void answeringADoorbellCallOpensThatDevicesLiveView() throws Exception {
        String token = TestHost.signIn("13900080011", "secret1");
        TestHost.post("https://m.service.example/app/binding/scanbind", "sn", "zt1000000002", "token", token);
        TestHost.post("https://m.service.example/app/binding/scanbind", "sn", "zt1000000001", "token", token);
        final CallActivity call = ring("zt1000000001");
        assertEquals("Front door", ((TextView) call.findViewById(R.id.tv_devAlias)).getText().toString());

        // No device list is cached yet: answering fetches it first.
        call.findViewById(R.id.iv_handon).performClick();
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return call.isFinishing();
            }
        });
        Intent live = shadowOf(call).getNextStartedActivity();
        assertEquals(CatEyeActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("zt1000000001", ((DeviceData.DeviceList) PrefsUtil.getObject(call, "device")).getSn());

        // The live view starts playing by itself.
        final CatEyeActivity catEye = Robolectric.buildActivity(CatEyeActivity.class, live).setup().get();
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) catEye.findViewById(R.id.tv_state)).getText().toString().equals(catEye.getString(R.string.playing));
            }
        });
        catEye.findViewById(R.id.tv_stop).performClick();
    }

    @Test
    public void anUnansweredCallEndsAfter30SecondsAndHangingUpOpensNothing() throws Exception {
        TestHost.signIn("13900080012", "secret1");
        CallActivity call = ring("zt1000000003");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertFalse(call.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(call.isFinishing());

        call = ring("zt1000000003");
        call.findViewById(R.id.iv_hangup).performClick();
        assertTrue(call.isFinishing());
        assertNull(shadowOf(call).getNextStartedActivity());
    }
}

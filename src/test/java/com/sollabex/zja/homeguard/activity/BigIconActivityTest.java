package com.sollabex.zja.homeguard.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.TestHost;
import com.sollabex.zja.homeguard.util.FileNameUtils;
import com.sollabex.zja.homeguard.util.StorageUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.Date;
import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;
import stubs.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Alarm picture/video: BigIconActivity opened from an alarm notification. */
@RunWith(RobolectricTestRunner.class)
public class BigIconActivityTest {

    @Before
    public void setUp() {
        TestHost.start();
    }

    static final String ALARM_TIME = "1700000000123";

    /** Opens the notification of the newest message of the type, as the push service hands it over. */
    static BigIconActivity opened(String token, String type) throws Exception {
        JSONObject message = TestHost.post(MsgActivityTest.API + "devmsg/getmsg", "token", token, "sn", MsgActivityTest.SN,
                "alarmType", type).getJSONObject("data").getJSONArray("list").getJSONObject(0);
        JSONObject extra = new JSONObject().put("fileType", message.getString("fileType"))
                .put("alarmTime", ALARM_TIME).put("devAlias", "")
                .put("sn", MsgActivityTest.SN).put("fileUrl", message.getString("fileUrl")).put("alarmType", type);
        Application app = (Application) TestHost.app();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extra.toString()));
        TestHost.idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(BigIconActivity.class, intent).setup().get();
    }

    @Test
    public void alarmPictureShowsAndRecordingIsDownloadedThenPlayed() throws Exception {
        String token = MsgActivityTest.bind("13900000921");
        ApiServer.raiseEvent(MsgActivityTest.SN, 7);
        final ImageView picture = (ImageView) opened(token, "7").findViewById(R.id.iv_icon);
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return picture.getDrawable() != null;
            }
        });

        TestHost.post(MsgActivityTest.API + "devset/setmediamodel", "token", token, "sn", MsgActivityTest.SN,
                "mediaModel", "VIDEO");
        ApiServer.raiseEvent(MsgActivityTest.SN, 6);
        final BigIconActivity screen = opened(token, "6");
        final ShadowVideoView video = shadowOf((VideoView) screen.findViewById(R.id.vv_video));
        screen.findViewById(R.id.iv_play).performClick();
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return video.getCurrentVideoState() == ShadowVideoView.START;
            }
        });
        File[] saved = StorageUtil.getInstance().getVideoDir().listFiles();
        assertEquals(1, saved.length);
        // saved under the alarm's own moment
        assertEquals(FileNameUtils.toFileName(new Date(Long.parseLong(ALARM_TIME))) + ".mp4", saved[0].getName());
        assertEquals(saved[0].getAbsolutePath(), video.getVideoPath());
        assertEquals(View.GONE, screen.findViewById(R.id.pb_loading).getVisibility());
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_play).getVisibility());
    }
}

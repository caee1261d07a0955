package com.sollabex.zja.homeguard.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.TestHost;
import com.sollabex.zja.homeguard.activity.BigImageActivity;
import com.sollabex.zja.homeguard.activity.MsgActivity;
import com.sollabex.zja.homeguard.activity.MsgActivityTest;
import com.sollabex.zja.homeguard.util.StorageUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.Callable;

import stubs.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The picture/video viewer: a message's picture and its recording, downloaded then played in the player. */
@RunWith(RobolectricTestRunner.class)
public class PictureSlideFragmentTest {

    @Before
    public void setUp() {
        TestHost.start();
    }

    /** The page of the viewer whose file ends with ext. */
    static PictureSlideFragment page(BigImageActivity viewer, String ext) {
        TestHost.idle();
        for (Fragment fragment : viewer.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getString("url").endsWith(ext)) {
                return (PictureSlideFragment) fragment;
            }
        }
        throw new AssertionError("no page of a " + ext);
    }

    @Test
    public void pictureZoomsAndRecordingIsDownloadedThenPlaysWithPauseAndSeek() throws Exception {
        String token = MsgActivityTest.bind("13900000911");
        ApiServer.raiseEvent(MsgActivityTest.SN, 6);
        TestHost.post(MsgActivityTest.API + "devset/setmediamodel", "token", token, "sn", MsgActivityTest.SN,
                "mediaModel", "VIDEO");
        ApiServer.raiseEvent(MsgActivityTest.SN, 6);
        MsgActivity screen = MsgActivityTest.open();
        MsgActivityTest.rows(screen, R.id.lv_pir, 2).getChildAt(1).findViewById(R.id.iv_eventIcon).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        BigImageActivity viewer = Robolectric.buildActivity(BigImageActivity.class, intent).setup().get();
        TestHost.idle();
        TextView indicator = (TextView) viewer.findViewById(R.id.tv_indicator);
        assertEquals("2/2", indicator.getText().toString());

        final PictureSlideFragment picture = page(viewer, ".jpg");
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return picture.photoView.getDrawable() != null;
            }
        });
        picture.photoAttacher.setScale(2f);
        assertEquals(2f, picture.photoAttacher.getScale(), 0.01f);

        ((ViewPager) viewer.findViewById(R.id.vp_image)).setCurrentItem(0, false);
        final PictureSlideFragment video = page(viewer, ".mp4");
        assertEquals("1/2", indicator.getText().toString());
        assertEquals(View.VISIBLE, video.recordButton.getVisibility());
        video.recordButton.performClick();
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return video.seekBar.getProgress() >= 1;
            }
        });
        // The recording was saved under a 17-digit name in the video folder, and plays for its 3 s.
        File[] saved = StorageUtil.getInstance().getVideoDir().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("\\d{17}\\.mp4"));
        assertEquals(3, video.seekBar.getMax());
        assertEquals(View.VISIBLE, video.seekLayout.getVisibility());
        assertTrue(((ImageView) video.liveView).getDrawable() != null);

        video.playButton.performClick();
        assertEquals(6, video.player.PlayCoreGetCameraPlayerState());
        video.seekBar.setProgress(0);
        shadowOf(video.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(video.seekBar);
        assertEquals(0, video.player.GetCurrentPlayTime_Int());
        video.playButton.performClick();
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return video.recordButton.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, video.seekLayout.getVisibility());
    }
}

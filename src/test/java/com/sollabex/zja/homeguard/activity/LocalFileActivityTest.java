package com.sollabex.zja.homeguard.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.TestHost;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.util.FileNameUtils;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.StorageUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.Callable;

import stubs.server.api.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Local files: the live view's snapshots and recordings, listed, opened and deleted. */
@RunWith(RobolectricTestRunner.class)
public class LocalFileActivityTest {

    @Before
    public void setUp() {
        // out of delete mode, as a new visit starts
        SessionHelper.isFileDeleteMode = false;
    }

    /** A file named as the live view names its snapshots and recordings. */
    static File save(File dir, long time, String ext, byte[] bytes) throws Exception {
        File file = new File(dir, FileNameUtils.toFileName(new Date(time)) + ext);
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
        return file;
    }

    static GridView grid(LocalFileActivity screen, int id, final int count) {
        final GridView grid = (GridView) screen.findViewById(id);
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() == count;
            }
        });
        return grid;
    }

    static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestHost.idle();
    }

    @Test
    public void snapshotsAndRecordingsListOpenAndDelete() throws Exception {
        PrefsUtil.putString(TestHost.app(), "myPhone", "13900000931");
        StorageUtil.init(TestHost.app());
        File pictures = StorageUtil.getInstance().getPictureDir();
        File older = save(pictures, 1700000000000L, ".jpeg", new byte[]{1});
        File newer = save(pictures, 1700000100000L, ".jpeg", new byte[]{2});
        File video = save(StorageUtil.getInstance().getVideoDir(), 1700000200000L, ".mp4", new Files().recording("v"));
        LocalFileActivity screen = Robolectric.buildActivity(LocalFileActivity.class).setup().get();
        TextView delete = (TextView) screen.findViewById(R.id.tv_delete);
        GridView images = grid(screen, R.id.gv_image, 2);
        assertEquals(newer, new File((String) images.getAdapter().getItem(0)));

        delete.performClick();
        TestHost.idle();
        ((CheckBox) images.getChildAt(1).findViewById(R.id.cb_delete)).performClick();
        delete.performClick();
        confirm();
        grid(screen, R.id.gv_image, 1);
        assertFalse(older.exists());
        assertEquals(View.VISIBLE, delete.getVisibility());

        screen.findViewById(R.id.rb_video).performClick();
        GridView videos = grid(screen, R.id.gv_video, 1);
        videos.getChildAt(0).findViewById(R.id.iv_play).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals("local", open.getStringExtra("type"));
        BigImageActivity viewer = Robolectric.buildActivity(BigImageActivity.class, open).setup().get();
        TestHost.idle();
        // The player reads the recording's length: 3 s.
        assertEquals("00:00/00:03", ((TextView) viewer.findViewById(R.id.tv_state)).getText().toString());
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.tv_indicator)).getText().toString());

        videos.getChildAt(0).findViewById(R.id.iv_play).performLongClick();
        confirm();
        assertFalse(video.exists());
        assertEquals(0, videos.getAdapter().getCount());

        // One image left: a new visit shows Delete, and it deletes that image.
        LocalFileActivity again = Robolectric.buildActivity(LocalFileActivity.class).setup().get();
        delete = (TextView) again.findViewById(R.id.tv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        TestHost.idle();
        ((CheckBox) grid(again, R.id.gv_image, 1).getChildAt(0).findViewById(R.id.cb_delete)).performClick();
        delete.performClick();
        confirm();
        assertFalse(newer.exists());
    }

    /** Signs phone in with pictures taken at the times given (newest last) and opens the screen. */
    static LocalFileActivity pictures(String phone, long... times) throws Exception {
        PrefsUtil.putString(TestHost.app(), "myPhone", phone);
        StorageUtil.init(TestHost.app());
        for (long time : times) {
            save(StorageUtil.getInstance().getPictureDir(), time, ".jpeg", new byte[]{1});
        }
        return Robolectric.buildActivity(LocalFileActivity.class).setup().get();
    }

    @Test
    public void deletingOnePictureKeepsTheOtherTicksOnTheirPictures() throws Exception {
        LocalFileActivity screen = pictures("13900000932", 1700000000000L, 1700000100000L, 1700000200000L);
        GridView images = grid(screen, R.id.gv_image, 3);
        screen.findViewById(R.id.tv_delete).performClick();
        TestHost.idle();
        ((CheckBox) images.getChildAt(0).findViewById(R.id.cb_delete)).performClick();
        ((CheckBox) images.getChildAt(2).findViewById(R.id.cb_delete)).performClick();
        // the newest, ticked, is deleted alone by a long press
        images.getChildAt(0).findViewById(R.id.iv_pic).performLongClick();
        confirm();
        grid(screen, R.id.gv_image, 2);
        TestHost.idle();
        assertFalse(((CheckBox) images.getChildAt(0).findViewById(R.id.cb_delete)).isChecked());
        assertTrue(((CheckBox) images.getChildAt(1).findViewById(R.id.cb_delete)).isChecked());
    }

    @Test
    public void longPressOnAPictureOpensOnlyTheDeleteDialog() throws Exception {
        LocalFileActivity screen = pictures("13900000933", 1700000000000L);
        View picture = grid(screen, R.id.gv_image, 1).getChildAt(0).findViewById(R.id.iv_pic);
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        TestHost.idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void filesNotNamedByTheAppAreLeftOut() throws Exception {
        PrefsUtil.putString(TestHost.app(), "myPhone", "13900000934");
        StorageUtil.init(TestHost.app());
        new File(StorageUtil.getInstance().getPictureDir(), "IMG_1.jpeg").createNewFile();
        new File(StorageUtil.getInstance().getVideoDir(), "clip.mp4").createNewFile();
        grid(pictures("13900000934", 1700000000000L), R.id.gv_image, 1);
    }
}

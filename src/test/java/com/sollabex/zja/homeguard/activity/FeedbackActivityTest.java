package com.sollabex.zja.homeguard.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.TestHost;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubs.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Help (FAQ page, link to feedback) and feedback (text and photos from the picker, uploaded). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    FeedbackActivity feedback;

    @Before
    public void setUp() {
        TestHost.start();
    }

    /** Opens the feedback form from the help page, as the user does. */
    void openFromHelp() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals("http://m.service.example/wx/faq",
                shadowOf((WebView) help.findViewById(R.id.wv_web)).getLastLoadedUrl());
        help.findViewById(R.id.tv_set).performClick();
        feedback = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(help).getNextStartedActivity()).setup().get();
    }

    void fill(String phone, String sn, String text) {
        ((EditText) feedback.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) feedback.findViewById(R.id.et_sn)).setText(sn);
        ((EditText) feedback.findViewById(R.id.et_advice)).setText(text);
        feedback.findViewById(R.id.btn_commit).performClick();
    }

    /** Taps the add tile and answers the picker with one photo, as Matisse does. */
    void pickPhoto(String name, final int count) throws Exception {
        GridView grid = (GridView) feedback.findViewById(R.id.gv_photo);
        grid.getAdapter().getView(count - 1, null, grid).findViewById(R.id.iv_memberAdd).performClick();
        Intent picker = shadowOf(feedback).getNextStartedActivityForResult().intent;
        assertEquals(MatisseActivity.class.getName(), picker.getComponent().getClassName());
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        File file = new File(feedback.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ArrayList<Uri> selection = new ArrayList<>();
        selection.add(Uri.fromFile(file));
        shadowOf(feedback).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION, selection));
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return feedback.photoFiles.size() == count;
            }
        });
    }

    @Test
    public void feedbackWithTwoPhotosReachesTheServer() throws Exception {
        openFromHelp();
        pickPhoto("a.jpg", 1);
        pickPhoto("b.jpg", 2);
        fill("13800005101", "zt0001", "The bell rings late");
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return feedback.isFinishing();
            }
        });
        assertEquals(feedback.getString(R.string.commit_success), ShadowToast.getTextOfLatestToast());
        Map<String, Object> sent = ApiServer.feedbacks().get(0);
        assertEquals("13800005101", sent.get("telephone"));
        assertEquals("zt0001", sent.get("sn"));
        assertEquals("The bell rings late", sent.get("content"));
        List<?> files = (List<?>) sent.get("files");
        assertEquals(2, files.size());
        assertEquals("advice2.jpg", ((Map<?, ?>) files.get(1)).get("filename"));
    }

    @Test
    public void feedbackNeedsAPhoneNumberAndAText() {
        openFromHelp();
        fill("12345", "", "Hello");
        assertEquals(feedback.getString(R.string.input_true_phone), ShadowToast.getTextOfLatestToast());
        fill("13800005102", "", "");
        assertEquals(feedback.getString(R.string.input_feed), ShadowToast.getTextOfLatestToast());
        TestHost.idle();
        assertTrue(ApiServer.feedbacks().isEmpty());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void addTileRecycledAsAPhotoShowsThePhoto() throws Exception {
        openFromHelp();
        pickPhoto("a.jpg", 1);
        GridView grid = (GridView) feedback.findViewById(R.id.gv_photo);
        View tile = grid.getAdapter().getView(1, null, grid);
        ImageView photo = (ImageView) grid.getAdapter().getView(0, tile, grid).findViewById(R.id.iv_advice);
        assertEquals(feedback.photoDrawables.get(0), photo.getDrawable());
    }
}

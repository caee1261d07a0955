package com.sollabex.zja.homeguard.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.TestHost;
import com.sollabex.zja.homeguard.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import stubs.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile: nickname and email saved, avatar picked, cropped, uploaded and shown, full-size avatar. */
@RunWith(RobolectricTestRunner.class)
public class PersionActivityTest {

    @Before
    public void setUp() {
        TestHost.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Writes a 64x64 JPEG, as the gallery or the crop app would. */
    static File photo(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    static Callable<Boolean> shows(final TextView view, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getText().toString().equals(text);
            }
        };
    }

    /** Types into the edit dialog the profile shows for the view and confirms. */
    static void edit(PersionActivity screen, int view, String text) {
        screen.findViewById(view).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText(text);
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void nicknameAndAvatarAreSavedAndShownAfterReopening() throws Exception {
        final String phone = "13800005201";
        TestHost.signIn(phone, "secret1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = controller.get();
        ((RadioGroup) main.findViewById(R.id.rg_main)).getChildAt(3).performClick();
        TextView meNick = (TextView) main.findViewById(R.id.tv_nick);
        TestHost.waitFor(shows(meNick, "user5201"));
        main.findViewById(R.id.rl_top).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        final PersionActivity profile = Robolectric.buildActivity(PersionActivity.class, open).setup().get();

        edit(profile, R.id.tv_nick, "Grandma");
        TestHost.waitForToast();
        assertEquals("Grandma", ApiServer.account(phone).get("nickname"));
        assertEquals("Grandma", ((TextView) profile.findViewById(R.id.tv_nick)).getText().toString());

        // Album (item 1) -> crop -> upload.
        ImageView icon = (ImageView) profile.findViewById(R.id.iv_icon);
        assertEquals(R.drawable.default_user_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        profile.findViewById(R.id.iv_icon).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = photo(new File(profile.getCacheDir(), "picked.jpg"));
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Uri.fromFile(picked), crop.getData());
        photo(new File(Environment.getExternalStorageDirectory(), "small.jpg"));
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent());
        final TextView progress = (TextView) profile.findViewById(R.id.tv_progress);
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return progress.getVisibility() == View.INVISIBLE;
            }
        });
        assertTrue(ApiServer.account(phone).get("icon").toString().startsWith("https://"));
        assertNotEquals(R.drawable.default_user_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Back on the me tab, which fetches the user again; the profile opens with the new data.
        profile.findViewById(R.id.tv_back).performClick();
        controller.pause().stop().restart().start().resume();
        TestHost.waitFor(shows(meNick, "Grandma"));
        final ImageView header = (ImageView) main.findViewById(R.id.iv_top);
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return header.getDrawable() != null;
            }
        });
        PersionActivity again = Robolectric.buildActivity(PersionActivity.class, open).setup().get();
        assertEquals("Grandma", ((TextView) again.findViewById(R.id.tv_nick)).getText().toString());
        again.findViewById(R.id.rl_icon).performClick();
        Intent big = shadowOf(again).getNextStartedActivity();
        assertEquals(BigIconActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(ApiServer.account(phone).get("icon"), big.getStringExtra("imgUrl"));
    }

    @Test
    public void onlyAValidEmailIsSaved() throws Exception {
        final String phone = "13800005202";
        TestHost.signIn(phone, "secret1");
        PrefsUtil.putString(TestHost.app(), "userInfoData",
                "{\"code\":0,\"data\":{\"telephone\":\"" + phone + "\",\"nickname\":\"Ann\",\"icon\":\"\",\"email\":\"\"}}");
        PersionActivity profile = Robolectric.buildActivity(PersionActivity.class).setup().get();
        edit(profile, R.id.tv_email, "ann.example");
        assertEquals(profile.getString(R.string.input_email), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        edit(profile, R.id.tv_email, "ann@example.com");
        TestHost.waitFor(shows((TextView) profile.findViewById(R.id.tv_email), "ann@example.com"));
        assertEquals("ann@example.com", ApiServer.account(phone).get("email"));
    }
}

package com.sollabex.zja.homeguard.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.TestHost;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.service.UpdateService;
import com.sollabex.zja.homeguard.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The about page, the version check, the APK download with its MD5 check and the install offer. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    ShadowApplication app;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        // FileProvider keeps the storage root of the first test that used it; each test has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    AboutActivity open() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                new Intent().putExtra("type", "about")).setup().get();
        // The check has answered once the page is idle after a round trip.
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return about.apkMd5 != null;
            }
        });
        return about;
    }

    /** Runs UpdateService as startService would and waits for what it shows when done. */
    Intent download(Intent service) {
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        final Intent[] shown = new Intent[1];
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shown[0] = app.getNextStartedActivity();
                return shown[0] != null || ShadowToast.getLatestToast() != null;
            }
        });
        return shown[0];
    }

    @Test
    public void olderAppDownloadsTheNewerApkAndOffersToInstallIt() {
        AboutActivity about = open();
        assertEquals("1.1", ((TextView) about.findViewById(R.id.tv_new_versionCode)).getText().toString());
        about.findViewById(R.id.rl_agreement).performClick();
        assertEquals(AgreementActivity.class.getName(), TestHost.started(about));

        about.findViewById(R.id.btn_upgrade).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_ensure).performClick();
        Intent offer = download(app.getNextStartedService());
        File apk = new File(SessionHelper.getApkPath());
        assertEquals(about.apkMd5, AppUtil.getFileMd5(apk));
        NotificationManager notifications = (NotificationManager) about.getSystemService(Context.NOTIFICATION_SERVICE);
        String channel = shadowOf(notifications).getNotification(124).getChannelId();
        assertNotNull(notifications.getNotificationChannel(channel));

        assertEquals(apk, offer.getSerializableExtra("result"));
        DialogUtilsActivity dialog = Robolectric.buildActivity(DialogUtilsActivity.class, offer).setup().get();
        dialog.findViewById(R.id.dialog_ensure).performClick();
        Intent install = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void everyInstallOfferStartsTheInstallerAndCancelDoesNot() {
        File apk = new File(SessionHelper.getApkPath());
        for (int message : new int[] {R.string.update_new_version, R.string.installation}) {
            Intent offer = new Intent().putExtra("message", TestHost.app().getString(message)).putExtra("result", apk);
            DialogUtilsActivity dialog = Robolectric.buildActivity(DialogUtilsActivity.class, offer).setup().get();
            dialog.findViewById(R.id.dialog_ensure).performClick();
            assertEquals(Intent.ACTION_VIEW, shadowOf(dialog).getNextStartedActivity().getAction());
        }
        Intent offer = new Intent().putExtra("message", TestHost.app().getString(R.string.installation)).putExtra("result", apk);
        DialogUtilsActivity dialog = Robolectric.buildActivity(DialogUtilsActivity.class, offer).setup().get();
        dialog.findViewById(R.id.dialog_ensure2).performClick();
        assertNull(shadowOf(dialog).getNextStartedActivity());
        assertTrue(dialog.isFinishing());

        // "Install now" is handed on to the start screen, which starts the installer.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent install = new Intent().putExtra("message", TestHost.app().getString(R.string.install_new_version));
        Robolectric.buildActivity(DialogUtilsActivity.class, install).setup().get().findViewById(R.id.dialog_ensure).performClick();
        assertEquals(apk.getPath(), app.getNextStartedActivity().getData().getPath());
    }

    @Test
    public void apkWithAnotherMd5IsNotOffered() {
        AboutActivity about = open();
        Intent service = new Intent(about, UpdateService.class).putExtra("url", about.apkUrl)
                .putExtra("md5", "0123456789abcdef0123456789abcdef");
        assertNull(download(service));
        assertEquals("download error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void apkIsSavedInTheAppsOwnFolder() {
        AboutActivity about = open();
        download(new Intent(about, UpdateService.class).putExtra("url", about.apkUrl).putExtra("md5", about.apkMd5));
        assertTrue(new File(about.getFilesDir(), "zja.apk").exists());
    }

    @Test
    public void upToDateAppIsNotOfferedTheUpdate() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 2;
        AboutActivity about = open();
        assertEquals("", ((TextView) about.findViewById(R.id.tv_new_versionCode)).getText().toString());
        about.findViewById(R.id.btn_upgrade).performClick();
        assertEquals(about.getString(R.string.is_latest), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}

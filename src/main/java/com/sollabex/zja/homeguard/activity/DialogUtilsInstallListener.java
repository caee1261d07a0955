/*
 * Handles the button of an update dialog and picks the action by comparing the dialog's message
 * text. For the two install messages, it starts the system package installer on the downloaded APK
 * through a FileProvider content Uri. For the other downloaded-version message, it posts an event
 * on the default EventBus instead. After either path, or neither, it asks the application to
 * finish its other activities.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.application.MyApplication;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.event.MsgEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * dialog点击监听
 */
class DialogUtilsInstallListener implements View.OnClickListener {

    /**
     * This authority must match the FileProvider declared in the manifest, or getUriForFile
     * throws.
     */
    private static final String FILE_PROVIDER = "com.sollabex.zja.smarthomes.fileprovider";

    final DialogUtilsActivity activity;

    final String message;

    final File apkFile;

    DialogUtilsInstallListener(DialogUtilsActivity activity, String message, File apkFile) {
        this.activity = activity;
        this.message = message;
        this.apkFile = apkFile;
    }

    @Override
    public void onClick(View view) {
        // Matching is by exact text, so a message that differs from all three strings reaches
        // neither branch and only the finish step runs.
        if (message.equals(activity.getString(R.string.installation))
                || message.equals("新版本已下载，是否立即更新？")) {
            //安装apk
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The installer reads the APK through the app's FileProvider (a file: Uri may not
            // leave the app).
            if (apkFile != null) {
                intent.setDataAndType(FileProvider.getUriForFile(activity, FILE_PROVIDER, apkFile),
                        "application/vnd.android.package-archive");
            } else {
                // With no file given, the path from SessionHelper is used instead; getUriForFile
                // throws if that file lies outside the provider's configured paths.
                intent.setDataAndType(
                        FileProvider.getUriForFile(activity, FILE_PROVIDER,
                                new File(SessionHelper.getApkPath())),
                        "application/vnd.android.package-archive");
            }
            // NEW_TASK starts the installer in its own task, and the read grant lets it open the
            // content Uri.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
        } else if (message.equals("新版本已下载，是否立即安装？")) {
            // For this message, installing is left to whatever subscriber handles the
            // ensure/installApk event.
            EventBus.getDefault().post(new MsgEvent("ensure", "installApk"));
        }
        MyApplication.getInstance().finishOtherActivities();
    }

}

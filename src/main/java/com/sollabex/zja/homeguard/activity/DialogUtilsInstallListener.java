package com.sollabex.zja.homeguard.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.application.MyApplication;
import com.sollabex.zja.homeguard.event.MsgEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * dialog点击监听
 */
class DialogUtilsInstallListener implements View.OnClickListener {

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
        if (message.equals(activity.getString(R.string.installation))
                || message.equals("新版本已下载，是否立即更新？")) {
            //安装apk
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            if (apkFile != null) {
                intent.setDataAndType(Uri.fromFile(apkFile),
                        "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(
                        Uri.fromFile(
                                new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/zja.apk")),
                        "application/vnd.android.package-archive");
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else if (message.equals("新版本已下载，是否立即安装？")) {
            EventBus.getDefault().c(new MsgEvent("ensure", "installApk"));
        }
        MyApplication.getInstance().finishOtherActivities();
    }

}

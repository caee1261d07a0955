/*
 * Handles the reply to the version check made from the main screen, on the same path as the login
 * variant but checking the package at MainActivity.apkPath. A JSON "code" of 0 copies the release
 * notes, package URL, version name, release number and MD5 onto the activity; other codes go to
 * ErrorCodeUtil. If the server number is newer than the installed code, a local file matching both
 * name and MD5 leads to an install dialog activity; anything else leads to showDialog("version").
 */
package com.sollabex.zja.homeguard.activity;

import android.content.Intent;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.data.VersionData;
import com.sollabex.zja.homeguard.util.AppUtil;
import com.sollabex.zja.homeguard.util.ErrorCodeUtil;
import com.sollabex.zja.homeguard.util.StringUtils;
import com.google.gson.Gson;
import com.superlog.SLog;

import java.io.File;

import org.json.JSONObject;
import org.xutils.common.Callback;

class MainVersionCallback implements Callback.CommonCallback<String> {

    final MainActivity mainActivity;

    MainVersionCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onSuccess(String result) {
        try {
            if (result != null) {
                JSONObject jsonObject = new JSONObject(result);
                // getInt throws when "code" is absent or not numeric, which skips all later steps
                // through the catch.
                int code = jsonObject.getInt("code");
                if (code == 0) {
                    Gson gson = new Gson();
                    VersionData data = gson.fromJson(result,
                            VersionData.class);
                    // Results are stored only in MainActivity fields, which the code below reads
                    // back.
                    mainActivity.versionDesc = data.getData().getReleaseNotes();
                    // 新版本安装包地址
                    mainActivity.apkUrl = data.getData().getApp();
                    // 服务器版本
                    mainActivity.versionName = data.getData().getReleaseCode();
                    // 服务器上最新版本号
                    mainActivity.latestVersionCode = data.getData().getReleaseNum();
                    // 新版本的MD5校验码
                    mainActivity.apkMd5 = data.getData().getMd5();
                } else {
                    ErrorCodeUtil.handleErrorCode(mainActivity, code);
                }

                // This still runs after a nonzero code, using the activity's previous
                // latestVersionCode. For example, server 20 against installed 19 proceeds, while
                // 19 against 19 stops.
                if (mainActivity.latestVersionCode > AppUtil
                                                       .getVersionCode(mainActivity)) {
                    String apkVersionName = AppUtil.getApkVersionName(mainActivity, mainActivity.apkPath);
                    SLog.d("apkVersionName：" + apkVersionName);
                    // Both conditions are required. An empty name means no readable package at
                    // apkPath, and a different name means an older download.
                    if (!StringUtils.isEmpty(apkVersionName)
                            && apkVersionName.equals(mainActivity.versionName)) {// 本地包版本与最新版本一致

                        // The MD5 match guards against a corrupted or incomplete file that has the
                        // right version name.
                        if (AppUtil.getFileMd5(new File(mainActivity.apkPath)).equals(
                                mainActivity.apkMd5)) {// 新版本已在本地

                            // This starts a separate dialog activity with the new-task flag. It
                            // carries the message text and the File under "result".
                            Intent intent = new Intent(mainActivity, DialogUtilsActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("message", mainActivity.getString(R.string.install_new_version));
                            intent.putExtra("result", new File(mainActivity.apkPath));
                            mainActivity.startActivity(intent);
                        } else {// 本地无新版本

                            // An MD5 mismatch is treated the same as having no local package.
                            mainActivity.showDialog("version");
                        }
                    } else {// 本地包无新版本

                        mainActivity.showDialog("version");
                    }

                }
            }

        } catch (Exception e) {
            // All exceptions end here silently apart from the stack trace.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        ex.printStackTrace();
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        cex.printStackTrace();
    }

    @Override
    public void onFinished() {

    }
}

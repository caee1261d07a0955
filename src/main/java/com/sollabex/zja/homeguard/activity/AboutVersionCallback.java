/*
 * Handles the reply to the About screen's version-check request. When the JSON "code" is 0, the
 * whole body is parsed with Gson into VersionData and the release notes, download URL, version
 * name, version number and MD5 are copied into the activity's fields. The new version name is
 * shown only when the server's number is higher than the installed one. Non-zero codes go to
 * ErrorCodeUtil, while parse failures, errors and cancellations are only printed.
 */
package com.sollabex.zja.homeguard.activity;

import com.sollabex.zja.homeguard.data.VersionData;
import com.sollabex.zja.homeguard.util.AppUtil;
import com.sollabex.zja.homeguard.util.ErrorCodeUtil;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 关于软件版本回调接口
 */
class AboutVersionCallback implements Callback.CommonCallback<String> {

    final AboutActivity activity;

    AboutVersionCallback(AboutActivity aboutActivity) {
        this.activity = aboutActivity;
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        cex.printStackTrace();
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        ex.printStackTrace();
    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onSuccess(String result) {
        if (result != null) {
            try {
                // Only the code is read first, so the full Gson parse into VersionData runs only
                // for a successful reply.
                int code = new JSONObject(result).getInt("code");
                if (code == 0) {
                    Gson gson = new Gson();
                    VersionData data = gson.fromJson(result, VersionData.class);
                    // These fields are written even when the server's version is not newer than
                    // the installed one.
                    activity.updateMessage = data.getData().getReleaseNotes();
                    activity.apkUrl = data.getData().getApp();
                    activity.newVersionName = data.getData().getReleaseCode();
                    activity.versionCode = data.getData().getReleaseNum();
                    activity.apkMd5 = data.getData().getMd5();
                    //和当前版本比较
                    if (activity.versionCode > AppUtil.getVersionCode(activity)) {
                        // For example, server number 12 against installed 11 shows the name, while
                        // equal numbers leave the view as it was.
                        activity.newVersionCodeView.setText(activity.newVersionName);
                    }
                } else {
                    ErrorCodeUtil.handleErrorCode(activity, code);
                }
            } catch (Exception e) {
                // Malformed JSON or a missing data object both end here and are only printed.
                e.printStackTrace();
            }
        }
    }

}

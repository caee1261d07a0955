/*
 * Handles taps on the about screen: back closes it, the terms row opens the agreement screen, and
 * the upgrade button shows the update dialog. The new-version row checks the package stored at the
 * session's APK path against the activity's expected version name and MD5. It offers that file for
 * install only when both match, and otherwise falls back to the update dialog.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.Intent;
import android.view.View;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.util.AppUtil;
import com.sollabex.zja.homeguard.util.StringUtils;
import com.superlog.SLog;

import java.io.File;

class AboutClickListener implements View.OnClickListener {

    final AboutActivity activity;

    AboutClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back://退出当前Activity
                activity.finish();
                break;
            case R.id.rl_agreement://服务条款
                Intent agreement = new Intent(activity, AgreementActivity.class);
                activity.startActivity(agreement);
                break;
            case R.id.btn_upgrade://升级当前Apk
                activity.showUpdateDialog();
                break;
            case R.id.rl_new_versionCode:
                // An empty new-version label makes this tap do nothing.
                if(!StringUtils.isEmpty(activity.newVersionCodeView.getText().toString())){
                    String apkPath = SessionHelper.getApkPath();
                    String apkVersionName = AppUtil.getApkVersionName(activity,apkPath);
                    SLog.d("apkVersionName："+apkVersionName);
                    // If no version name can be read from the stored file, the update dialog is
                    // shown instead.
                    if(StringUtils.isEmpty(apkVersionName)){
                        activity.showUpdateDialog();
                    }else{
                        if(apkVersionName.equals(activity.newVersionName)){
                            File file = new File(SessionHelper.getApkPath());
                            // Both the version name and the file's MD5 must match before the
                            // stored file is reused, so a file with the same version but another
                            // hash still goes through the update dialog.
                            if(AppUtil.getFileMd5(file).equals(activity.apkMd5)){
                                // The File itself goes in as the result extra, since File is
                                // Serializable, together with the message text for the dialog
                                // screen.
                                Intent intent = new Intent(activity, DialogUtilsActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("message",activity.getString(R.string.update_new_version));
                                intent.putExtra("result",new File(SessionHelper.getApkPath()));
                                activity.startActivity(intent);
                            }else{
                                activity.showUpdateDialog();
                            }
                        }else{
                            activity.showUpdateDialog();
                        }
                    }
                }

                break;
        }
    }
}

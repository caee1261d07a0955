/*
 * Receives the outcome of the feedback upload. Success closes the screen; error and cancel both
 * keep it open with a failure toast.
 */
package com.sollabex.zja.homeguard.activity;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.util.ToastUtil;

import org.xutils.common.Callback;

class FeedbackUploadCallback implements Callback.ProgressCallback<String> {

    final FeedbackActivity activity;

    FeedbackUploadCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    /**
     * Waiting, started, loading and finished do nothing, so no upload progress is shown beyond the
     * dialog.
     */
    @Override
    public void onWaiting() {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
    }

    @Override
    public void onSuccess(String result) {
        // The dialog is checked first because it may be null or already closed.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        ToastUtil.showToast(activity, activity.getString(R.string.commit_success));
        // Finishing here ends the feedback screen only after a confirmed success.
        activity.finish();
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        ToastUtil.showToast(activity, activity.getString(R.string.commit) + activity.getString(R.string.fail));
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        ToastUtil.showToast(activity, activity.getString(R.string.commit) + activity.getString(R.string.fail));
    }

    @Override
    public void onFinished() {
    }
}

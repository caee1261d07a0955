/*
 * Handles the reply to one page request made by BindMsgFragment, keeping the page number and
 * whether the page is appended. Every outcome calls the fragment's stopRefreshing. Errors and
 * cancellation also show the request_fail toast. A reply whose "code" is 0 goes to parseMsgs, and
 * any other code goes to ErrorCodeUtil.
 */
package com.sollabex.zja.homeguard.fragment.catmsg;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.util.ErrorCodeUtil;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

class BindMsgCallback implements Callback.CommonCallback<String> {
    final BindMsgFragment fragment;
    final int page;
    final boolean loadMore;

    BindMsgCallback(BindMsgFragment fragment, int page, boolean loadMore) {
        this.fragment = fragment;
        this.page = page;
        this.loadMore = loadMore;
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        cex.printStackTrace();
        ToastUtil.showToast(this.fragment.activity, this.fragment.activity.getString(R.string.request_fail));
        this.fragment.stopRefreshing();
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        ex.printStackTrace();
        ToastUtil.showToast(this.fragment.activity, this.fragment.activity.getString(R.string.request_fail));
        this.fragment.stopRefreshing();
    }

    @Override
    public void onFinished() {
        this.fragment.stopRefreshing();
    }

    @Override
    public void onSuccess(String result) {
        this.fragment.stopRefreshing();
        try {
            int code = new JSONObject(result).getInt("code");
            if (code == 0) {
                // Only the first page is cached, under "pushMsg" plus the device serial, so the
                // stored body is always a page-1 reply.
                if (this.page == 1) {
                    PrefsUtil.putString(this.fragment.activity, "pushMsg" + this.fragment.device.getSn(), result);
                }
                this.fragment.parseMsgs(result, this.page, this.loadMore);
                return;
            }
            ErrorCodeUtil.handleErrorCode(this.fragment.activity, code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Handles the reply to the phone check made by VertifyPhoneActivity for one phone number. JSON
 * code 101 only shows the already-registered toast, and 104 moves on through goToCodeActivity.
 * Other codes and unparsable JSON do nothing. A failed or cancelled request also calls
 * goToCodeActivity.
 */
package com.sollabex.zja.homeguard.activity;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

class VertifyPhoneCallback implements Callback.CommonCallback<String> {
    final VertifyPhoneActivity activity;
    /**
     * The number being checked, kept so that every path hands the same value to goToCodeActivity.
     */
    final String phone;

    VertifyPhoneCallback(VertifyPhoneActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onCancelled(Callback.CancelledException e) {
        e.printStackTrace();
        this.activity.goToCodeActivity(this.phone);
    }

    @Override
    public void onError(Throwable e, boolean isOnCallback) {
        e.printStackTrace();
        this.activity.goToCodeActivity(this.phone);
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject json = new JSONObject(result);
            int code = json.getInt("code");
            if(code == 101) {
                ToastUtil.showToast(this.activity, this.activity.getString(R.string.have_register));
            } else if(code == 104) {
                this.activity.goToCodeActivity(this.phone);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}

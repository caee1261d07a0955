/*
 * Handles the user info response. The body is parsed as JSON. When its "code" is 0, the body is
 * saved to preferences under "userInfoData" and passed to MeFragment to display. Any other code
 * goes to ErrorCodeUtil.
 */
package com.sollabex.zja.homeguard.fragment;

import com.sollabex.zja.homeguard.util.ErrorCodeUtil;
import com.sollabex.zja.homeguard.util.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

class UserInfoCallback implements CommonCallback<String> {
    final MeFragment fragment;

    UserInfoCallback(MeFragment fragment) {
        this.fragment = fragment;
    }

    public void onError(Throwable ex, boolean isOnCallback) {
        ex.printStackTrace();
    }

    public void onFinished() {
    }

    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int code = json.getInt("code");
            if(code == 0) {
                PrefsUtil.putString(this.fragment.activity, "userInfoData", response);
                this.fragment.showUserInfo(response);
            } else {
                ErrorCodeUtil.handleErrorCode(this.fragment.activity, code);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

    }

    public void onCancelled(CancelledException ex) {
    }
}

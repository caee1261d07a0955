/*
 * Handles the door-password response. Code 0 fills pwdData, sipPwd and the per-device cache, and
 * any nonzero code goes to ErrorCodeUtil. When the "call" preference holds "call", it clears the
 * flag and starts the stream the same way the play button does. Cancels, errors and malformed JSON
 * are only printed, and sipPwd and the cache keep their previous values.
 */
package com.sollabex.zja.homeguard.fragment;

import android.view.View;

import com.sollabex.zja.homeguard.data.DevicePwdData;
import com.sollabex.zja.homeguard.util.ErrorCodeUtil;
import com.sollabex.zja.homeguard.util.PasswordHasher;
import com.sollabex.zja.homeguard.util.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Fetches the door password, keeps its hash in sipPwd and caches the password itself per device
 * under "doorPwd" plus the serial number. PlayP2PHandler hashes that cache when sipPwd is empty.
 */
class DoorPwdCallback
        implements Callback.CommonCallback<String>
    {
        final CatVideoFragment fragment;

        DoorPwdCallback(CatVideoFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void onCancelled(Callback.CancelledException cancelledexception)
        {
            cancelledexception.printStackTrace();
        }

        @Override
        public void onError(Throwable throwable, boolean isOnCallback)
        {
            throwable.printStackTrace();
        }

        @Override
        public void onFinished()
        {
        }

        @Override
        public void onSuccess(String result)
        {
            String password;
            String pwdKey;
            int code;
            try
            {
                // The body is parsed twice: once by JSONObject for the code, and again by Gson
                // into DevicePwdData. A body without "code" therefore lands in the catch before
                // any field changes.
                code = (new JSONObject(result)).getInt("code");
                if (code == 0)
                {
                    fragment.pwdData = fragment.gson.fromJson(result, DevicePwdData.class);
                    password = fragment.pwdData.getData().getPassword();
                    fragment.sipPwd = PasswordHasher.hash(password);
                    pwdKey = "doorPwd" + fragment.currentDevice.getSn();
                    PrefsUtil.putString(fragment.activity, pwdKey, password);
                    // The flag is cleared first, so a pending call starts the stream only once,
                    // not on every later password fetch.
                    if (PrefsUtil.getString(fragment.activity, "call", "").equals("call"))
                    {
                        PrefsUtil.putString(fragment.activity, "call", "");
                        fragment.playButton.setVisibility(View.GONE);
                        fragment.loadingView.setVisibility(View.VISIBLE);
                        fragment.requestPower();
                    }
                } else
                {
                    ErrorCodeUtil.handleErrorCode(fragment.activity, code);
                }
            }
            catch (JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
        }
    }

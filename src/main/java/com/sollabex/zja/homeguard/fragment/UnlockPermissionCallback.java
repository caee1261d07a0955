/*
 * Reads the user's lock permission from the response, caches the raw value under
 * "unlockPermissionCache", and shows or hides lockLayout from it. A nonzero code goes to
 * ErrorCodeUtil. Cancels, errors and JSON failures are only printed, and the layout keeps its
 * previous visibility.
 */
package com.sollabex.zja.homeguard.fragment;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

import com.sollabex.zja.homeguard.util.ErrorCodeUtil;
import com.sollabex.zja.homeguard.util.PrefsUtil;

class UnlockPermissionCallback
        implements Callback.CommonCallback<String>
    {
        final CatVideoFragment fragment;

        UnlockPermissionCallback(CatVideoFragment fragment)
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
            int code;
            try
            {
                JSONObject json = new JSONObject(result);
                code = json.getInt("code");
                if (code == 0)
                {
                    // "data" is read as text and parsed again, so it must hold a JSON object with
                    // lockPermissions, or the catch ends the call.
                    String data = json.getString("data");
                    String permission = (new JSONObject(data)).getString("lockPermissions");
                    // The value is cached before the check, so any value is stored, including one
                    // other than "0" or "1".
                    PrefsUtil.putString(fragment.activity, "unlockPermissionCache", permission);
                    // "0" hides the unlock entry and "1" shows it, and any other value leaves the
                    // visibility unchanged.
                    if (permission.equals("0"))
                    {
                        fragment.lockLayout.setVisibility(View.GONE);
                        return;
                    } else
                    if (permission.equals("1"))
                    {
                        fragment.lockLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                } else
                {
                    ErrorCodeUtil.handleErrorCode(fragment.activity, code);
                    return;
                }
            }
            catch (JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
        }
    }

/*
 * Checks the unlock password typed in the dialog and posts it, with the device serial and the
 * saved login token, to OPEN_LOCK_URL through HttpPoster. The dialog closes right after the post
 * call, without waiting for a reply, and stays open when the check fails.
 */
package com.sollabex.zja.homeguard.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.ToastUtil;
import com.sollabex.zja.homeguard.util.http.HttpPoster;

class UnlockConfirmListener
        implements android.view.View.OnClickListener
    {
        final CatVideoFragment fragment;

        final EditText pwdEdit;

        final AlertDialog dialog;

        UnlockConfirmListener(CatVideoFragment fragment, EditText pwdEdit, AlertDialog dialog)
        {
            this.fragment = fragment;
            this.pwdEdit = pwdEdit;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view)
        {
            String pwd = pwdEdit.getText().toString().trim();
            String sn = fragment.currentDevice.getSn();
            String token = PrefsUtil.getString(fragment.activity, "token", "");
            // The trimmed input must be exactly 8 characters. Surrounding spaces are dropped
            // first, but "1234 5678" still has 9 characters and is rejected.
            if (pwd.length() != 8)
            {
                ToastUtil.showToast(fragment.activity, fragment.getString(R.string.lock_pwd8));
                return;
            } else
            {
                // Keys and values alternate in one array: sn, unlockPwd, token. A missing token is
                // sent as an empty value.
                String[] keyValues = new String[6];
                keyValues[0] = "sn";
                keyValues[1] = sn;
                keyValues[2] = "unlockPwd";
                keyValues[3] = pwd;
                keyValues[4] = "token";
                keyValues[5] = token;
                HttpPoster.post(fragment.activity, CatVideoFragment.OPEN_LOCK_URL, keyValues);
                dialog.dismiss();
                return;
            }
        }
    }

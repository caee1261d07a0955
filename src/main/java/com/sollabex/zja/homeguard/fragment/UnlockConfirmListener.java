/*
 * Checks the typed unlock password and posts an open-lock request for the current device. The
 * input is trimmed and must be exactly 8 characters long. Any other length shows the lock_pwd8
 * toast and leaves the dialog open for another try.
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

        UnlockConfirmListener(CatVideoFragment catvideofragment, EditText edittext, AlertDialog alertdialog)
        {
            fragment = catvideofragment;
            pwdEdit = edittext;
            dialog = alertdialog;
        }

        @Override
        public void onClick(View view)
        {
            String s = pwdEdit.getText().toString().trim();
            String s1 = fragment.currentDevice.getSn();
            String s2 = PrefsUtil.getString(fragment.activity, "token", "");
            if (s.length() != 8)
            {
                ToastUtil.showToast(fragment.activity, fragment.getString(R.string.lock_pwd8));
                return;
            } else
            {
                // Parameters go as a flat array of name/value pairs: the serial, the password, and
                // the saved login token, which is empty when none is stored.
                String as[] = new String[6];
                as[0] = "sn";
                as[1] = s1;
                as[2] = "unlockPwd";
                as[3] = s;
                as[4] = "token";
                as[5] = s2;
                // The dialog closes as soon as the post is issued, without waiting for its result.
                HttpPoster.post(fragment.activity, "https://api.service.example/app/device/openlock", as);
                dialog.dismiss();
                return;
            }
        }
    }

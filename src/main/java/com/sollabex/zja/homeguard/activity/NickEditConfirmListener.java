/*
 * Confirm button of the nickname edit dialog. Trimmed text that is not empty is posted as
 * "nickname" with the activity's token through HttpPoster.postSuccessOnly, and then the dialog
 * closes. Empty text shows a toast and leaves the dialog open.
 */
package com.sollabex.zja.homeguard.activity;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.util.ToastUtil;
import com.sollabex.zja.homeguard.util.http.HttpPoster;

class NickEditConfirmListener implements
		View.OnClickListener {
	
	final PersionActivity activity;
	final EditText editText;
	final AlertDialog dialog;
	
	NickEditConfirmListener(PersionActivity persionActivity, EditText nickEdit, AlertDialog alertDialog)
    {
		activity = persionActivity;
        editText = nickEdit;
        dialog = alertDialog;
    }
	
	@Override
	public void onClick(View view)
    {
        // nick is overwritten before validation, so an empty entry is stored as well.
        activity.nick = editText.getText().toString().trim();
        // The text is trimmed first, so a nickname made only of spaces counts as empty and is
        // rejected.
        if(TextUtils.isEmpty(activity.nick))
            ToastUtil.showToast(activity, activity.getString(R.string.input_nick));
        else
        {
            // The array alternates parameter name and value: "nickname", then its value, then
            // "token", then its value.
            HttpPoster.postSuccessOnly(activity, "https://m.service.example/app/user/improveinfo", new String[] {
                "nickname", activity.nick, "token", activity.token
            });
            dialog.dismiss();
        }
    }
	
}

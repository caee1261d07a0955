/*
 * Confirm button of the email edit dialog. The trimmed text is checked with PhoneUtil.isEmail.
 * Invalid text shows a toast and the dialog stays open. Valid text is posted as "email" together
 * with the activity's token through HttpPoster.postSuccessOnly, and then the dialog closes.
 */
package com.sollabex.zja.homeguard.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.util.PhoneUtil;
import com.sollabex.zja.homeguard.util.ToastUtil;
import com.sollabex.zja.homeguard.util.http.HttpPoster;

class EmailEditConfirmListener implements
		View.OnClickListener {
	final PersionActivity activity;
	final EditText editText;
	final AlertDialog dialog;
	
	EmailEditConfirmListener(PersionActivity activity, EditText editText, AlertDialog dialog)
    {
		this.activity = activity;
        this.editText = editText;
        this.dialog = dialog;
    }
	
	@Override
	public void onClick(View view)
    {
        // email is overwritten before validation, so an invalid entry is stored as well.
        activity.email = editText.getText().toString().trim();
        if(!PhoneUtil.isEmail(activity.email))
            ToastUtil.showToast(activity, activity.getString(R.string.input_email));
        else
        {
            // The array alternates parameter name and value: "email", then its value, then
            // "token", then its value.
            HttpPoster.postSuccessOnly(activity, "https://m.service.example/app/user/improveinfo", new String[] {
                "email", activity.email, "token", activity.token
            });
            // Dismissal happens only on the valid branch, so the user can correct a rejected
            // address without reopening the dialog.
            dialog.dismiss();
        }
    }
	
	
}

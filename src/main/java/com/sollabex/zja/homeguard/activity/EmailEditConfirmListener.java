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
	
	EmailEditConfirmListener(PersionActivity persionactivity, EditText edittext, AlertDialog alertdialog)
    {
		activity = persionactivity;
        editText = edittext;
        dialog = alertdialog;
    }
	
	@Override
	public void onClick(View view)
    {
        // originalEmail is overwritten before validation, so an invalid entry is stored as well.
        activity.originalEmail = editText.getText().toString().trim();
        // An invalid address keeps the dialog open. Otherwise the update is posted with the
        // activity's token and the dialog closes.
        if(!PhoneUtil.isEmail(activity.originalEmail))
            ToastUtil.showToast(activity, activity.getString(R.string.input_email));
        else
        {
            HttpPoster.postSuccessOnly(activity, "https://m.service.example/app/user/improveinfo", new String[] {
                "email", activity.originalEmail, "token", activity.token
            });
            dialog.dismiss();
        }
    }
	
	
}

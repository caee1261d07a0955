package com.sollabex.zja.homeguard.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.util.PhoneUtil;
import com.sollabex.zja.homeguard.util.ToastUtil;

class PhoneInputConfirmListener implements View.OnClickListener {

	final NoLoginActivity activity;
	final EditText editText;
	final AlertDialog dialog;

	PhoneInputConfirmListener(NoLoginActivity nologinactivity,
			EditText edittext, AlertDialog alertdialog) {
		activity = nologinactivity;

		editText = edittext;
		dialog = alertdialog;
	}

	@Override
	public void onClick(View view) {
		String string = editText.getText().toString().trim();

		// Input is trimmed first. On an invalid number the dialog stays open so the user can
		// correct it.
		if (!PhoneUtil.isPhoneNumber(string))
			ToastUtil.showToast(activity, activity
					.getString(R.string.input_true_phone));
		else {
			activity.uploadLog(string);
			dialog.dismiss();
		}
	}

}

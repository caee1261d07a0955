/*
 * Confirm button of the phone input dialog. Trimmed input that passes PhoneUtil.isPhoneNumber is
 * handed to NoLoginActivity.uploadLog and the dialog closes. Invalid input shows a toast and keeps
 * the dialog open so it can be corrected.
 */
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

	PhoneInputConfirmListener(NoLoginActivity noLoginActivity,
			EditText phoneEdit, AlertDialog alertDialog) {
		activity = noLoginActivity;

		editText = phoneEdit;
		dialog = alertDialog;
	}

	@Override
	public void onClick(View view) {
		String phone = editText.getText().toString().trim();

		if (!PhoneUtil.isPhoneNumber(phone))
			ToastUtil.showToast(activity, activity
					.getString(R.string.input_true_phone));
		else {
			activity.uploadLog(phone);
			dialog.dismiss();
		}
	}

}

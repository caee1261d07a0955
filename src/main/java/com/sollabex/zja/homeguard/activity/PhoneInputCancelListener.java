/*
 * Cancel button of NoLoginActivity's phone input dialog. It closes the dialog and changes nothing
 * else.
 */
package com.sollabex.zja.homeguard.activity;

import android.app.AlertDialog;
import android.view.View;

class PhoneInputCancelListener implements View.OnClickListener {

	final NoLoginActivity activity;
	final AlertDialog dialog;

	PhoneInputCancelListener(NoLoginActivity noLoginActivity,
			AlertDialog alertDialog) {
		activity = noLoginActivity;

		dialog = alertDialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}

}

/*
 * Click listener that closes the AlertDialog given to its constructor whenever the view it is set
 * on is clicked.
 */
package com.sollabex.zja.homeguard.broadcast;

import android.app.AlertDialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final   AlertDialog alertDialog;	
	final   DemoMessageReceiver receiver;

	DismissClickListener(DemoMessageReceiver receiver, AlertDialog dialog) {
		this.receiver = receiver;
		alertDialog = dialog;
	}

	@Override
	public void onClick(View paramView) {
		alertDialog.dismiss();
	}
}

/*
 * View click handler that closes the AlertDialog it was given, for dialogs whose buttons are plain
 * views. The activity reference is stored but never read.
 */
package com.sollabex.zja.homeguard.activity;

import android.app.AlertDialog;
import android.view.View;

class PersonDialogDismissListener implements View.OnClickListener {
	
	final PersionActivity activity;
	final AlertDialog dialog;
	PersonDialogDismissListener(PersionActivity persionActivity, AlertDialog alertDialog)
    {
		activity = persionActivity;
        dialog = alertDialog;
    }
	
	@Override
	public void onClick(View view)
    {
        dialog.dismiss();
    }
	
	
}

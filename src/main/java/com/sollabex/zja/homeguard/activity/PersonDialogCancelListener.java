package com.sollabex.zja.homeguard.activity;

import android.content.DialogInterface;

class PersonDialogCancelListener implements
		DialogInterface.OnClickListener {
	final PersionActivity activity;
	
	/**
	 * Dialog button handler for PersionActivity that only dismisses the dialog; the stored
	 * activity is never read.
	 */
	PersonDialogCancelListener(PersionActivity persionactivity)
    {
		activity = persionactivity;
    }
	
	@Override
	public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
	
	
}

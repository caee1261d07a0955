/*
 * Dialog button handler that only dismisses its dialog. The stored PersionActivity is not used in
 * onClick.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.DialogInterface;

class PersonDialogCancelListener implements
		DialogInterface.OnClickListener {
	final PersionActivity activity;
	
	PersonDialogCancelListener(PersionActivity persionActivity)
    {
		activity = persionActivity;
    }
	
	@Override
	public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
	
	
}

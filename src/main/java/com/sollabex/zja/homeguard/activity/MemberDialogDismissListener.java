/*
 * Dialog button handler that only dismisses the dialog; the stored MemberMessageActivity is never
 * read in onClick.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.DialogInterface;

class MemberDialogDismissListener implements DialogInterface.OnClickListener {

    final MemberMessageActivity memberMessageActivity;

    MemberDialogDismissListener(MemberMessageActivity memberMessageActivity) {
        this.memberMessageActivity = memberMessageActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

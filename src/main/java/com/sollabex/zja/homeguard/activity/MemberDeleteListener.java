/*
 * Dialog button handler that forwards the item string it was built with to
 * MemberMessageActivity.requestAction when the button is pressed.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.DialogInterface;

class MemberDeleteListener implements DialogInterface.OnClickListener {

    final MemberMessageActivity memberMessageActivity;

    final String item;

    MemberDeleteListener(MemberMessageActivity memberMessageActivity, String item) {
        this.memberMessageActivity = memberMessageActivity;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        memberMessageActivity.requestAction(item);
    }
}

/*
 * Opens InvitationActivity when a row of the bind-message list is tapped, passing that message's
 * content as the "message" extra.
 */
package com.sollabex.zja.homeguard.fragment.catmsg;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sollabex.zja.homeguard.activity.InvitationActivity;

class BindMsgItemClickListener implements AdapterView.OnItemClickListener {
    final BindMsgFragment fragment;

    BindMsgItemClickListener(BindMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The fragment's activity serves both as the intent's context and as the caller of
        // startActivity.
        Intent intent = new Intent(this.fragment.activity, InvitationActivity.class);
        // position indexes the static BindMsgFragment.pushList directly, so that list must match
        // the rows shown.
        intent.putExtra("message", BindMsgFragment.pushList.get(position).getContent());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.fragment.activity.startActivity(intent);
    }
}

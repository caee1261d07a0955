/*
 * Click listener for one row's invite button; it holds that row's contact and sends its phone
 * number through SortAdapter.inviteUser.
 */
package com.sollabex.zja.homeguard.sort;

import android.view.View;

class InviteClickListener implements View.OnClickListener {
	final SortAdapter adapter;
	final ContactItem contact;

	InviteClickListener(SortAdapter sortAdapter, ContactItem contactItem) {
		adapter = sortAdapter;
		contact = contactItem;
	}

	@Override
	public void onClick(View v) {
		adapter.inviteUser(contact.getPhone());
	}
}

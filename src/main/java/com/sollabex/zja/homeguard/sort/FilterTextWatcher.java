/*
 * Sends the whole current search text to SortActivity.filterContacts on each change; the before
 * and after hooks do nothing.
 */
package com.sollabex.zja.homeguard.sort;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the contact list as the search box changes.
 */
class FilterTextWatcher implements TextWatcher {
	final SortActivity activity;

	FilterTextWatcher(SortActivity sortActivity) {
		activity = sortActivity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Also fires when the box is cleared, which passes "" to the filter.
		activity.filterContacts(s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}

/*
 * Row click listener that SortActivity installs on its contact list; it holds the activity it was
 * created for.
 */
package com.sollabex.zja.homeguard.sort;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final SortActivity activity;

	ItemClickListener(SortActivity sortActivity) {
		activity = sortActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
}

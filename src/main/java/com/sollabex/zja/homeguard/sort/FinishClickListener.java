/*
 * Click listener that closes the SortActivity it was built with; the screen uses it for its back
 * button.
 */
package com.sollabex.zja.homeguard.sort;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final SortActivity activity;

	FinishClickListener(SortActivity sortActivity) {
		activity = sortActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

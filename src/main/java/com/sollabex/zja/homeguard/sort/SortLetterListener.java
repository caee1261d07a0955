/*
 * Links SideBar to the list: the chosen letter's character is looked up as a section in the
 * adapter, and the list scrolls there if any row has it.
 */
package com.sollabex.zja.homeguard.sort;

class SortLetterListener implements LetterChangeListener {
	final SortActivity activity;

	SortLetterListener(SortActivity sortActivity) {
		activity = sortActivity;
	}

	@Override
	public void onLetterChanged(String letter) {
		int position = activity.adapter.getPositionForSection(letter.charAt(0));
		
		if (position != -1) {
			activity.listView.setSelection(position);
		}
	}
}

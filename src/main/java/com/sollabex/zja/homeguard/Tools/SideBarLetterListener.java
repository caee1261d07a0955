/*
 * Scrolls the country list to the first row of the touched letter; -1 from the adapter means no
 * such row, so the list stays where it is.
 */
package com.sollabex.zja.homeguard.Tools;

class SideBarLetterListener implements SectionListener {

    final CountryActivity activity;

    SideBarLetterListener(final CountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterChanged(final String letter) {
        int pos = activity.adapter.getPositionForSection(letter.charAt(0));
        if (pos != -1) {
            activity.listView.setSelection(pos);
        }
    }

}

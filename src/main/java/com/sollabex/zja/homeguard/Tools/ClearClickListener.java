/*
 * Clears the search box, re-sorts the full country list with the activity's comparator and hands
 * it back to the adapter so every country shows again.
 */
package com.sollabex.zja.homeguard.Tools;

import android.view.View;

import java.util.Collections;

class ClearClickListener implements View.OnClickListener {

    final CountryActivity activity;

    ClearClickListener(final CountryActivity countryActivity) {
        activity = countryActivity;
    }

    @Override
    public void onClick(final View view) {
        activity.searchEdit.setText("");
        Collections.sort(activity.countryList, activity.comparator);
        activity.adapter.updateCountries(activity.countryList);
    }

}

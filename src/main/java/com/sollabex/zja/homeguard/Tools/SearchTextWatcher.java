/*
 * On each edit, shows the clear button only when the search box has text, swaps the adapter to the
 * filtered list or back to the full one, and scrolls to the top.
 */
package com.sollabex.zja.homeguard.Tools;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.ArrayList;

class SearchTextWatcher implements TextWatcher {

    final CountryActivity activity;

    SearchTextWatcher(final CountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(final Editable s) {
        String inputText = activity.searchEdit.getText().toString();
        if (inputText.equals("")) {
            activity.clearButton.setVisibility(View.INVISIBLE);
        } else {
            activity.clearButton.setVisibility(View.VISIBLE);
        }
        if (inputText.length() > 0) {
            // The filtered result goes to the adapter while activity.countryList stays whole, so
            // emptying the text can restore every row.
            ArrayList<CountryModel> countryList = (ArrayList<CountryModel>) activity.pinyinHelper.filter(inputText, activity.countryList);
            activity.adapter.updateCountries(countryList);
        } else {
            activity.adapter.updateCountries(activity.countryList);
        }
        activity.listView.setSelection(0);
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {}

}

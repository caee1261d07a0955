/*
 * Handles a tap on a country list row. It looks up the tapped country's name and code, sends them
 * back to the calling screen as the result, and closes the country screen.
 */
package com.sollabex.zja.homeguard.Tools;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.sollabex.zja.homeguard.activity.VertifyPhoneActivity;

import java.util.ArrayList;

class CountryItemClickListener implements AdapterView.OnItemClickListener {

    final CountryActivity activity;

    CountryItemClickListener(final CountryActivity countryActivity) {
        activity = countryActivity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        String countryName;
        String countryNumber;
        // The row position refers to whatever list is on screen. While the search box has text,
        // that is the filtered list, so the same filter is re-run on the current text to map the
        // position. With empty text, the position indexes countryList directly.
        String filterStr = activity.searchEdit.getText().toString();
        if (filterStr.length() > 0) {
            ArrayList<CountryModel> countryList = (ArrayList<CountryModel>) activity.pinyinHelper.filter(filterStr, activity.countryList);
            countryName = countryList.get(position).name;
            countryNumber = countryList.get(position).code;
        } else {
            countryName = activity.countryList.get(position).name;
            countryNumber = activity.countryList.get(position).code;
        }
        // The caller reads the result extras under the keys countryName and countryNumber.
        // setResult runs before finish so the result is set when the activity closes.
        Intent intent = new Intent();
        intent.setClass(activity, VertifyPhoneActivity.class);
        intent.putExtra("countryName", countryName);
        intent.putExtra("countryNumber", countryNumber);
        activity.setResult(Activity.RESULT_OK, intent);
        Log.e(activity.tag, "countryName: + " + countryName + "countryNumber: " + countryNumber);
        activity.finish();
    }

}

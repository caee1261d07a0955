/*
 * Builds a country-picker screen: it loads "name*code" entries from an array resource, derives a
 * sort letter for each, sorts them with the pinyin comparator and shows them in a list with a
 * letter side bar and a search box. Its package-private fields are shared with the separate
 * listener classes, which read and update the views, the list and the adapter. onCreate must run
 * initViews before initListeners and loadCountries, since both use the views, helpers and adapter
 * that initViews creates.
 */
package com.sollabex.zja.homeguard.Tools;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CountryActivity extends Activity {
    EditText searchEdit;
    ListView listView;
    ImageView clearButton;
    CountryAdapter adapter;
    private SideBar sideBar;
    List<CountryModel> countryList;
    private TextView backButton;
    private TextView titleText;
    private TextView dialogText;
    PinyinComparator comparator;
    PinyinHelper pinyinHelper;
    String tag = "CountryActivity";
    private CountryCache cache;

    private void initViews() {
        backButton = (TextView) findViewById(R.id.tv_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        searchEdit = (EditText) findViewById(R.id.country_et_search);
        listView = (ListView) findViewById(R.id.country_lv_list);
        clearButton = (ImageView) findViewById(R.id.country_iv_cleartext);
        dialogText = (TextView) findViewById(R.id.country_dialog);
        sideBar = (SideBar) findViewById(R.id.country_sidebar);
        sideBar.setDialogView(dialogText);
        titleText.setText(getString(R.string.choose_country));
        countryList = new ArrayList<CountryModel>();
        comparator = new PinyinComparator();
        pinyinHelper = new PinyinHelper();
        cache = new CountryCache();
        Collections.sort(countryList, comparator);
        // The adapter holds this same list object, so entries added in loadCountries are the ones
        // it shows after updateCountries.
        adapter = new CountryAdapter(this, countryList);
        listView.setAdapter(adapter);
    }

    private void initListeners() {
        backButton.setOnClickListener(new BackClickListener(this));
        clearButton.setOnClickListener(new ClearClickListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        sideBar.setLetterListener(new SideBarLetterListener(this));
        listView.setOnItemClickListener(new CountryItemClickListener(this));
    }

    private void loadCountries() {
        String[] raw = getResources().getStringArray(R.array.country_code_list);
        for (String country : raw) {
            // each entry is "name*code"
            String[] strArr = country.split("\\*");
            // An entry with no "*" leaves strArr with one element and strArr[1] throws; "Name*123"
            // gives name "Name" and code "123".
            String name = strArr[0];
            String code = strArr[1];
            String pinyin = cache.getPinyin(name);
            CountryModel countryModel = new CountryModel(name, code, pinyin);
            String prefix = pinyinHelper.getSortLetter(pinyin);
            // When no sort letter comes from the pinyin string, the raw name is tried instead and
            // that result is stored as is.
            if (prefix == null) {
                prefix = pinyinHelper.getSortLetter(name);
            }
            countryModel.sortKey = prefix;
            countryList.add(countryModel);
        }
        // Sorting once after all adds, then calling updateCountries, makes the list redraw in
        // comparator order.
        Collections.sort(countryList, comparator);
        adapter.updateCountries(countryList);
        Log.e(tag, "changdu" + countryList.size());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires the title feature to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.coogame_country);
        initViews();
        initListeners();
        loadCountries();
    }
}

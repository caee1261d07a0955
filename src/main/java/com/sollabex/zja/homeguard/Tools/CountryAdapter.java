/*
 * Feeds country rows to a ListView and maps side-bar letters to row positions. Rows sharing the
 * first character of their sortKey form a section, and getView shows the letter header only on the
 * first row of each section, found by scanning the list from the top. The list passed in is held
 * as is, not copied, so the caller's later changes show once updateCountries or
 * notifyDataSetChanged runs.
 */
package com.sollabex.zja.homeguard.Tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryAdapter extends BaseAdapter implements SectionIndexer {
    private List<CountryModel> countries;
    private Context context;

    public CountryAdapter(Context context, List<CountryModel> countries) {
        this.context = context;
        // A null list becomes an empty one, so getCount and the scans never meet null.
        if (countries == null) {
            this.countries = new ArrayList<CountryModel>();
        } else {
            this.countries = countries;
        }
    }

    public void updateCountries(List<CountryModel> countries) {
        if (countries == null) {
            this.countries = new ArrayList<CountryModel>();
        } else {
            this.countries = countries;
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.countries.size();
    }

    public Object getItem(int position) {
        return countries.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns 0 for '*', otherwise the first row whose upper-cased sortKey starts with the
     * character value of section, or -1 when none does; the scan is linear in the row count.
     */
    public int getPositionForSection(int section) {
        if (section == '*') {
            return 0;
        } else {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = countries.get(i).sortKey;
                // Every scanned sortKey must be non-empty, since charAt(0) throws otherwise.
                char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
        }
        return -1;
    }

    public int getSectionForPosition(int position) {
        // The section number is the char value of the sortKey's first character, not upper-cased,
        // so "A" gives 65.
        return countries.get(position).sortKey.charAt(0);
    }

    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        CountryModel country = countries.get(position);
        // A row is inflated only when no recycled view is given, and its TextViews are kept in a
        // ViewHolder tag so reused rows skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.coogame_country_item, null);
            viewHolder.catalogView = (TextView) convertView.findViewById(R.id.country_catalog);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.country_name);
            viewHolder.numberView = (TextView) convertView.findViewById(R.id.country_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        int section = getSectionForPosition(position);
        // For sortKeys "A", "A", "B", row 0 maps to section 65 whose first position is 0 and shows
        // header "A"; row 1 also maps to 0 and hides it; row 2 is first for 66 and shows "B".
        if (position == getPositionForSection(section)) {
            viewHolder.catalogView.setVisibility(View.VISIBLE);
            viewHolder.catalogView.setText(country.sortKey);
        } else {
            viewHolder.catalogView.setVisibility(View.GONE);
        }
        viewHolder.nameView.setText(countries.get(position).name);
        viewHolder.numberView.setText(countries.get(position).code);
        return convertView;
    }

}

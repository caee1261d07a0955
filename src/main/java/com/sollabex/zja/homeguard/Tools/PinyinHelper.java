package com.sollabex.zja.homeguard.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Sort letters and search for the country list. The pinyin itself comes from
 * sort.PinyinHelper.toPinyin (through CountryCache).
 */
public class PinyinHelper {

    /**
     * The upper-case first letter of text, "#" when it does not start with a letter, null when
     * text is null or empty.
     */
    public String getSortLetter(String text) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        char first = Character.toUpperCase(text.trim().charAt(0));
        if (first >= 'A' && first <= 'Z') {
            return String.valueOf(first);
        }
        return "#";
    }

    /**
     * The countries whose name contains str, whose pinyin starts with it (case ignored) or whose
     * code contains it, in the order of countries.
     */
    public List<CountryModel> filter(String str, List<CountryModel> countries) {
        ArrayList<CountryModel> result = new ArrayList<CountryModel>();
        String lower = str.toLowerCase(Locale.ENGLISH);
        for (CountryModel country : countries) {
            if (country.name.toLowerCase(Locale.ENGLISH).contains(lower)
                    || (country.pinyin != null && country.pinyin.toLowerCase(Locale.ENGLISH).startsWith(lower))
                    || (country.code != null && country.code.contains(str))) {
                result.add(country);
            }
        }
        return result;
    }
}

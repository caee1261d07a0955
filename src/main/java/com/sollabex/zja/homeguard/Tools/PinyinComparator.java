/*
 * Orders country entries by sortKey, putting "@" entries first, "#" entries last and the rest in
 * String order.
 */
package com.sollabex.zja.homeguard.Tools;

import java.util.Comparator;

public class PinyinComparator implements Comparator {
    public int compareByPinyin(final CountryModel c1, final CountryModel c2) {
        // For example, "A" against "#" gives -1, "#" against "B" gives 1, and "A" against "B"
        // falls through to compareTo.
        if (c1.sortKey.equals("@") || c2.sortKey.equals("#")) {
            return -1;
        } else if (c1.sortKey.equals("#") || c2.sortKey.equals("@")) {
            return 1;
        } else {
            return c1.sortKey.compareTo(c2.sortKey);
        }
    }

    @Override
    public int compare(Object o1, Object o2) {
        CountryModel c1 = (CountryModel) o1;
        CountryModel c2 = (CountryModel) o2;
        return compareByPinyin(c1, c2);
    }
}

/*
 * Country entry with a sortKey, set after construction, that drives sorting and sections.
 */
package com.sollabex.zja.homeguard.Tools;

public class CountryModel extends CountryBase {
    public String sortKey;
    public CountryExtra extra = new CountryExtra();

    public CountryModel(String name, String number, String pinyin) {
        super(name, number, pinyin);
    }
}

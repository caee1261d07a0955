package com.sollabex.zja.homeguard.Tools;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers the pinyin of each country name, so every name is converted once.
 */
public class CountryCache {

    private Map<String, String> pinyins = new HashMap<String, String>();

    public String getPinyin(String name) {
        String pinyin = pinyins.get(name);
        if (pinyin == null) {
            pinyin = com.sollabex.zja.homeguard.sort.PinyinHelper.toPinyin(name);
            pinyins.put(name, pinyin);
        }
        return pinyin;
    }
}

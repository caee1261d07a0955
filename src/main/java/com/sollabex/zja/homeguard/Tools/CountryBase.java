/*
 * Holds a country's name, code and pinyin, plus digits: the code without hyphens or whitespace, so
 * "1-234 5" becomes "12345"; a null code leaves digits null.
 */
package com.sollabex.zja.homeguard.Tools;

public class CountryBase {
    public String name;
    public String code;
    public String pinyin;
    public String digits;

    public CountryBase(final String name, final String code, final String pinyin) {
        this.name = name;
        this.code = code;
        this.pinyin = pinyin;
        if (code != null) {
            digits = code.replaceAll("\\-|\\s", "");
        }
    }
}

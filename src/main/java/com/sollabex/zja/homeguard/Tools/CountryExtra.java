/*
 * Holds three optional name strings, each starting empty rather than null.
 */
package com.sollabex.zja.homeguard.Tools;

public class CountryExtra {
    public String englishName = "";
    public String chineseName = "";
    public String pinyinName = "";
}

package com.sollabex.zja.homeguard.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.telephony.TelephonyManager;

import com.sollabex.zja.homeguard.R;

import java.util.Locale;

/**
 * The app's language, and the phone's country calling code.
 */
public class LocaleUtil {

    /**
     * Makes the app's resources use the given language (and country, when not empty).
     */
    public static void setLocale(String language, String country, Context context) {
        Locale locale = new Locale(language, country);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * Calling code without "+" (e.g. "86") of the SIM's country, else of the locale's country,
     * looked up by country name in R.array.country_code_list ("name*+code"); null when unknown.
     */
    public static String getCountryCode(Context context) {
        String iso = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            iso = tm.getSimCountryIso();
        }
        if (StringUtils.isEmpty(iso)) {
            iso = Locale.getDefault().getCountry();
        }
        if (StringUtils.isEmpty(iso)) {
            return null;
        }
        Locale country = new Locale("", iso.toUpperCase(Locale.US));
        String zhName = country.getDisplayCountry(Locale.SIMPLIFIED_CHINESE);
        String localName = country.getDisplayCountry();
        for (String entry : context.getResources().getStringArray(R.array.country_code_list)) {
            int star = entry.indexOf('*');
            if (star < 0) {
                continue;
            }
            String name = entry.substring(0, star);
            if (name.equals(zhName) || name.equals(localName)) {
                return entry.substring(star + 1).replace("+", "");
            }
        }
        return null;
    }
}

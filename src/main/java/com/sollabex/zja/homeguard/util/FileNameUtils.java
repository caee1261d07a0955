package com.sollabex.zja.homeguard.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times for pushes and file names. Local pictures and videos are named by 17 digits
 * (yyyyMMddHHmmssSSS), which FileImagePager and FileVideoPager sort on.
 */
public class FileNameUtils {

    /**
     * The current time in epoch milliseconds, as a decimal string.
     */
    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Parses a message time "yyyy-MM-dd HH:mm:ss"; text that does not parse gives the current time.
     */
    public static Date parseTime(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time.trim());
        } catch (ParseException e) {
            return new Date();
        }
    }

    /**
     * The file name (without extension) for the given time, e.g. "20240307143005000".
     */
    public static String toFileName(Date date) {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(date);
    }
}

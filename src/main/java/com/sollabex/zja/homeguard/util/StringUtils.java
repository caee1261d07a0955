/*
 * Null and zero-length strings both count as empty; whitespace does not.
 */
package com.sollabex.zja.homeguard.util;

/**
 * String checks.
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}

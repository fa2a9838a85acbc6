/*
 * Null-safe string helpers that treat null and zero length alike, or turn null into an empty
 * string.
 */
package com.baidu.appx.util;

public class StringUtils {
    public static boolean isEmpty(String string) {
        return string == null || string.length() <= 0;
    }

    public static boolean isNotEmpty(String string) {
        return !isEmpty(string);
    }

    public static String nullToEmpty(String string) {
        return string == null ? "" : string;
    }

}

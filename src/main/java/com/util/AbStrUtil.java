/*
 * Treats null, empty and whitespace-only strings as empty, e.g. "  " gives true.
 */
package com.util;

public class AbStrUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}

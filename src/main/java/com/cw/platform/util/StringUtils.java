/*
 * Two static string helpers: an empty test and a long parser that never throws.
 */
package com.cw.platform.util;

/**
 * 字符串工具.
 */
public class StringUtils {

    /** null 或 "" 时为 true */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** 转成long, 不是数字时为0 */
    public static long parseLong(String str) {
        try {
            // Surrounding spaces are trimmed, so " 42 " gives 42; a null str, an empty string or a
            // value past the long range all end in the catch and give 0.
            return Long.parseLong(str.trim());
        } catch (Exception e) {
            return 0L;
        }
    }
}

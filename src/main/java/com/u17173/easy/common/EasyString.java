/*
 * Null-safe checks where null and "" count as empty, but " " does not.
 */
package com.u17173.easy.common;

/**
 * 字符串工具.
 */
public class EasyString {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}

/*
 * Static string checks: each one returns false for null rather than throwing, except isEqual,
 * which counts two nulls as equal.
 */
package com.ixleria.donutlive.util;

/**
 * 文本校验工具类
 */
public class TextCheckUtil {

    /**
     * Null-safe equals: two nulls are equal.
     */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * 中国大陆手机号: 11 digits, 1 then 3-9.
     */
    public static boolean isChinaPhoneLegal(String phone) {
        // matches() must cover the whole string, so 13812345678 passes, while a 12-digit number or
        // one with a leading +86 fails.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    public static boolean hasDigit(String s) {
        return s != null && s.matches(".*\\d.*");
    }

    public static boolean hasEnglishChar(String s) {
        return s != null && s.matches(".*[A-Za-z].*");
    }
}

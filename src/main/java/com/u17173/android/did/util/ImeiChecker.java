/*
 * Accepts an IMEI string only if it has 14 to 17 digits and is not the 14-zero or 15-zero value.
 */
package com.u17173.android.did.util;

import android.text.TextUtils;

/**
 * IMEI 校验器
 */

public class ImeiChecker {

    public static final String IMEI_REGEX = "[0-9]{14,17}";

    /**
     * 是否合法的 IMEI
     *
     * @param imei IMEI
     * @return true:合法的IMEI
     */
    public static boolean isValid(String imei) {
        // TextUtils.isEmpty rejects null before matches runs, and matches requires the whole
        // string to fit the pattern.
        return !TextUtils.isEmpty(imei) && imei.matches(IMEI_REGEX) && !imei.equals("00000000000000") && !imei.equals("000000000000000");
    }
}

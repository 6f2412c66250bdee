/*
 * Formats a float with exactly two decimals.
 */
package com.u17173.game.operation.util;

import java.math.BigDecimal;

public class MathUtil {

    /**
     * 保留两位小数，四舍五入，如 18 为 "18.00"，6.005 为 "6.01"
     */
    public static String formatFloatTwoDecimals(float value) {
        // Float.toString gives the float's shortest decimal text, so rounding works on "6.005"
        // rather than on the float's exact binary value.
        return new BigDecimal(Float.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}

/*
 * Holds one process-wide static flag that any code can change.
 */
package com.pelritec.game.model;

public class SGConst {
    // when true, the under-age and real-name checks run before a payment
    public static boolean CHEK_SKIP_CHANNEL_ACCOUNT_INFO = true;
}

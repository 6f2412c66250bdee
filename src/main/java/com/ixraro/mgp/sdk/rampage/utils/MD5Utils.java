/*
 * Hashes a string with MD5 and returns the digest as 32 lowercase hex digits.
 */
package com.ixraro.mgp.sdk.rampage.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
    /**
     * 32 位小写 MD5
     */
    public static String getMd5Value(String strValue) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform's default charset.
            md5.update(strValue.getBytes());
            StringBuilder strBuf = new StringBuilder();
            for (byte b : md5.digest()) {
                // Masking gives 0 to 255, so a negative byte becomes two hex digits instead of a
                // sign-extended int.
                int value = b & 0xff;
                // Pads values below 16 with a zero, so 0x0a is written as "0a" and the result is
                // always 32 characters long.
                if (value < 16) {
                    strBuf.append("0");
                }
                strBuf.append(Integer.toHexString(value));
            }
            return strBuf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // If the MD5 algorithm is not available, the result is an empty string.
        return "";
    }
}

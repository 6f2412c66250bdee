/*
 * Turns a string into its MD5 digest written as 32 lowercase hex characters, or returns an empty
 * string if MD5 is unavailable.
 */
package com.ixraro.mgp.sdk.gameassistant.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static String getMd5Value(String strValue) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII text is hashed as those
            // bytes.
            md5.update(strValue.getBytes());
            StringBuffer strBuf = new StringBuffer();
            byte[] mByte = md5.digest();
            for (int i = 0; i < mByte.length; i++) {
                int value = mByte[i];
                // Adding 256 maps a signed byte into 0–255, so -1 becomes 255 (ff); values under
                // 16 get a leading 0, so 10 becomes 0a.
                if (value < 0) {
                    value += 256;
                }
                if (value < 16) {
                    strBuf.append("0");
                }
                strBuf.append(Integer.toHexString(value));
            }
            return strBuf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}

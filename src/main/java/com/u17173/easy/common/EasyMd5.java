/*
 * Returns the MD5 of a string's UTF-8 bytes as hex text. A null text throws NullPointerException
 * from getBytes.
 */
package com.u17173.easy.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要.
 */
public class EasyMd5 {

    /**
     * @return 32 位小写十六进制的 MD5
     */
    public static String toMd5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff gives an int in 0..255, so byte -1 becomes 255 and prints "ff". %02x
                // pads values below 16, so 10 prints "0a". The result is therefore always 32
                // characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is required on every Java platform, so this checked exception is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}

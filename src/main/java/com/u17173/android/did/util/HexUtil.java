/*
 * Converts between byte arrays and lowercase hex strings for the did encryption. Null input gives
 * null in both directions, and exceptions are logged, not thrown.
 */
package com.u17173.android.did.util;

public class HexUtil {

    /**
     * 字节数组转换为 16 进制字符串
     *
     * @param bytes 字节数组
     * @return 16 进制字符串
     */
    public static String byteToHexString(byte[] bytes) {
        String string = null;
        if (bytes != null) {
            try {
                StringBuilder hexBuilder = new StringBuilder();
                for (Byte b : bytes) {
                    // Masking with 0xff maps a negative byte into 0 to 255, so -1 prints as "ff".
                    // Every byte becomes exactly two digits, with a leading zero if needed.
                    hexBuilder.append(String.format("%02x", b & 0xff));
                }
                string = hexBuilder.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return string;
    }

    /**
     * 16 进制字符串转换为字节数组
     *
     * @param string 16 进制字符串
     * @return 字节数组
     */
    public static byte[] stringToByteArray(String string) {
        byte[] data = null;
        if (string != null && string.length() != 0) {
            try {
                int length = string.length();
                int length2Remainder = length % 2;
                data = new byte[length / 2 + length2Remainder];
                // With an odd length, the first character becomes a byte of its own. For "abc",
                // data[0] is 0x0a; the loop then starts at i=1 and writes 0xbc to data[1].
                if (length2Remainder > 0) {
                    data[0] = (byte) Character.digit(string.charAt(0), 16);
                }
                for (int i = length2Remainder; i < length; i = i + 2) {
                    data[i / 2 + length2Remainder] = (byte) ((Character.digit(string.charAt(i), 16) << 4) + Character.digit(string.charAt(i + 1), 16));
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return data;
    }
}

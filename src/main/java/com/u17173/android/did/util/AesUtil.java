/*
 * Produces reversible device identifiers. An IMEI or a hex Android ID is turned into bytes and
 * fitted into one 16-byte block. That block is encrypted with AES/ECB/NoPadding under the class
 * key and written as lowercase hex through HexUtil. decryptDid undoes only the cipher step: it
 * returns the padded block as hex, not the original IMEI or ID text. Every cipher failure is
 * logged and becomes null instead of being thrown.
 */
package com.u17173.android.did.util;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    /**
     * Its UTF-8 bytes are the AES key for both encrypt and decrypt, so changing it makes dids
     * produced earlier impossible to decrypt.
     */
    private static final String key = "PLACEHOLDER_KEY!";

    /**
     * 加密 IMEI
     *
     * @param imei IMEI
     * @return 加密后的十六进制字符串，失败时为 null
     */
    public static String encryptImei(String imei) {
        try {
            // A null, non-numeric or out-of-long-range IMEI throws NumberFormatException and
            // yields null. For example, "123" becomes eight big-endian bytes ending in 0x7b.
            Long imeiNum = Long.parseLong(imei);
            byte[] imeiBytes = longToBytes(imeiNum);
            return encryptDid(imeiBytes);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 加密 Android ID
     *
     * @param androidId Android ID
     * @return 加密后的十六进制字符串
     */
    public static String encryptAndroidId(String androidId) {
        // A null or empty ID gives null bytes, and so a null result. A 16-character hex ID gives 8
        // bytes.
        byte[] androidIdBytes = HexUtil.stringToByteArray(androidId);
        return encryptDid(androidIdBytes);
    }

    /**
     * 加密 did
     *
     * @param bytes 原始字节数组，不足 16 字节时在前面补 0，超出时截取前 16 字节
     * @return 加密后的十六进制字符串
     */
    public static String encryptDid(byte[] bytes) {
        String did = null;
        if (bytes != null) {
            // The input is right-aligned in a zeroed 16-byte block. Eight bytes land at indexes 8
            // to 15, and a 20-byte input keeps only its first 16 bytes. The cipher therefore
            // always gets exactly one block, and a successful result is 32 hex characters.
            int didComponentLength = bytes.length > 16 ? 16 : bytes.length;
            byte[] didComponentsBytes = new byte[16];
            System.arraycopy(bytes, 0, didComponentsBytes, 16 - didComponentLength, didComponentLength);
            byte[] didBytes = encrypt(didComponentsBytes, "AES/ECB/NoPadding");
            if (didBytes != null) {
                did = HexUtil.byteToHexString(didBytes);
            }
        }
        return did;
    }

    /**
     * 解密 did
     *
     * @param did 加密后的十六进制字符串
     * @return 解密后的十六进制字符串
     */
    public static String decryptDid(String did) {
        byte[] didBytes = HexUtil.stringToByteArray(did);
        // NoPadding needs whole 16-byte blocks, so an input of any other length, or a null or
        // empty did, makes decrypt return null. A valid did decrypts to 32 hex characters that
        // include the leading zero padding.
        byte[] didComponentBytes = decrypt(didBytes, "AES/ECB/NoPadding");
        if (didComponentBytes == null) {
            return null;
        }
        return HexUtil.byteToHexString(didComponentBytes);
    }

    /**
     * AES 加密
     *
     * @param bytes 原始字节数组
     * @return 计算后的字节数组
     */
    public static byte[] encrypt(byte[] bytes, String algorithm) {
        byte[] encrypted = null;
        try {
            // A new key spec and Cipher are built on every call, so encrypt and decrypt share no
            // mutable cipher state.
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            encrypted = cipher.doFinal(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encrypted;
    }

    /**
     * AES 解密
     *
     * @param encrypted 包含数据的字节数组
     * @return 解密后的字节数组
     */
    public static byte[] decrypt(byte[] encrypted, String algorithm) {
        byte[] original = null;
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            original = cipher.doFinal(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return original;
    }

    /**
     * Long 转换为 byte[]
     *
     * @param x Long
     * @return byte[]
     */
    public static byte[] longToBytes(long x) {
        // An absolute putLong at index 0 writes the value big-endian, the ByteBuffer default, into
        // the 8-byte backing array.
        ByteBuffer buffer = ByteBuffer.allocate(Long.SIZE / Byte.SIZE);
        buffer.putLong(0, x);
        return buffer.array();
    }

    /**
     * byte[] 转换为 Long
     *
     * @param bytes byte[]
     * @return Long
     */
    public static long bytesToLong(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.allocate(Long.SIZE / Byte.SIZE);
        // Needs exactly 8 bytes. Fewer make getLong throw an underflow, and more overflow the
        // buffer during put.
        buffer.put(bytes, 0, bytes.length);
        ((Buffer) buffer).flip();
        return buffer.getLong();
    }
}

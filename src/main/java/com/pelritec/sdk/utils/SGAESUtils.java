/*
 * Encrypts and decrypts strings with AES in CBC mode. A random IV is carried in front of the
 * ciphertext, and the whole is wrapped as Base64 text. The public String methods convert and catch
 * errors, returning null on any failure and the input unchanged when it is null or empty. Because
 * the cipher uses NoPadding, the byte methods pad and strip zero bytes by hand.
 */
package com.pelritec.sdk.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SGAESUtils {
	private static final String AES = "AES";
	private static final String SHA1PRNG = "SHA1PRNG";
	private static final String AES_CBC_NO_PADDING = "AES/CBC/NoPadding";

	public static String encrypt(String key, String str){
		if(TextUtils.isEmpty(str)){
			return str;
		}else{
			try{
				return Base64.encodeToString(encrypt(key,str.getBytes()),Base64.DEFAULT);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * 加密
	 * 
	 * @param key
	 *                key
	 * @param clear
	 *                明码byte
	 * @return IV + AES加密后的密码
	 * @throws Exception
	 */
	private static byte[] encrypt(String key, byte[] clear) throws Exception {
		// The key string's bytes are used as the AES key as they are. They must be 16, 24 or 32
		// bytes long, or init throws and the String wrapper returns null.
		SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), AES);
		Cipher cipher = Cipher.getInstance(AES_CBC_NO_PADDING);
		byte[] ivBytes = new byte[cipher.getBlockSize()];
		new SecureRandom().nextBytes(ivBytes);
		IvParameterSpec iv = new IvParameterSpec(ivBytes);
		cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, iv);
		int blockSize = cipher.getBlockSize();
		int plaintextLength = clear.length;
		// Zero-fills up to a whole number of blocks: 20 bytes become 32, while 32 stay 32. The
		// result is 16 IV bytes plus 32 cipher bytes, 48 in all.
		if (plaintextLength % blockSize != 0) {
			plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
		}
		byte[] plaintext = new byte[plaintextLength];
		System.arraycopy(clear, 0, plaintext, 0, clear.length);
		byte[] encrypt = cipher.doFinal(plaintext);
		byte[] result = new byte[encrypt.length + iv.getIV().length];
		System.arraycopy(iv.getIV(), 0, result, 0, iv.getIV().length);
		System.arraycopy(encrypt, 0, result, iv.getIV().length, encrypt.length);
		return result;
	}

	/**
	 * 解密
	 */
	public static String decrypt(String key, String str){
		if(TextUtils.isEmpty(str)){
			return  str;
		}else{
			try {
				return new String(decrypt(key,Base64.decode(str,Base64.DEFAULT)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * 解密
	 * 
	 * @param key
	 *                key
	 * @param encrypted
	 *                加密后的byte
	 * @return 原byte
	 * @throws Exception
	 */
	private static byte[] decrypt(String key, byte[] encrypted)
			throws Exception {
		byte[] keyBytes = key.getBytes();
		SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, AES);
		Cipher cipher = Cipher.getInstance(AES_CBC_NO_PADDING);
		int blockSize = cipher.getBlockSize();
		// The first block of the input is the IV written by encrypt. The rest is the ciphertext,
		// whose length must be a multiple of the block size.
		IvParameterSpec iv = new IvParameterSpec(encrypted, 0, blockSize);
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
		byte[] decrypted = cipher.doFinal(encrypted, blockSize, encrypted.length - blockSize);
		int end = decrypted.length;
		// Strips the zero bytes that encrypt added, working back from the end.
		while (end > 0 && decrypted[end - 1] == 0) {
			end--;
		}
		return Arrays.copyOf(decrypted, end);
	}

	/**
	 * 由种子生成AES密钥
	 * 
	 * @param seed
	 *                key
	 * @return AES Key
	 * @throws Exception
	 */
	private static byte[] getRawKey(byte[] seed) throws Exception {
		KeyGenerator kgen = KeyGenerator.getInstance(AES);
		SecureRandom sr = SecureRandom.getInstance(SHA1PRNG, "Crypto");
		sr.setSeed(seed);
		kgen.init(128, sr);
		SecretKey skey = kgen.generateKey();
		byte[] raw = skey.getEncoded();
		return raw;
	}
}

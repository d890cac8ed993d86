/*
 * Encrypts and decrypts UTF-8 strings with AES keyed by the MD5 of a string key, exchanging
 * ciphertext as hex.
 */
package com.cmcc.migusso.utils;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding，密钥为appkey(UTF-8)的MD5原始16字节，密文为大写十六进制
 */
public class AESUtils {

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	private static SecretKeySpec getKey(String key) throws Exception {
		// MD5 always yields 16 bytes, so any key string gives a 128-bit AES key.
		return new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8")), "AES");
	}

	/**
	 * @return 大写十六进制密文
	 */
	public static String encrypt(String key, String plainText) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, getKey(key));
			return StringUtils.bytesToString(cipher.doFinal(plainText.getBytes("UTF-8")));
		} catch (Exception e) {
			// Encryption failures are thrown unchecked, while decrypt reports failure as null.
			throw new RuntimeException(e);
		}
	}

	/**
	 * @param cipherText 十六进制密文，大小写均可
	 * @return 明文，输入有误时返回null
	 */
	public static String decrypt(String key, String cipherText) {
		try {
			byte[] data = StringUtils.hex2Bytes(cipherText);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, getKey(key));
			return new String(cipher.doFinal(data), "UTF-8");
		} catch (Exception e) {
			LogUtil.error("aes decrypt failed: " + e);
			// Malformed hex or a padding failure end here and give null.
			return null;
		}
	}
}

/*
 * Hashes a string's UTF-8 bytes with SHA-256, formats the digest through StringUtils.bytesToString
 * and lower-cases it; any failure becomes an unchecked RuntimeException.
 */
package com.cmcc.migusso.utils;

import java.security.MessageDigest;

public class Sha256 {

	/**
	 * @return UTF-8字节SHA-256摘要的小写十六进制
	 */
	public static String getHashValue(String str) {
		try {
			return StringUtils.bytesToString(MessageDigest.getInstance("SHA-256").digest(str.getBytes("UTF-8")))
					.toLowerCase();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}

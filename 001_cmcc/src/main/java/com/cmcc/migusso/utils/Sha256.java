package com.cmcc.migusso.utils;

import java.security.MessageDigest;

public class Sha256 {

	/**
	 * @return UTF-8字节SHA-256摘要的小写十六进制
	 */
	public static String getHashValue(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}

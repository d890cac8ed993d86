/*
 * Thin wrapper over the java.util.Base64 basic codec; decode throws IllegalArgumentException on
 * malformed input.
 */
package com.cmcc.migusso.utils;

import java.util.Base64;

/**
 * 标准Base64，不换行
 */
public class Base64Utils {

	public static String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String str) {
		return Base64.getDecoder().decode(str);
	}
}

/*
 * Converts between byte arrays and hexadecimal text: bytesToString writes two upper-case hex
 * digits per byte, and hex2Bytes reads each pair of digits back into one byte.
 */
package com.cmcc.migusso.utils;

public class StringUtils {
	/**
	 * 字节数组转字符串
	 * 
	 * @param b
	 */
	public static String bytesToString(byte[] b) {
		StringBuffer sb = new StringBuffer();
		for (byte x : b) {
			// Masking with 0xff keeps negative bytes from sign-extending, so {0x0A, (byte)0xFF}
			// gives "0aff", then "0AFF".
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString().toUpperCase(); // 大写
	}


	/**
	 * 十六进制转字节数组
	 */
	public static byte[] hex2Bytes(String hex) {
		byte[] tmp = hex.getBytes();
		// An odd-length string drops its last digit, and a non-hex character makes Byte.decode
		// throw NumberFormatException.
		byte[] result = new byte[tmp.length / 2];

		for (int i = 0; i < result.length; i++) {
			// For "0AFF", '0' and 'A' give 0x00|0x0A = 0x0A. 'F' shifted gives 0xF0, and OR with
			// 0x0F gives 0xFF, stored as -1.
			byte high = (byte) (Byte.decode("0x" + new String(new byte[] { tmp[i * 2] })) << 4);
			byte low = Byte.decode("0x" + new String(new byte[] { tmp[i * 2 + 1] }));
			result[i] = (byte) (high | low);
		}

		return result;
	}

}

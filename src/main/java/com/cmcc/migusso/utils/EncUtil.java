/*
 * Static helpers for MD5 hex digests and regex checks of user input. The isRight checks and isCN
 * return false on null rather than throwing.
 */
package com.cmcc.migusso.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * MD5摘要及输入格式校验（服务与SDK共用）
 */
public class EncUtil {

	/**
	 * 字符串UTF-8字节的MD5，32位小写十六进制；null返回null
	 */
	public static String toMd5(String str) {
		if (str == null) {
			return null;
		}
		try {
			return toMd5(str.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 字节数组的MD5，32位小写十六进制；null返回null
	 */
	public static String toMd5(byte[] data) {
		if (data == null) {
			return null;
		}
		try {
			// Lowercased here, so the result is lowercase whatever case bytesToString produces.
			return StringUtils.bytesToString(MessageDigest.getInstance("MD5").digest(data)).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 11位手机号码
	 */
	public static boolean isRightPhone(String phone) {
		// matches needs the whole string to fit: a 1 followed by exactly ten more digits, 11 in
		// all.
		return phone != null && phone.matches("1\\d{10}");
	}

	public static boolean isRightPhoneNum(String phone) {
		return isRightPhone(phone);
	}

	public static boolean isRightEmail(String email) {
		return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/**
	 * 通行证号：数字
	 */
	public static boolean isRightPassId(String passId) {
		return passId != null && passId.matches("\\d+");
	}

	/**
	 * 密码：6-16位数字、字母和特殊字符
	 */
	public static boolean isRightPwd(String pwd) {
		// The range \x21-\x7e is printable ASCII without space, so spaces and non-ASCII characters
		// fail.
		return pwd != null && pwd.matches("[\\x21-\\x7e]{6,16}");
	}

	/**
	 * 短信临时密码：数字
	 */
	public static boolean isRightTempSmsPwd(String pwd) {
		return pwd != null && pwd.matches("\\d+");
	}

	/**
	 * 是否含有中文字符
	 */
	public static boolean isCN(String str) {
		return str != null && Pattern.compile("[\\u4e00-\\u9fa5]").matcher(str).find();
	}

	/**
	 * 密码强度：按所含字符种类（数字、字母、其他）计，0弱 1中 2强
	 */
	public static int checkPwdStrengh(String pwd) {
		int kinds = 0;
		if (Pattern.compile("\\d").matcher(pwd).find()) {
			kinds++;
		}
		if (Pattern.compile("[a-zA-Z]").matcher(pwd).find()) {
			kinds++;
		}
		if (Pattern.compile("[^0-9a-zA-Z]").matcher(pwd).find()) {
			kinds++;
		}
		// One kind maps to 0, two kinds to 1 and three kinds to 2. For example, "abc123" has
		// digits and letters, which is 2 kinds, so the result is 1.
		return kinds > 1 ? kinds - 1 : 0;
	}
}

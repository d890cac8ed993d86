/*
 * Looks up the first signing certificate of an installed package through PackageManager with
 * GET_SIGNATURES; an unknown package, or one without signatures, yields null instead of an
 * exception.
 */
package com.cmcc.migusso.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class SignUtil {

	/**
	 * 获取应用签名证书
	 * @return 第一个签名证书的字节，无法获取时返回null
	 */
	public static byte[] getSign(Context context, String packageName) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
			if (info.signatures == null || info.signatures.length == 0) {
				return null;
			}
			return info.signatures[0].toByteArray();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}

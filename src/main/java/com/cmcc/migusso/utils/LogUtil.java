/*
 * Thin wrappers over android.util.Log that use the tag "SSO" unless the caller passes its own.
 */
package com.cmcc.migusso.utils;

import android.util.Log;

/**
 * 日志输出（服务与SDK共用）
 */
public class LogUtil {

	private static final String TAG = "SSO";

	public static void info(String msg) {
		// String.valueOf logs a null message as the text "null" instead of passing null to Log.
		Log.i(TAG, String.valueOf(msg));
	}

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void warn(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}

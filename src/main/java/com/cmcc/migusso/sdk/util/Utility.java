/*
 * Checks whether an active network is available, and pulls the authCode query parameter out of an
 * authorization URL into a Bundle. The private constructor means the class is used only through
 * its static methods.
 */
package com.cmcc.migusso.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;

import com.cmcc.migusso.utils.LogUtil;

import java.net.MalformedURLException;
import java.net.URL;

public class Utility {

	public static final String URL_AUTH_CODE = "authCode";

	private Utility() {
	}

	/**
	 * 判断当前网络是否可用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean hasNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, which leads to false here.
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {
			return true;
		} else {
			return false;
		}
	}

	

	/**
	 * 
	 * 解析返回授权的URL，获取authCode
	 * 
	 * @param urlStr
	 * @return
	 */
	public static Bundle decodeUrl(String urlStr) {
		Bundle params = null;
		String authCode = null;
		try {
			// A malformed or unsupported-protocol string, or null, ends in the catch and returns a
			// null Bundle. A valid URL without an authCode parameter returns a Bundle that holds
			// null under "authCode".
			URL url = new URL(urlStr);
			LogUtil.info(url.toString());
			authCode = Uri.parse(url.toString()).getQueryParameter(URL_AUTH_CODE);
			params = new Bundle();
			params.putString(URL_AUTH_CODE, authCode);

		} catch (MalformedURLException e) {
			e.printStackTrace();
			LogUtil.info("MalformedURLException" + e.getMessage());
		}
		return params;
	}

}

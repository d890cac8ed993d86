/*
 * Caches information for each app in shared preferences. The key is the appid and the value is one
 * string, "sourceid,isSipApp,epackage,esign". It is written once and split back into an array on
 * read.
 */
package com.cmcc.migusso.auth;

import android.content.Context;

import com.cmcc.migusso.utils.LogUtil;
import com.cmcc.migusso.utils.SpUtils;

/**
 * <p>本地保存存储APP信息. </p>
 */
public class AppInfo {
	private AppInfo() {
		
	}
	
	public static void setAppInfo(Context context, String appid, String sourceid, String isSipApp, String epackage, String esign) {
		String preAppInfo = SpUtils.get4Sp(context, appid, null);
		// First write wins: later calls for an appid that is already stored leave the entry
		// unchanged.
		if(preAppInfo == null) {
			StringBuffer sb = new StringBuffer();
			sb.append(sourceid);
			sb.append(",");
			sb.append(isSipApp);
			sb.append(",");
			sb.append(epackage);
			sb.append(",");
			sb.append(esign);
			
			LogUtil.info("appinfo save, " + sb.toString());
			SpUtils.save2Sp(context, appid, sb.toString());
		}
	}
	
	public static String[] getAppInfo(Context context, String appid) {
		String[] appinfo = null;
		String appinfoStr = SpUtils.get4Sp(context, appid, null);
		LogUtil.info("appinfo query" + "========================" + appinfoStr);
		if(appinfoStr != null) {
			// Null fields were stored as "null". split drops trailing empty strings, so "a,1,,"
			// yields two elements, not four.
			appinfo = appinfoStr.split(",");
		}
		
		return appinfo;
	}
}

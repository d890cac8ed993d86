/*
 * Checks the current network operator code, or one or two given IMSIs, against the MCC+MNC codes
 * listed in CMCC_PREFIXES.
 */
package com.cmcc.migusso.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 判断网络及SIM卡是否属于中国移动
 */
public class ImsiUtils {

	/** 中国移动的MCC+MNC */
	private static final String[] CMCC_PREFIXES = { "46000", "46002", "46004", "46007", "46008" };

	private Context mContext;

	public ImsiUtils(Context context) {
		mContext = context;
	}

	/**
	 * 当前注册的网络是否为中国移动
	 */
	public boolean isCmccNet() {
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		// The operator code must equal a listed code exactly, while an IMSI below only has to
		// start with one.
		String operator = tm.getNetworkOperator();
		for (String prefix : CMCC_PREFIXES) {
			if (prefix.equals(operator)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @param imsi 一个IMSI，或以逗号分隔的两个IMSI
	 * @return 是否有一个为中国移动的IMSI
	 */
	public boolean isCmccIMSI(String imsi) {
		// Each comma-separated part is tested on its own; e.g. "x,460021234" returns true on its
		// second part because it starts with "46002". A null imsi throws.
		for (String one : imsi.split(",")) {
			for (String prefix : CMCC_PREFIXES) {
				if (one.startsWith(prefix)) {
					return true;
				}
			}
		}
		return false;
	}
}

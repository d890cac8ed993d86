/*
 * Keeps the server base address and the data-SMS destination as mutable static state. Each path
 * getter builds its URL by adding a fixed suffix to the base address, so setAuthPath changes every
 * later result and must run before requests read their paths.
 */
package com.cmcc.migusso.common;

public class HostConfig {
	public static final boolean IS_TEST = true;
	public static final String CMCC_SSO_VERION = "UnionSDK-21AndriodV1.0.0.1";

	private static String HOST_IP =  "http://203.0.113.15:8082";
	private static String DATA_SMS_DESTINATION_ADDRESS = "1069000000";
	private static final short DATA_SMS_DESTINATION_PORT = 2000;

	/** 获取服务器地址 */
	public static String getAuthPath(){
		return HOST_IP + "/client/authRequest";
	}

	public static String getAppRequestPath(){
		return HOST_IP + "/client/ckRequest";
	}

	public static String getUserManagePath() {
		return HOST_IP + "/client/userManage";
	}

	public static String getAppPwdPath(){
		return HOST_IP + "/client/queryAppPsd";
	}

	/**
	 * The version is added as a path segment exactly as given, with no encoding.
	 */
	public static String getAppQueryPath(String version){
	    return HOST_IP + "/client/queryVersion/" + version;
	}


	public static String getDataSmsDest(){
		return DATA_SMS_DESTINATION_ADDRESS;
	}
	
	public static short getDataSmsPort(){
		return DATA_SMS_DESTINATION_PORT;
	}

	public static void setAuthPath(String hostIp, String destAddr){
		HOST_IP = "http://" + hostIp;
		DATA_SMS_DESTINATION_ADDRESS = destAddr;
	}
}

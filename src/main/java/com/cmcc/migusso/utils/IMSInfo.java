/*
 * Holds a chip name and the IMSI and IMEI of each of two SIM slots, with toString listing all five
 * fields.
 */
package com.cmcc.migusso.utils;

/**
 * 双卡双待手机信息对象
 *
 */
public class IMSInfo {
	
	/**芯片名*/
	public String chipName;
	/** imsi1 */
	public String imsi_1;
	public String imei_1;
	public String imsi_2;
	public String imei_2;
	
	public IMSInfo() {	
		
	}

	@Override
	public String toString() {
		return "IMSInfo [chipName=" + chipName + ", imsi_1=" + imsi_1
				+ ", imei_1=" + imei_1 + ", imsi_2=" + imsi_2 + ", imei_2="
				+ imei_2 + "]";
	}
}

package com.cmcc.migusso.dualsim;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SamsungDualsim extends DualsimBase {
	private TelephonyManager tm1;
	private TelephonyManager tm2;
	public SamsungDualsim(Context context){
	}
	/* SIM state of the first card for 0, otherwise of the second card */
	public int getPhoneState(int type){
		return type==0?tm1.getSimState():tm2.getSimState();
	}
	
	private boolean isDouble(String imsi_1, String imsi_2){
		return false;
	}
	 
}

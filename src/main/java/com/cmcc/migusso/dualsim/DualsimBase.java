/*
 * Base for dual-SIM helpers, exposing a flag and two IMSI values that only subclasses can set;
 * until then they read false and null.
 */
package com.cmcc.migusso.dualsim;

public abstract class DualsimBase {
	protected  boolean isDoubleSim = false;
	protected  String simImsi1;
	protected  String simImsi2;
	
	public DualsimBase(){
		
	}
	
	public boolean isDoubleSim(){
		return isDoubleSim;
	}
	
	public String getSimImsi1(){
		return simImsi1;
	}
	
	public String getSimImsi2(){
		return simImsi2;
	}
}

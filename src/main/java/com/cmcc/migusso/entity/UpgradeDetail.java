/*
 * Mutable holder for an upgrade query result, filled one field at a time through setters; fields
 * left unset stay 0 or null.
 */
package com.cmcc.migusso.entity;

/**
 * 升级查询结果
 */
public class UpgradeDetail {

	private int apkVersionCode;
	private String apkName;
	private String apkUri;
	private float apkSize;
	private String apkNote;
	private String ssoserviceVersion;
	private String compatibleSdk;
	private int upgradeInterval;
	private String upgradeType;

	public void setApkVersionCode(int apkVersionCode) {
		this.apkVersionCode = apkVersionCode;
	}

	public void setApkName(String apkName) {
		this.apkName = apkName;
	}

	public void setApkUri(String apkUri) {
		this.apkUri = apkUri;
	}

	public void setApkSize(float apkSize) {
		this.apkSize = apkSize;
	}

	public void setApkNote(String apkNote) {
		this.apkNote = apkNote;
	}

	public void setSsoserviceVersion(String ssoserviceVersion) {
		this.ssoserviceVersion = ssoserviceVersion;
	}

	/**
	 * The only getter, so compatibleSdk is the one field other classes can read back.
	 */
	public String getCompatibleSdk() {
		return compatibleSdk;
	}

	public void setCompatibleSdk(String compatibleSdk) {
		this.compatibleSdk = compatibleSdk;
	}

	public void setUpgradeInterval(int upgradeInterval) {
		this.upgradeInterval = upgradeInterval;
	}

	public void setUpgradeType(String upgradeType) {
		this.upgradeType = upgradeType;
	}
}

/*
 * Sends a user-upgrade request to the user-management path, with the phone number in plain form
 * and the password encrypted with the RSA public key when the object is built. doPrepareParams
 * only copies those two values into mParams, and parseResult handles the response.
 */
package com.cmcc.migusso.auth;

import android.content.Context;

import com.cmcc.migusso.common.HostConfig;
import com.cmcc.migusso.utils.RSAUtil;

import org.apache.http.HttpResponse;

public class UpgradeUserHttp extends BaseSSO {
	private String mPhoneNo;
	private String mEncPassword;
	
	public UpgradeUserHttp(Context context, String phoneNo, String password, String appid) {
		super(context, "UG", HostConfig.getUserManagePath(), 
				"UserManage", appid);
		mPhoneNo = phoneNo;
		mEncPassword = RSAUtil.getInstance(mContext).byPublicKeyEncrypt(
				password);
	}
	
	@Override
	protected void doPrepareParams() {
		mParams.put("msisdn", mPhoneNo);
		mParams.put("encpasswd", mEncPassword);
	}
	
	/**
	 * Returns false and ignores its arguments, so this request derives no key.
	 */
	@Override
	protected Boolean makeKs(String passid, String nonce, long lifetime,
			String btid, String expiretime, long sqn, String message,
			String smac) {
		
		return false;
	}
	
	@Override
    protected void doResponse(HttpResponse response) {
		parseResult(response);
	}
}

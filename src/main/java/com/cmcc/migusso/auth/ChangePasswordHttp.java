/*
 * Sends a change-password request for a phone number. The constructor RSA-encrypts the old and new
 * passwords with the public key, and doPrepareParams puts the number and both ciphertexts into
 * mParams. The reply is handed to parseResult, and makeKs returns false, so this request derives
 * no key.
 */
package com.cmcc.migusso.auth;

import android.content.Context;

import com.cmcc.migusso.common.HostConfig;
import com.cmcc.migusso.utils.RSAUtil;

import org.apache.http.HttpResponse;

public class ChangePasswordHttp extends BaseSSO {

	private String mPhoneNo;
	private String mEncOldPassword;
	private String mEncNewPassword;

	public ChangePasswordHttp(Context context, String phoneNo, String oldpassword, String newpassword, String appid) {
		super(context, "CP", HostConfig.getUserManagePath(), "UserManage" ,appid);
		mPhoneNo = phoneNo;
		
		// Only the encrypted forms are stored, so the plain passwords are not kept in any field of
		// the instance.
		mEncOldPassword = RSAUtil.getInstance(mContext).byPublicKeyEncrypt(oldpassword);
		mEncNewPassword = RSAUtil.getInstance(mContext).byPublicKeyEncrypt(newpassword);
		
	}

	@Override
	protected void doPrepareParams() {
		mParams.put("msisdn", mPhoneNo);
		mParams.put("encoldpasswd", mEncOldPassword);
		mParams.put("encpasswd", mEncNewPassword);
		
	}

	@Override
	protected void doResponse(HttpResponse response) {
		
		parseResult(response);
	}

	@Override
	protected Boolean makeKs(String realm, String nonce, long lifetime,
			String btid, String expiretime, long sqn, String message, String smac) {
		return false;
	}


}

/*
 * Verifies the old phone number with a validation code, sending the number RSA-encrypted as
 * encmsisdn and the code as validcode to the user-management path. The encryption is done in the
 * constructor, so doPrepareParams only copies stored values, and parseResult handles the response.
 */
package com.cmcc.migusso.auth;

import android.content.Context;

import com.cmcc.migusso.common.HostConfig;
import com.cmcc.migusso.utils.RSAUtil;

import org.apache.http.HttpResponse;

public class VerifyOldPhoneHttp extends BaseSSO {
	private String oldPhoneNum;
	private String encmsisdn;
	private String validCode;

	public VerifyOldPhoneHttp(Context context, String oldPhoneNum,
			String vcode, String appid) {
		super(context, "CV_UBD", HostConfig.getUserManagePath(),
				"UserManage"
				, appid);

		this.oldPhoneNum = oldPhoneNum;
		this.encmsisdn = RSAUtil.getInstance(mContext).byPublicKeyEncrypt(
				oldPhoneNum);
		this.validCode = vcode;
	}

	@Override
	protected void doPrepareParams() {
		mParams.put("encmsisdn", encmsisdn);
		mParams.put("validcode", validCode);
	}
	
	/**
	 * Always returns false without looking at its arguments, so this request yields no key
	 * material.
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

/*
 * Asks the server for a verification SMS for a phone number and message type, attaching an
 * RSA-encrypted random cnonce made once per instance. The reply goes only through parseResult, and
 * makeKs returns false.
 */
package com.cmcc.migusso.auth;

import android.content.Context;

import com.cmcc.migusso.common.HostConfig;
import com.cmcc.migusso.utils.EncUtil;
import com.cmcc.migusso.utils.RSAUtil;

import java.util.UUID;

import org.apache.http.HttpResponse;

public class GetSmsHttp extends BaseSSO {

	private String mUname;
	private String mBusiType;
	private String mCnonceKek;


	public GetSmsHttp(Context context, String username, String busiType,  String appid) {
		super(context, "VC", HostConfig.getUserManagePath(), "UserManage" ,appid);
		mUname = username;
		mBusiType = busiType;
		
		// The cnonce is created once here, so every doPrepareParams call on this instance encrypts
		// the same value.
		mCnonceKek = EncUtil.toMd5(UUID.randomUUID().toString());
		
	}
	@Override
	protected void doPrepareParams() {
		
        mParams.put("msisdn", mUname);
        mParams.put("msgtype", mBusiType);
        mParams.put("enccnonce", RSAUtil.getInstance(mContext).byPublicKeyEncrypt(mCnonceKek));
	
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

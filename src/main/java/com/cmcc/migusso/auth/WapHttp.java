/*
 * Runs a key-setup request and, unlike the user-management requests, passes no explicit path to
 * the base constructor. Each instance makes one random client value, sends it RSA-encrypted as
 * kek, and later hands it to the native key derivation in makeKs, which combines it with the
 * server's nonce, btid, sequence number and MAC.
 */
package com.cmcc.migusso.auth;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.migusso.utils.EncUtil;
import com.cmcc.migusso.utils.LogUtil;
import com.cmcc.migusso.utils.RSAUtil;

import java.security.SecureRandom;

import org.apache.http.HttpResponse;

public class WapHttp extends BaseSSO {
	private String mIsSipApp;
	private String mCnonceKek;
	
	public WapHttp(Context context, String isSipApp, String appid) {
		super(context, "WP", appid);
		mIsSipApp = isSipApp;
		// This is made once here so that doPrepareParams and makeKs use the same value; a new
		// instance gets a new one.
		mCnonceKek = EncUtil.toMd5(Long.toString(new SecureRandom().nextLong()));
	}
	
	@Override
	protected void doPrepareParams() {
        mParams.put("kek",RSAUtil.getInstance(mContext).byPublicKeyEncrypt(mCnonceKek));
		mParams.put("isSipApp", mIsSipApp);
	}
	
	@Override
	protected Boolean makeKs(String passid, String nonce, long lifetime, String btid,
			String expiretime, long sqn, String message, String smac) {
		// Without a nonce there is nothing to derive from, so false is returned before the native
		// call.
		if(TextUtils.isEmpty(nonce)){
			LogUtil.info("nonce is null");
			return false;
		}
		LogUtil.info("result : nonce=" + nonce
				+ ",btid=" + btid + ",mac=" + smac + ",kslifetime=" + lifetime);
		return KeyHandlerNative.getKeyByWap(passid, nonce, mCnonceKek, lifetime,
				btid, sqn, message, smac);
	}

	@Override
	protected void doResponse(HttpResponse response) {
		parseResultAndKs(response);
	}
}

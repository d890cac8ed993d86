/*
 * Performs a GBA-based login from a B-TID and Ks_NAF passed to the constructor. It sends the B-TID
 * with the NAF id and RSA-encrypts both a per-instance random cnonce and the Ks_NAF. doResponse
 * hands the reply to parseResultAndKs, and makeKs gives the server nonce and the same cnonce to
 * KeyHandlerNative.getKeyByGBA.
 */
package com.cmcc.migusso.auth;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.migusso.utils.EncUtil;
import com.cmcc.migusso.utils.LogUtil;
import com.cmcc.migusso.utils.RSAUtil;
import com.cmcc.proxy.GBAConstants;

import java.util.UUID;

import org.apache.http.HttpResponse;

public class GBAHttp extends BaseSSO {
	private static final String TAG = "GBAHttp";
	private String btid_from_gba = null;
	private String ks_NAF_from_gba = null;
	private String mCnonceKek = null;

	
	public GBAHttp(Context context, String btid, String ks_NAF, String appid) {
		super(context, "GBA", appid);
		btid_from_gba = btid;
		ks_NAF_from_gba = ks_NAF;
		// The cnonce must stay fixed for the instance, because the value encrypted into enccnonce
		// is the one the native key derivation in makeKs uses.
		mCnonceKek = EncUtil.toMd5(UUID.randomUUID().toString());
	}

	@Override
	protected void doPrepareParams() {
		
		mParams.put("NAF_id", GBAConstants.getNAF_ID_BASE64());
		mParams.put("B-TID", btid_from_gba);
		mParams.put("enccnonce", RSAUtil.getInstance(mContext).byPublicKeyEncrypt(mCnonceKek));
		mParams.put("encKsnaf", RSAUtil.getInstance(mContext).byPublicKeyEncrypt(ks_NAF_from_gba));

	}

	@Override
	protected void doResponse(HttpResponse response) {
		parseResultAndKs(response);
	}

	@Override
	protected Boolean makeKs(String realm, String nonce, long lifetime, String btid,
			String expiretime, long sqn, String message, String smac) {
		if (TextUtils.isEmpty(nonce)) {
			LogUtil.warn(TAG, "nonce is null");
			return false;
		}
		return KeyHandlerNative.getKeyByGBA(realm, nonce, mCnonceKek, lifetime, btid, sqn, message, smac);
	}

}

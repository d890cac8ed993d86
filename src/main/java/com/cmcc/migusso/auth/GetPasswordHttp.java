/*
 * Queries an app password for a username. doPrepareParams sends only the username, and doResponse
 * reads the outcome from response headers rather than a body, then reports the password through
 * the callback in a Bundle. makeKs returns false, so this request derives no key.
 */
package com.cmcc.migusso.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmcc.migusso.common.HostConfig;
import com.cmcc.migusso.utils.LogUtil;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpResponse;

public class GetPasswordHttp extends BaseSSO {
	
	private String mUsername;

	public GetPasswordHttp(Context context, String username, String appid) {
		super(context, "QAP", HostConfig.getAppPwdPath(),"query", appid);
		mUsername = username;
	}

	@Override
	protected void doPrepareParams() {
		mParams.put("username", mUsername);
	}

	@Override
	protected void doResponse(HttpResponse response) {
		
		// Only the first resultCode header is read, and any code other than SERVER_CODE_SUCCESS is
		// forwarded unchanged.
		if (!response.containsHeader("resultCode")) {
			callback(AuthnConstants.CLIENT_CODE_RESPONSE_NO_RESULTCODE);
			return;
		}

		int resultCode = Integer
				.parseInt(response.getHeaders("resultCode")[0].getValue());
		LogUtil.info("resultCode=" + resultCode);
		if (AuthnConstants.SERVER_CODE_SUCCESS != resultCode) {
			callback(resultCode);
			return;
		}

		Header h = response.getFirstHeader("Query-Result");
		HeaderElement elements[] = h == null ? new HeaderElement[0] : h.getElements();
		String spassword = "";
		for (HeaderElement element : elements) {
			String name = element.getName();
			String value = element.getValue();
			// Drops everything up to and including the first space, so "x appPassword" becomes
			// "appPassword". With no space, indexOf gives -1 and substring(0) keeps the name
			// whole.
			name = name.substring(name.indexOf(" ") + 1);
			LogUtil.info("name :" + name);
			if ("appPassword".equals(name)) {
				spassword = value;
				break;
			}
		}

		// A missing Query-Result header, no appPassword element, or an empty value all end here
		// with CLIENT_CODE_APPPWD_NULL.
		if (TextUtils.isEmpty(spassword)) {
			callback(AuthnConstants.CLIENT_CODE_APPPWD_NULL);
			return;
		}

		callback(spassword);
	}


	@Override
	protected Boolean makeKs(String realm, String nonce, long lifetime,
			String btid, String expiretime, long sqn, String message, String smac) {
		return false;
	}

	private void callback(String spassword) {
		if (mCallback != null) {
			Bundle values = new Bundle();
			values.putInt("resultCode", AuthnConstants.SERVER_CODE_SUCCESS);
			values.putString("password", spassword);
			mCallback.callback(values);
		}
	}


}

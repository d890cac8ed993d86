package com.cmcc.migusso.sdk.auth;

import org.json.JSONObject;

/**
 * 认证结果回调接口
 */
public interface TokenListener {

	/**
	 * 请求结束时回调, 成功或失败都会回调
	 *
	 * @param json 结果, 至少含 resultCode
	 */
	public void onGetTokenComplete(JSONObject json);
}

package com.cmcc.migusso.sdk.common;

import org.json.JSONObject;

/**
 * token 接口
 */
public interface TokenProcess {

	/**
	 * 解析 token
	 */
	public JSONObject parseToken(String token);

	/**
	 * 登录后调用
	 */
	public void afterLogin(JSONObject jsonResult);

}

/*
 * Builds the JSONObject results handed to TokenListener, each carrying resultCode. Error results
 * take a caller-given description or fall back to a local one chosen by getResultString. Results
 * from a reply Bundle go through copy, which keeps resultCode and only the requested non-empty
 * string keys. A JSONException is printed, not thrown, so callers still get an object, though it
 * may lack fields.
 */
package com.cmcc.migusso.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

import com.cmcc.migusso.auth.AuthnConstants;
import com.cmcc.migusso.values.ResString;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <br>功能简述: 组装返回给TokenListener的JSON结果
 */
public class AuthnResult {

	public static JSONObject getResult(int resultCode) {
		return getResult(resultCode, null);
	}

	/**
	 * @param resultString 服务返回的描述, 为空时取本地描述
	 */
	public static JSONObject getResult(int resultCode, String resultString) {
		JSONObject json = new JSONObject();
		try {
			json.put("resultCode", resultCode);
			// A non-null resultString is used even when empty; only null triggers the local
			// lookup.
			json.put("resultString", resultString != null ? resultString : getResultString(resultCode));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 本机无安全组件服务时的结果, 带最新安装包地址
	 */
	public static JSONObject callbackForUri(int resultCode, String uri) {
		JSONObject json = getResult(resultCode);
		try {
			json.put("apkUrl", uri == null ? "" : uri);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public static JSONObject getResultForToken(Bundle bundle) {
		return copy(bundle, "token", "passid", "username", "password");
	}

	public static JSONObject getUserList(Bundle bundle) {
		JSONObject json = copy(bundle);
		JSONArray list = new JSONArray();
		try {
			String userlist = bundle.getString("userlist");
			// A missing or empty userlist yields an empty array. Each entry is cut down to three
			// fields, with optString giving "" and optBoolean false when a field is absent.
			JSONArray users = new JSONArray(TextUtils.isEmpty(userlist) ? "[]" : userlist);
			for (int i = 0; i < users.length(); i++) {
				JSONObject user = users.getJSONObject(i);
				list.put(new JSONObject().put("username", user.optString("username"))
						.put("passid", user.optString("passid"))
						.put("isMasterPhone", user.optBoolean("isMasterPhone")));
			}
			// Put only after the whole loop, so a malformed entry leaves userlist out while
			// resultCode stays.
			json.put("userlist", list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public static JSONObject getQueryUserResult(Bundle bundle) {
		return copy(bundle, "avatar", "nickname", "msisdn", "email", "implicit");
	}

	public static JSONObject getUpLoadAvatarResult(Bundle bundle) {
		return copy(bundle, "avatar");
	}

	/**
	 * 只取结果码和给出的非空字段: 回传的Bundle还带着请求里的appkey和密码
	 */
	private static JSONObject copy(Bundle bundle, String... keys) {
		JSONObject json = new JSONObject();
		try {
			// Bundle.getInt yields 0 when the key is absent.
			json.put("resultCode", bundle.getInt("resultCode"));
			for (String key : keys) {
				String value = bundle.getString(key);
				if (!TextUtils.isEmpty(value)) {
					json.put(key, value);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	private static String getResultString(int resultCode) {
		switch (resultCode) {
			case AuthnConstants.CLIENT_CODE_BINDSERVICE_FAILED:
				return ResString.str_bind_service_failed;
			case 102002:
				return ResString.str_no_sso_service;
			default:
				return AuthnConstants.getResultString(resultCode);
		}
	}
}

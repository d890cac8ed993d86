/*
 * Fetches an APK download address from a fixed query endpoint. getLatestAPKUri sends a GET through
 * doGetRequest, which builds a new client with redirects off and 20-second connect and read
 * timeouts. A 200 response body is handed to parseResponse, which reads the apkUrl key from its
 * JSON. A null response, a non-200 status, an IO error or unparsable JSON all give an empty string
 * instead of null.
 */
package com.cmcc.migusso.sdk.util;

import android.text.TextUtils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpUtil {

	/**
	 * Not final, so other code can point getLatestAPKUri at another endpoint by assigning this
	 * before the call.
	 */
	public static String APK_REQUEST_IP = "http://wap.passport.example:8080/client/queryVersion";
	/**
	 * Both timeouts are in milliseconds: 20 * 1000 = 20000 ms, or 20 seconds.
	 */
	private static final int CONNECT_TIMEOUT_TIME = 20 * 1000;
	private static final int SO_TIMEOUT_TIME = 20 * 1000;

	/**
	 * http get request，使用带超时设定且不自动重定向的HttpClient
	 * 
	 * @param httpGet
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static HttpResponse doGetRequest(HttpGet httpGet)
			throws ClientProtocolException, IOException {
		// Each call builds its own client, so no connections or cookies carry over between calls.
		// With redirects off, a 3xx answer comes back as it is.
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpClientParams.setRedirecting(httpParams, false);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		httpClient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECT_TIMEOUT_TIME);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
				SO_TIMEOUT_TIME);
		return httpClient.execute(httpGet);
	}

	/**
	 * 获取网络版本村状的APK URL
	 * 
	 * @return
	 */
	public static String getLatestAPKUri() {

		String latestAPKUri = "";

		try {
			HttpGet httpGet = new HttpGet(APK_REQUEST_IP);
			HttpResponse httpRes = doGetRequest(httpGet);

			if (httpRes == null) {
				return latestAPKUri;
			}
			// Only status 200 is parsed. Any other code, such as an unfollowed 302, falls through
			// to return the empty string.
			int responseCode = httpRes.getStatusLine().getStatusCode();
			if (HttpStatus.SC_OK == responseCode) {
				String responseStr = EntityUtils.toString(httpRes.getEntity());
				latestAPKUri = parseResponse(responseStr);
				return latestAPKUri;
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return latestAPKUri;
	}

	private static String parseResponse(String responseStr) {
		String apkUriStr = "";
		if (!TextUtils.isEmpty(responseStr)) {
			try {
				JSONObject json = new JSONObject(responseStr);
				// optString gives an empty string when the key is absent. A JSON parse error is
				// swallowed by the catch below, which also leaves the empty string.
				apkUriStr = json.optString(SsoSdkConstants.VALUES_KEY_APKURI);
			} catch (Exception e) {
			}
		}
		return apkUriStr;
	}
}

/*
 * Sends HTTP requests through Apache HttpClient, building a new DefaultHttpClient for each call so
 * no client state is shared between calls. doRequest is the JSON path: it posts through
 * doPostRequest(String, String) and turns only a 200 response into the body string, returning null
 * for any other status. The GET and JSON POST paths do not follow redirects and use 20-second
 * connect and read timeouts. doPostRequest(HttpPost) keeps the client's default redirect handling
 * with 5 and 8 second limits. IO and protocol failures reach the caller as exceptions.
 */
package com.cmcc.migusso.utils;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpUtils {

	/**
	 * 连接超时
	 */
	private final static int CONNECT_TIMEOUT_TIME = 20000;

	/**
	 * 读取超时
	 */
	private final static int SO_TIMEOUT_TIME = 20000;
	/**
	 * Returns the raw response, 3xx statuses included, because redirects are not followed; both
	 * timeouts are in milliseconds.
	 */
	public static HttpResponse doGetRequest(HttpGet get) throws ClientProtocolException,
			IOException {
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpClientParams.setRedirecting(httpParams, false); // 屏蔽重定向
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECT_TIMEOUT_TIME);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, SO_TIMEOUT_TIME);
		LogUtil.info("start request.");
		return httpClient.execute(get);
	}
	/**
	 * Takes a caller-built HttpPost with its entity already set; a 5000 ms connect timeout and an
	 * 8000 ms read timeout are set before the client is created.
	 */
	public static HttpResponse doPostRequest(HttpPost post)
			throws IOException {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
		HttpConnectionParams.setSoTimeout(httpParameters, 8000);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		LogUtil.info("start post request.");
		return httpClient.execute(post);
	}
	/**
	 * Builds the POST from a URL and JSON text and logs both before sending.
	 */
	public static HttpResponse doPostRequest(String url,String content)
			throws ClientProtocolException, IOException {
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpClientParams.setRedirecting(httpParams, false);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		httpClient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECT_TIMEOUT_TIME);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
				SO_TIMEOUT_TIME);
		LogUtil.info("server url is "+url);
		LogUtil.info("request json = "+content);
		HttpPost httpPost = new HttpPost(url);
		// The JSON text is sent as UTF-8 bytes with an application/json content type.
		StringEntity entityRequest = new StringEntity(content, "UTF-8");
		entityRequest.setContentEncoding("UTF-8");
		entityRequest.setContentType("application/json");
		httpPost.setEntity(entityRequest);
		LogUtil.info("start request.");
		return httpClient.execute(httpPost);
	}
	public static String doRequest(String requestUrl, String json)
			throws ClientProtocolException, IOException {
		HttpResponse response = doPostRequest(requestUrl, json);
		int responseCode = response.getStatusLine().getStatusCode();
		LogUtil.info("responseCode = "+responseCode);
		// Only status 200 is read; headers are logged first, then EntityUtils.toString consumes
		// the body stream once.
		if(HttpStatus.SC_OK == responseCode){
			for(Header h : response.getAllHeaders()){
				LogUtil.info(h.getName()+" : "+h.getValue());
			}
			String result = EntityUtils.toString(response.getEntity());
			LogUtil.info("result : "+result);
			return result;
		}
		// Any non-200 status, redirects included, gives null without reading the body, so callers
		// must check for null.
		return null;
	}
}

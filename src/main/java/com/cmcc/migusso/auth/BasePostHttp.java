/*
 * Base class for signed POST requests to the auth server. doRequest checks the network and lets
 * the subclass fill mParams. initParams then turns those params into one header value, and
 * doHttpPost signs that value with RSAUtil. It posts mPostParams as a UTF-8 form body and hands a
 * 200 response to the subclass's doResponse. Failures at each stage reach the caller through
 * Callback as client codes, except the RuntimeException from initParams.
 */
package com.cmcc.migusso.auth;

import android.content.Context;
import android.os.Bundle;

import com.cmcc.migusso.common.HostConfig;
import com.cmcc.migusso.utils.DeviceUtil;
import com.cmcc.migusso.utils.HttpUtils;
import com.cmcc.migusso.utils.LogUtil;
import com.cmcc.migusso.utils.RSAUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * <p>POST请求抽象类. </p>
 */

public abstract class BasePostHttp {
    
    protected Context mContext;
    protected String mAuthType;
    protected String mUname;
    /**
     * Params that go into the signed header. mPostParams below holds the params that go into the
     * form body.
     */
    protected Map<String, String> mParams = new HashMap<String, String>();
    protected Map<String, String> mPostParams = new HashMap<String, String>();
    protected Callback mCallback;
    /**
     * Default URL and header key. The five-argument constructor replaces both.
     */
    protected String mServerUrl = HostConfig.getAuthPath();
    protected String mMethodKey = "Authorization";
    protected String mMethodValue;
    protected String mAppid;

    public BasePostHttp(Context context, String authType, String appid) {
        mContext = context;
        mAuthType = authType;
        mAppid = appid;
    }

    public BasePostHttp(Context context, String authType, String serverUrl, String methodKey, String appid) {
        mContext = context;
        mAuthType = authType;
        mServerUrl = serverUrl;
        mMethodKey = methodKey;
        mAppid = appid;
    }

    /**
     * 请求入口方法.
     */
    public void doRequest(Callback callback) {
        // Stored before the network check, so the no-network result also reaches the caller.
        mCallback = callback;
        
        //检查网络是否可用
        if (!DeviceUtil.hasNetwork(mContext)) {
            callback(AuthnConstants.CLIENT_CODE_NETWORK_DISABLE);
            return;
        }
        
        try {
            //准备请求的参数为CMCC需要的Keyword及value
            doPrepareParams();
            initParams();
            //执行连接请求、获取response
            HttpResponse httpResponse = doHttpPost();
            //根据response去解析result
            if(httpResponse != null){
                doResponse(httpResponse);
        }
        } catch (IOException e) {
            e.printStackTrace();
            callback(AuthnConstants.CLIENT_CODE_NETWORK_ERROR);
        }
    }

    /**
     * 将缺省的AUTH_TYPE-params转化成HTTP Header所需格式
     */
    private void initParams() {
        if (mAuthType == null || mParams == null || mParams.isEmpty()) {
            throw new RuntimeException("mUrl or mParams must not be null or empty");
        }
        StringBuilder sb = new StringBuilder();
        
        sb.append(mAuthType + " ");
        
        // An appid the subclass has already set is kept. The other three entries below are
        // overwritten each time.
        if (!mParams.containsKey("appid")) {
            mParams.put("appid", mAppid);
        }
        mParams.put("apptype", "3");//3为android
        mParams.put("Phone_ID",DeviceUtil.getAndroidId(mContext));
        mParams.put("clientversion", "1.0");
        
        // HashMap order is unspecified, so the order of pairs can vary. The signature covers
        // exactly the string built here.
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key).append("=").append("\"").append(value).append("\"").append(",");
        }
        // Removes the trailing comma. For example, type TYPE with params k1=v1 and k2=v2 gives
        // TYPE k1="v1",k2="v2".
        mMethodValue = new String(sb).substring(0, sb.length() - 1);
    }
    
    /**
     * 发送HTTP POST请求，仅处理HTTP Level层面的业务逻辑
     */
    public HttpResponse doHttpPost() throws IOException {
        // The signature covers the header value's bytes in the platform default charset and is
        // sent as its own "signature" header.
        String signValue = RSAUtil.getInstance(mContext).sign(mMethodValue.getBytes());
        HttpPost httpPost = new HttpPost(mServerUrl);
        LogUtil.info("mUrl : " + mServerUrl);
        httpPost.setHeader(mMethodKey, mMethodValue);
        httpPost.setHeader("signature", signValue);
        
        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        for (Map.Entry<String, String> postParam : mPostParams.entrySet()) {
            paramsList.add(new BasicNameValuePair(postParam.getKey(), postParam.getValue()));
        }
        // An empty mPostParams still sends an empty form body.
        httpPost.setEntity(new UrlEncodedFormEntity(paramsList, "UTF-8"));//设置Post请求参数
        
        //请求
        HttpResponse httpResponse = HttpUtils.doPostRequest(httpPost);
        // A null response and a non-200 status each report their own client code and return null,
        // so doRequest skips doResponse.
        if (httpResponse == null) {
            LogUtil.info("response is null");
            callback(AuthnConstants.CLIENT_CODE_RESPONSE_ISNULL);
            return null;
        }
        int responseCode = httpResponse.getStatusLine().getStatusCode();
        LogUtil.info("responsecode=" + responseCode);
        if(HttpStatus.SC_OK != responseCode) {
            callback(AuthnConstants.CLIENT_CODE_RESPONSE_NO200);
            return null;
        }

        // 打印鉴权服务器返回的所有Header
        printHeader(httpResponse);
        return httpResponse;
    }

    abstract protected void doPrepareParams();

    abstract protected void doResponse(HttpResponse httpResponse);
    
    /**
     * Reports the resultCode header value as is, with no mapping, unlike BaseSSO.parseResult.
     */
    protected void parseResult(HttpResponse httpResponse) {
        Header resultCodeHeader = null;
        String resultCodeStr = "";
        int resultCode = -1;
        if (httpResponse.containsHeader("resultCode")) {
            resultCodeHeader = httpResponse.getHeaders("resultCode")[0];
            resultCodeStr = resultCodeHeader.getValue();
        } else {
            callback(AuthnConstants.CLIENT_CODE_RESPONSE_NO_RESULTCODE);
            return;
        }
        resultCode = Integer.valueOf(resultCodeStr);
        LogUtil.info("resultCode=" + resultCode);
        
        callback(resultCode);
    }
    
    /**
     * Does nothing when no callback was given.
     */
    protected void callback(int resultCode){
        if(mCallback != null){
            Bundle bundle = new Bundle();
            bundle.putInt("resultCode", resultCode);
            mCallback.callback(bundle);
        }
    }
    
    protected void callback(Bundle bundle){
        if(mCallback != null){
            mCallback.callback(bundle);
        }
    }

    public interface Callback {
        public void callback(Bundle bundle);
    }
    
    private void printHeader(HttpResponse httpResponse){
        Header[] headers = httpResponse.getAllHeaders();
        for(Header header : headers){
            LogUtil.info(header.getName());
        }
    }
}

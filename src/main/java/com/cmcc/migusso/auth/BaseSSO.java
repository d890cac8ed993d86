/*
 * Base class for signed GET requests to the auth server. doRequest checks the network and lets the
 * subclass fill mParams. initParams builds a header value of the form TYPE k="v",... and
 * doHandShake signs it and sends it. A 200 response is passed to the subclass's doResponse.
 * Subclasses usually parse with parseResult, which reports only the code, or with
 * parseResultAndKs. On success, parseResultAndKs reads the mac header and the WWW-Authenticate
 * elements and calls the subclass's makeKs. The Boolean that makeKs returns decides whether the
 * caller gets the success Bundle or a MAC error. Every outcome reaches the caller as a Bundle
 * through Callback.
 */
package com.cmcc.migusso.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmcc.migusso.common.HostConfig;
import com.cmcc.migusso.utils.DeviceUtil;
import com.cmcc.migusso.utils.HttpUtils;
import com.cmcc.migusso.utils.LogUtil;
import com.cmcc.migusso.utils.RSAUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

/**
 * <p>单点登陆基类. </p>
 */
public abstract class BaseSSO {
    protected Context mContext;
    protected String mAuthType;
    /**
     * Set from the "username" element in parseResultAndKs and kept on the instance after the
     * request.
     */
    protected String mUname;//由接口返回，后面使用
    protected Map<String, String> mParams = new HashMap<String, String>();
    protected Callback mCallback;
    /**
     * Private, so a subclass can change the URL and header key only through the five-argument
     * constructor.
     */
    private String mServerUrl = HostConfig.getAuthPath();
    private String mMethodKey = "Authorization";
    private String mMethodValue;
    private String mAppid;

    public BaseSSO(Context context, String authType, String appid) {
        mContext = context;
        mAuthType = authType;
        mAppid = appid;
    }
    
    public BaseSSO(Context context, String authType, String serverUrl, String methodKey, String appid) {
        mContext = context;
        mAuthType = authType;
        mServerUrl = serverUrl;
        mMethodKey = methodKey;
        mAppid = appid;
    }

    /**
     * <p>请求入口方法</p>
     * @param callback 结果回调
     */
    public void doRequest(Callback callback) {
        // Stored first, so the no-network result also reaches the caller.
        mCallback = callback;
        if (!DeviceUtil.hasNetwork(mContext)) {
            callback(AuthnConstants.CLIENT_CODE_NETWORK_DISABLE);
            return;
        }
        try {
            // Must run before initParams, which throws if mParams is still empty.
            doPrepareParams();
            initParams();
            //请求
            HttpResponse httpResponse = doHandShake();
            // A null response means doHandShake has already reported why.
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
        
        // A value the subclass has put here wins over the constructor's appid. apptype, Phone_ID
        // and clientversion are overwritten on every call.
        if (!mParams.containsKey("appid")) {//支持appid追加
            mParams.put("appid", mAppid);
        }
        mParams.put("apptype", "3");//3为android
        mParams.put("Phone_ID", DeviceUtil.getAndroidId(mContext));
        mParams.put("clientversion", "1.0");
        
        // HashMap order is unspecified, so the order of pairs can change. The signature is made
        // over exactly this string.
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key).append("=").append("\"").append(value).append("\"").append(",");
        }
        // Removes the trailing comma, giving for example NS encloginid="…",nickname="…",appid="…"
        // in some order.
        mMethodValue = new String(sb).substring(0, sb.length() - 1);
    }
    
    public HttpResponse doHandShake() throws IOException {
        // Signs the header value's bytes in the platform default charset. The signature is sent in
        // the separate "signature" header.
        String signValue = RSAUtil.getInstance(mContext).sign(mMethodValue.getBytes());
        HttpGet httpGet = new HttpGet(mServerUrl);
        LogUtil.info("mUrl : " + mServerUrl);
        httpGet.setHeader(mMethodKey, mMethodValue);
        httpGet.setHeader("signature", signValue);
        
        HttpResponse httpResponse = HttpUtils.doGetRequest(httpGet);
        // A null response and a non-200 status report different client codes. Both return null, so
        // doResponse is skipped.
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
        // A non-numeric resultCode makes Integer.valueOf throw NumberFormatException.
        resultCode = Integer.valueOf(resultCodeStr);
        LogUtil.info("resultCode=" + resultCode);
        
        // Only this one code is remapped. Every other code, success included, is reported
        // unchanged.
        if (AuthnConstants.SERVER_CODE_CACHE_USERNO_EXIST == resultCode) {
            //103203转为103108回调
            resultCode = AuthnConstants.SERVER_CODE_SMS_PASSWORD_ERROR;
        }
        callback(resultCode);
    }
    /**
     * 解析resultCode，成功时根据WWW-Authenticate信息生成ks
     * @param httpResponse
     */
    protected void parseResultAndKs(HttpResponse httpResponse) {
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
        
        // Failure codes end here after exactly one branch below.
        if (AuthnConstants.SERVER_CODE_SUCCESS != resultCode) {
            //103203转为103108回调
            if (AuthnConstants.SERVER_CODE_CACHE_USERNO_EXIST == resultCode) {
                callback(AuthnConstants.SERVER_CODE_SMS_PASSWORD_ERROR);
                //103204时尝试重建ks
            } else if (AuthnConstants.SERVER_CODE_CACHE_RAND_NO_EXIST == resultCode) {
                // Called with all arguments empty. A null result returns with no callback at all.
                // True or false both report the original resultCode.
                Boolean result = makeKs(null, null, 0, null, null, 0, null, null);
                if (result == null) {
                    LogUtil.info("make ks return null, skipping this request");
                    return;
                }
                callback(resultCode);
            } else {
                callback(resultCode);
            }
            return;
        }else {
            //请求成功，得到ks
            Header macHeader = httpResponse.getFirstHeader("mac");
            String mac = macHeader == null ? null : macHeader.getValue();
            if (TextUtils.isEmpty(mac)) {
                LogUtil.info("ks http response no mac info.");
                callback(AuthnConstants.SERVER_CODE_MAC_ERROR);
                return;
            }
            
            String passid = null;
            String pass = null;
            
            String message = null;
            String nonce = null;
            String BTID = null;
            String expiretime = null;
            long lifetime = 0;
            long sqn = 0;
            String authType = "";
            String msisdn = null;
            String email = null;
            // The whole raw header value goes to makeKs as message, while its elements are parsed
            // one by one below.
            Header ksHeader = httpResponse.getHeaders("WWW-Authenticate")[0];
            message = ksHeader.getValue();
            HeaderElement[] heads = ksHeader.getElements();
            
            for (HeaderElement hEle : heads) {
                String name = hEle.getName();
                String value = hEle.getValue();
                // Strips any scheme prefix up to the first space. For example, "Scheme Nonce"
                // becomes "Nonce".
                name = name.substring(name.indexOf(" ") + 1);
                if ("Nonce".equals(name)) {
                    nonce = value;
                } else if ("BTID".equals(name)) {
                    BTID = value;
                } else if ("lifetime".equals(name)) {
                    // A non-numeric lifetime or sqn throws NumberFormatException. When absent,
                    // both stay 0.
                    lifetime = Long.valueOf(value);
                } else if ("expiretime".equals(name)) {
                    expiretime = value;
                } else if ("sqn".equals(name)) {
                    sqn = Long.valueOf(value);
                } else if ("username".equals(name)) {
                    mUname = value;
                } else if ("spassword".equals(name)) {
                    pass = value;
                } else if ("passid".equals(name)) {
                    // "passid" goes to the local passid, which is passed to makeKs and reported
                    // under "passid".
                    passid = value;
                } else if ("authtype".equals(name)) {
                    authType = value;
                } else if ("msisdn".equals(name)) {
                    msisdn = value;
                } else if ("email".equals(name)) {
                    email = value;
                }
            }
            
            Boolean result = null;
            // The mac value is passed as smac. spassword, authtype, msisdn and email go only to
            // the callback, not to makeKs.
            result = makeKs(passid, nonce, lifetime, BTID, expiretime, sqn, message, mac);
            // A null result and a false result lead to the same MAC error code.
            if (result == null) {
                LogUtil.info("make ks return null, skipping this request");
                callback(AuthnConstants.SERVER_CODE_MAC_ERROR);
                return;
            } else if (!result.booleanValue()) {
                callback(AuthnConstants.SERVER_CODE_MAC_ERROR);
                return;
            }
            
            LogUtil.info("make ks successfully, sqn = " + sqn);
            LogUtil.info("resultCode = " + resultCode + ", uname = " + mUname + ", sqn = " + sqn);
            // Reported with the success code. Elements that were not sent stay null in the Bundle,
            // and authType stays "".
            callback(AuthnConstants.SERVER_CODE_SUCCESS, mUname, passid, sqn, pass, authType, msisdn, email);
        }
    }
    
    /**
     * MAKE KS，由子类实现.
     */
    abstract protected Boolean makeKs(String passid, String nonce, long lifetime, String btid, String expiretime, 
                        long sqn, String message, String smac);
    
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
    
    /**
     * Private. Only the success path of parseResultAndKs uses it.
     */
    private void callback(int resultCode, String username, String passid, long sqn, String password, String authType, String msisdn, String email) {
        if(mCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("resultCode", resultCode);
            bundle.putString("username", username);
            bundle.putLong("sqn", sqn);
            bundle.putString("passid", passid);
            bundle.putString("password", password);
            bundle.putString("authType", authType);
            bundle.putString("msisdn", msisdn);
            bundle.putString("email", email);
            mCallback.callback(bundle);
        }
    }
    private void printHeader(HttpResponse httpResponse){
        Header[] headers = httpResponse.getAllHeaders();
        for(Header header : headers){
            LogUtil.info(header.getName());
        }
    }
    
    public interface Callback {
        public void callback(Bundle bundle);
    }
}

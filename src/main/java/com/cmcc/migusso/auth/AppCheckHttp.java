/*
 * Asks the server about one appid and reports the answer as a Bundle. The request is a BaseSSO GET
 * with auth type "CK", the app request path and header key "query". doResponse reads the
 * resultCode header first. On success it picks sourceId, isSipApp, epackage and esign out of the
 * Query-Result header's elements and returns them with the success code. makeKs plays no part in
 * this flow.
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

/**
 * <p>App签名校验请求. </p>
 */

public class AppCheckHttp extends BaseSSO{
    private String mAppid = null;
    
    public AppCheckHttp(Context context, String appid) {
        // The appid goes to the base class and is also kept here. doPrepareParams puts it into
        // mParams, so initParams keeps this value rather than adding its own.
        super(context, "CK", HostConfig.getAppRequestPath(), "query", appid);
        mAppid = appid;
    }

    @Override
    protected void doPrepareParams() {
        mParams.put("appid", mAppid);
    }
    
    @Override
    protected void doResponse(HttpResponse httpResponse) {
        Header resultCodeHeader = null;
        String resultCodeStr = "";
        int resultCode = -1;
        
        if(httpResponse.containsHeader("resultCode")) {
            resultCodeHeader = httpResponse.getHeaders("resultCode")[0];
            resultCodeStr = resultCodeHeader.getValue();
        } else {
            callback(AuthnConstants.CLIENT_CODE_RESPONSE_NO_RESULTCODE);
            return;
        }
        
        // A non-numeric header value makes parseInt throw NumberFormatException, which doRequest
        // does not catch.
        resultCode = Integer.parseInt(resultCodeStr);
        LogUtil.info("resultCode=" + resultCode);

        // Any code other than success is passed on as is, in a Bundle that holds only resultCode.
        if(AuthnConstants.SERVER_CODE_SUCCESS != resultCode) {
            // 请求失败，直接回调
            callback(resultCode);
            return;
        }
        
        // Only the first Query-Result header is read. Its comma-separated elements carry the
        // name=value pairs.
        Header queryResultHeader = httpResponse.getHeaders("Query-Result")[0];
        HeaderElement[] elements = queryResultHeader.getElements();
        String sourceid = "";
        String isSipApp = "";
        String epackage = "";
        String esign = "";
        // 获取鉴权服务器返回信息
        for (HeaderElement headerElement : elements) {
            String name = headerElement.getName();
            String value = headerElement.getValue();
            // Drops everything up to the first space. For example, "Scheme sourceId" becomes
            // "sourceId". A name with no space is unchanged, since indexOf gives -1 and
            // substring(0) returns the whole name.
            name = name.substring(name.indexOf(" ") + 1);
            LogUtil.info("name :" + value);
            if ("sourceId".equals(name)) {
                sourceid = value;
            } else if ("isSipApp".equals(name)) {
                isSipApp = value;
            } else if ("epackage".equals(name)) {
                epackage = value;
            } else if ("esign".equals(name)) {
                esign = value;
            }
        }
        // 如果没有设置，默认为Sip应用
        if(TextUtils.isEmpty(isSipApp)){
            // An absent or empty isSipApp is reported as "1". Other fields left unset are reported
            // as "".
            isSipApp = "1";
        }
        
        LogUtil.info("procAppSignCheck, resultCode = " + resultCode + ", sourceId = " + sourceid + ", isSipApp = " + isSipApp + ", epackage = " + epackage + ", esign = " + esign);
        callback(AuthnConstants.SERVER_CODE_SUCCESS, sourceid, isSipApp, epackage, esign);
    }

    @Override
    protected Boolean makeKs(String passid, String nonce, long lifetime, String btid, String expiretime, long sqn, String message, String smac) {
        // Never called in this class, because doResponse does not use parseResultAndKs.
        return false;
    }
    
    /**
     * The Bundle keys are lower-case ("sourceid", "issipapp") and differ from the header element
     * names.
     */
    private void callback(int resultCode, String sourceid, String isSipApp, String epackage, String esign) {
        if(mCallback != null) {
            Bundle result = new Bundle();
            result.putInt("resultCode", resultCode);
            result.putString("sourceid", sourceid);
            result.putString("issipapp", isSipApp);
            result.putString("epackage", epackage);
            result.putString("esign", esign);
            mCallback.callback(result);
        }
    }
}

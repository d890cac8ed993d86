/*
 * Sends a signed GET to the user-manage path with auth type "BD" and header name "UserManage",
 * carrying the RSA-encrypted login name, the RSA-encrypted new number and the plain verification
 * code. BaseSSO.doRequest calls doPrepareParams, then builds and signs the header, and doResponse
 * hands the response to parseResult, which maps 103203 to 103108.
 */
package com.cmcc.migusso.auth;

import android.content.Context;

import com.cmcc.migusso.common.HostConfig;
import com.cmcc.migusso.utils.RSAUtil;

import org.apache.http.HttpResponse;

/**
 * <p>绑定新号码请求. </p>
 * 签名：RSA 
 */

public class BindNewPhoneHttp extends BaseSSO{
    private String userName;//登录账号
    private String encUserName;//加密后的登录账号
    private String newPhoneNum;//新手机号
    private String encNewPhoneNum;//加密后的新手机号
    private String validCode;//验证码
    
    /**
     * The user name and the new number are RSA-encrypted once, in the constructor. Only the
     * encrypted values and the code are sent.
     */
    public BindNewPhoneHttp(Context context, String userName,
                  String newPhoneNum, String validCode, String appid) {
        super(context, "BD", HostConfig.getUserManagePath(), "UserManage", appid);
        this.userName = userName;
        // The encryption reads mContext, which the super call has just set, so these lines must
        // stay after it.
        this.encUserName = RSAUtil.getInstance(mContext).byPublicKeyEncrypt(userName);
        this.newPhoneNum = newPhoneNum;
        this.encNewPhoneNum = RSAUtil.getInstance(mContext).byPublicKeyEncrypt(newPhoneNum);
        this.validCode = validCode;
    }

    @Override
    protected void doPrepareParams() {
        mParams.put("encID", encUserName);
        mParams.put("encmsisdnNew", encNewPhoneNum);
        // The code is sent as given, and initParams then adds appid, apptype, Phone_ID and
        // clientversion to these three keys.
        mParams.put("validcode", validCode);
    }

    @Override
    protected void doResponse(HttpResponse httpResponse) {
        parseResult(httpResponse);
    }

    @Override
    protected Boolean makeKs(String passid, String nonce, long lifetime,
                                String btid, String expiretime, long sqn,
                                String message, String smac) {
        return false;
    }
}

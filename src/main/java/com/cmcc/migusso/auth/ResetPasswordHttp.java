/*
 * Resets a password through the UserManage RP command, built the same way as registration. The new
 * password is RSA-encrypted once in the constructor. doPrepareParams sends it with the plain phone
 * number and verification code, and the result is parsed without deriving a key.
 */
package com.cmcc.migusso.auth;

import android.content.Context;

import com.cmcc.migusso.common.HostConfig;
import com.cmcc.migusso.utils.RSAUtil;

import org.apache.http.HttpResponse;

public class ResetPasswordHttp extends BaseSSO {
    private String mPhoneNo;
    private String mEncPassword;
    private String mValidCode;

    public ResetPasswordHttp(Context context, String phoneNo, String password, String validCode, String appid) {
        super(context, "RP", HostConfig.getUserManagePath(), "UserManage",appid);
        this.mPhoneNo = phoneNo;
        this.mEncPassword = RSAUtil.getInstance(mContext).byPublicKeyEncrypt(password);
        this.mValidCode = validCode;
    }

    @Override
    protected void doPrepareParams() {
        mParams.put("msisdn", mPhoneNo);
        mParams.put("encpasswd", mEncPassword);
        mParams.put("validcode", mValidCode);
    }

    @Override
    protected void doResponse(HttpResponse response) {
        parseResult(response);
    }

    /**
     * No key material comes from a reset, so false is returned whatever the arguments are.
     */
    @Override
    protected Boolean makeKs(String passid, String nonce, long lifetime, String btid,
                             String kstl, long sqn, String impi, String mac) {
        return false;
    }
}

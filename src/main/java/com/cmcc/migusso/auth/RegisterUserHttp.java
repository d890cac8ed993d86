/*
 * Registers a phone number through the UserManage RG command. The password is RSA-encrypted at
 * construction and sent with the plain number and verification code. The response goes through
 * parseResult only, and makeKs returns false because registration yields no key.
 */
package com.cmcc.migusso.auth;

import android.content.Context;

import com.cmcc.migusso.common.HostConfig;
import com.cmcc.migusso.utils.RSAUtil;

import org.apache.http.HttpResponse;

public class RegisterUserHttp extends BaseSSO {
    private String mPhoneNo;
    private String mEncPassword;
    private String mValidCode;

    /**
     * Encryption happens once here, so only the encrypted password is kept in a field.
     */
    public RegisterUserHttp(Context context, String phoneNo, String password, String validCode, String appid) {
        super(context, "RG", HostConfig.getUserManagePath(), "UserManage",appid);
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

    @Override
    protected Boolean makeKs(String noNeedParam1, String noNeedParam2, long noNeedParam3, String noNeedParam4,
                             String noNeedParam5, long noNeedParam6, String noNeedParam7, String noNeedParam8) {
        return false;
    }
}

/*
 * Queries a user's profile through the UserManage QU command. The login id is RSA-encrypted with
 * the public key at construction and sent as encloginid. doResponse turns the response headers
 * into a Bundle for the caller's callback. Phone and email arrive RSA-encrypted and are decrypted
 * with the private key, while the nickname arrives Base64-encoded.
 */
package com.cmcc.migusso.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmcc.migusso.common.HostConfig;
import com.cmcc.migusso.utils.Base64Utils;
import com.cmcc.migusso.utils.LogUtil;
import com.cmcc.migusso.utils.RSAUtil;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * call UserManage:QU to querying user info
 */
public class QueryUserInfoHttp extends BaseSSO {
    private String mUserName;

    /**
     * login id encrypted with the RSA public key
     */
    private String encUserName;

    public QueryUserInfoHttp(Context context, String username, String appid) {
        super(context, "QU", HostConfig.getUserManagePath(), "UserManage", appid);
        this.mUserName = username;
        this.encUserName = RSAUtil.getInstance(mContext).byPublicKeyEncrypt(username);
    }

    @Override
    protected void doPrepareParams() {
        mParams.put("encloginid", encUserName);
    }

    @Override
    protected void doResponse(HttpResponse response) {
        // Without a resultCode header, the client-side code is reported instead. A non-numeric
        // header makes Integer.valueOf throw out of this method.
        if (!response.containsHeader("resultCode")) {
            callback(AuthnConstants.CLIENT_CODE_RESPONSE_NO_RESULTCODE);
            return;
        }
        int resultCode = Integer.valueOf(response.getHeaders("resultCode")[0].getValue());
        LogUtil.info("resultCode=" + resultCode);

        // Server failures are passed on unchanged, with no profile fields.
        if (AuthnConstants.SERVER_CODE_SUCCESS != resultCode) {
            callback(resultCode);
            return;
        }

        String queryInfo = response.getHeaders("Query-Result")[0].getValue();

        String avatar = "";
        String nickname = "";
        String msisdn = "";
        String email = "";
        String implicit = "";
        // A parse failure leaves the remaining fields as empty strings and still reports success.
        // Encrypted fields are decrypted only when present, so a missing email stays empty. The
        // decoded nickname bytes are read with the platform default charset.
        try {
            JSONObject userJsonObject = new JSONObject(queryInfo);
            nickname = new String(Base64Utils.decode(userJsonObject.optString("nickname")));
            avatar = userJsonObject.optString("avatar");
            implicit = userJsonObject.optString("implicit");

            String encmsisdn = userJsonObject.optString("msisdn");
            String encemail = userJsonObject.optString("email");

            if (!TextUtils.isEmpty(encmsisdn)) {
                msisdn = RSAUtil.getInstance(mContext).byPrivateKeyDecrypt(userJsonObject.optString("msisdn"));
            }
            if (!TextUtils.isEmpty(encemail)) {
                email = RSAUtil.getInstance(mContext).byPrivateKeyDecrypt(userJsonObject.optString("email"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Nothing is delivered when no callback was set.
        if (null != mCallback) {
            Bundle values = new Bundle();
            values.putInt("resultCode", resultCode);
            values.putString("avatar", avatar);
            values.putString("nickname", nickname);
            values.putString("msisdn", msisdn);
            values.putString("email", email);
            values.putString("implicit", implicit);
            mCallback.callback(values);
        }
    }

    /**
     * Profile queries derive no key, so this returns null rather than a Boolean value.
     */
    @Override
    protected Boolean makeKs(String noNeedParam1, String noNeedParam2, long noNeedParam3, String noNeedParam4,
                             String noNeedParam5, long noNeedParam6, String noNeedParam7, String noNeedParam8) {
        return null;
    }
}

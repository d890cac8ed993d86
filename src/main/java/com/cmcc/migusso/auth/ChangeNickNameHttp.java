/*
 * Sends a nickname change as a BaseSSO GET with auth type "NS", the user management path and
 * header key "UserManage". At construction the login id is encrypted with RSAUtil's public key and
 * the nickname is Base64-encoded. These two values become the header params. The reply is reported
 * through parseResult as a result code only.
 */
package com.cmcc.migusso.auth;

import android.content.Context;

import com.cmcc.migusso.common.HostConfig;
import com.cmcc.migusso.utils.Base64Utils;
import com.cmcc.migusso.utils.RSAUtil;

import org.apache.http.HttpResponse;

/**
 * <p>更改用户昵称请求. </p>
 * <p/>
 * 签名：RSA
 */
public class ChangeNickNameHttp extends BaseSSO {
    private String mUserName;//登录账号
    private String encUserName;//加密后的登录账号
    private String mNickName;//昵称
    private String mBase64Nick;//昵称Base64

    /**
     * <p>仅调用父类构造方法。</p>
     */
    public ChangeNickNameHttp(Context context, String authType, String appid) {
        super(context, authType, appid);
    }

    public ChangeNickNameHttp(Context context, String userName, String nickName, String appid) {
        super(context, "NS", HostConfig.getUserManagePath(), "UserManage", appid);
        mUserName = userName;
        encUserName = RSAUtil.getInstance(mContext).byPublicKeyEncrypt(userName);
        mNickName = nickName;
        // getBytes uses the platform default charset, so the Base64 text depends on it.
        mBase64Nick = Base64Utils.encode(nickName.getBytes());
    }

    @Override
    protected void doPrepareParams() {
        mParams.put("encloginid", encUserName);
        mParams.put("nickname", mBase64Nick);
    }

    @Override
    protected void doResponse(HttpResponse httpResponse) {
        parseResult(httpResponse);
    }

    @Override
    protected Boolean makeKs(String passid, String nonce, long lifetime, String btid, String expiretime,
                             long sqn, String message, String smac) {
        // Reached only through parseResultAndKs, which this class does not call.
        return null;
    }

}

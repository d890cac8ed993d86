/*
 * Runs password login (UP). The constructor RSA-encrypts the password and draws a fresh client
 * nonce. doPrepareParams sends both, encrypted, along with the plain username. makeKs combines
 * that same nonce with the server's nonce and an HA1 hash of the password in the native key
 * derivation.
 */
package com.cmcc.migusso.auth;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.migusso.utils.EncUtil;
import com.cmcc.migusso.utils.LogUtil;
import com.cmcc.migusso.utils.RSAUtil;

import org.apache.http.HttpResponse;

import java.security.SecureRandom;

public class QuickHttp extends BaseSSO {
    private String mPassword;
    private String mEncPassword;
    private String mIsSipApp;
    private String mCnonceKek;
    public QuickHttp(Context context, String userName, String passWord, String isSipApp, String appid) {
        super(context, "UP", appid);
        mUname = userName;
        mPassword = passWord;
        mEncPassword = RSAUtil.getInstance(mContext).byPublicKeyEncrypt(passWord);
        mCnonceKek = newCnonce();
        mIsSipApp = isSipApp;
    }

    /**
     * Hex-encodes 16 SecureRandom bytes into 32 characters and hashes that text with
     * EncUtil.toMd5. One nonce is made per instance, so the request and the key derivation see the
     * same value.
     */
    private static String newCnonce() {
        byte[] seed = new byte[16];
        new SecureRandom().nextBytes(seed);
        StringBuilder sb = new StringBuilder();
        for (byte b : seed) {
            sb.append(String.format("%02x", b));
        }
        return EncUtil.toMd5(sb.toString());
    }

    @Override
    protected void doResponse(HttpResponse response) {
        parseResultAndKs(response);
    }

    @Override
    protected Boolean makeKs(String ksuid, String nonce, long lifetime, String btid, String expiretime, long sqn,
                             String impi, String smac) {
        // An empty server nonce means no key can be derived, so false is returned before any
        // hashing.
        if (TextUtils.isEmpty(nonce)) {
            LogUtil.info("nonce is null");
            return false;
        }

        //根据用户的密码生成ha1
        String ha1 = EncUtil.toMd5(mUname + ":idmp.chinamobile.com:" + mPassword);
        LogUtil.info("result : nonce="+nonce+",cnonce="+mCnonceKek+",btid="+btid+
                ",mac="+smac+",kslifetime="+lifetime+",sqn="+sqn);
        // The cnonce passed here must be the one sent encrypted in doPrepareParams. The native
        // result is returned as it is.
        return KeyHandlerNative.getKeyByUPwd(ksuid, ha1, nonce, mCnonceKek, lifetime, btid, sqn, impi, smac);
    }


    @Override
    protected void doPrepareParams() {
        mParams.put("username", mUname);
        mParams.put("enccnonce", RSAUtil.getInstance(mContext).byPublicKeyEncrypt(mCnonceKek));
        mParams.put("encpasswd", mEncPassword);
        mParams.put("isSipApp", mIsSipApp);

    }
}

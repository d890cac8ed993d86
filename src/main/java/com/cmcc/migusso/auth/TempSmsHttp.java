/*
 * Logs in with a one-time SMS code (DUP). The username, the code and an RSA-encrypted fresh client
 * nonce go in the request. makeKs feeds an HA1 hash built from the code, together with that same
 * nonce, to the native key derivation. It mirrors the password login with the code in the
 * password's place, except that the code itself is sent unencrypted.
 */
package com.cmcc.migusso.auth;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.migusso.utils.EncUtil;
import com.cmcc.migusso.utils.LogUtil;
import com.cmcc.migusso.utils.RSAUtil;

import org.apache.http.HttpResponse;

import java.security.SecureRandom;

public class TempSmsHttp extends BaseSSO {
    private String mSmsCode;
    private String mIsSipApp;
    private String mCnonceKek;

    public TempSmsHttp(Context context, String userName, String smsCode, String isSipApp, String appid) {
        super(context, "DUP", appid);
        mUname = userName;
        mSmsCode = smsCode;
        mIsSipApp = isSipApp;
        mCnonceKek = newCnonce();
    }

    /**
     * Same nonce recipe as the other logins: 16 random bytes written as 32 hex characters, hashed
     * by EncUtil.toMd5, and created once per instance.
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
    protected void doPrepareParams() {
        mParams.put("username", mUname);
        mParams.put("verificationcode", mSmsCode);
        mParams.put("enccnonce", RSAUtil.getInstance(mContext).byPublicKeyEncrypt(mCnonceKek));
        mParams.put("isSipApp", mIsSipApp);
    }

    @Override
    protected void doResponse(HttpResponse response) {
        parseResultAndKs(response);
    }

    @Override
    protected Boolean makeKs(String passid, String nonce, long lifetime, String btid,
                             String kstl, long sqn, String impi, String mac) {
        // An empty server nonce stops the derivation with false before any hashing.
        if (TextUtils.isEmpty(nonce)) {
            LogUtil.info("nonce is null");
            return false;
        }
        //ha1 is built from the sms code in place of the password
        String ha1 = EncUtil.toMd5(mUname + ":idmp.chinamobile.com:" + mSmsCode);
        LogUtil.info("result : nonce=" + nonce + ",cnonce="+mCnonceKek+",btid="+btid+
                ",mac="+mac+",kslifetime="+lifetime);
        return KeyHandlerNative.getKeyByUSmsCode(passid, ha1, nonce, mCnonceKek, lifetime, btid,
                sqn, impi, mac);
    }
}

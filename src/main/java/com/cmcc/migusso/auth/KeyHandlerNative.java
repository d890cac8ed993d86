/*
 * Java front end to the native khmigu library. The static block loads the library the first time
 * the class is used, so every method depends on that load. The public methods MD5-hash the realm
 * or passid before the native call, log what they do, and turn native results into booleans, a
 * token string or decoded secrets.
 */
package com.cmcc.migusso.auth;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.migusso.utils.EncUtil;
import com.cmcc.migusso.utils.LogUtil;
import com.cmcc.migusso.utils.base64.BASE64Decoder;

public class KeyHandlerNative {

    static {
        // If the library cannot be loaded, an error is thrown at the first use of the class and
        // none of the native methods below can run.
        System.loadLibrary("khmigu");
    }

    public static void initNativeEnv(String contextPath) {
        LogUtil.debug("initNativeEnv: " + contextPath);
        initNative(contextPath);
    }

    public static void cleanAllUserInfo() {
        deleteAllUserInfoNative();
    }

    /**
     * Native entries are addressed by the MD5 of the passid, the same hash getKeyByUPwd and
     * getKeyByUSmsCode pass in.
     */
    public static void deleteUserInfo(String passid) {
        deleteUserInfoNative(EncUtil.toMd5(passid));
    }

    /**
     * Looks up the passid for the user, then calls native code with the passid's MD5 as key and
     * the passid itself as the second argument. Returns null when the native result is null,
     * empty or the string "null".
     */
    public static String getToken(Context context, String username, String sourceId, long sqn) {
        LogUtil.info("uname[" + username + "], sourceid[" + sourceId + "], sqn[" + sqn + "].");

        String s = LoginInfo.getPassidByUsername(context, username);

        // Only whether a passid was found is logged; its value is masked as ***.
        LogUtil.info("passid[" + (s == null ? "null" : "***") + "]");

        s = getTokenNative(EncUtil.toMd5(s), s, sourceId, sqn);

        LogUtil.info("token[" + (s == null ? "null" : "***") + "].");

        // A native result of null, "" or the text "null" all give null. Otherwise "abc1" becomes
        // "abc", and a one-character result becomes an empty string.
        if (!TextUtils.isEmpty(s) && !"null".equals(s)) {
            // drop the trailing character returned by the native layer
            return s.substring(0, s.length() - 1);
        } else {
            return null;
        }
    }

    /**
     * This and the next two methods share one shape: the realm is MD5-hashed, every other argument
     * passes through as given, and the native boolean is returned directly.
     */
    public static boolean getKeyByHTTPSms(String realm, String nonce, String cnonce, long lifetime,
            String btid, long sqn, String message, String mac) {
        return generateKeyHTTPSms(EncUtil.toMd5(realm), nonce, cnonce, lifetime, btid,
                sqn, message, mac);
    }

    public static boolean getKeyByWap(String realm, String nonce, String cnonce, long lifetime,
            String btid, long sqn, String message, String mac) {
        return generateKeyWap(EncUtil.toMd5(realm), nonce, cnonce, lifetime, btid, sqn, message,
                mac);
    }

    public static boolean getKeyByGBA(String realm, String nonce, String cnonce, long lifetime,
            String btid, long sqn, String message, String mac) {
        return generateKeyGBA(EncUtil.toMd5(realm), nonce, cnonce, lifetime, btid, sqn, message, mac);

    }

    /**
     * Password and SMS-code logins share one native routine and differ only in the credential
     * the caller hashes into ha1. Arguments: the passid (its MD5 is the realm), ha1, the server
     * nonce, then the client cnonce.
     */
    public static boolean getKeyByUPwd(String passid, String ha1, String nonce, String cnonce,
                                       long kslife, String btid, long sqn, String message, String smac) {
        return generateKeyHTTPNative(EncUtil.toMd5(passid), ha1, nonce, cnonce, kslife, btid, sqn, message, smac);
    }

    /**
     * Makes the same native call with the same arguments as getKeyByUPwd; the two methods differ
     * only in name.
     */
    public static boolean getKeyByUSmsCode(String passid, String ha1, String nonce, String cnonce,
            long kslife, String btid, long sqn, String message, String smac) {
        return generateKeyHTTPNative(EncUtil.toMd5(passid), ha1, nonce, cnonce, kslife, btid, sqn, message, smac);
    }

    /**
     * Levels 1 to 13 each select one native getter, with 10 to 13 using the A to D getters. Its
     * Base64 text is decoded and turned into a String with the platform default charset. Any other
     * level, or any exception while fetching or decoding, returns null.
     */
    public static String getSecret(int level) {
        BASE64Decoder basedecode = new BASE64Decoder();

        String ss1 = null;
        try {
            switch (level) {

            case 1:
                ss1 = new String(basedecode.decodeBuffer(getSecret1()));
                break;
            case 2:
                ss1 = new String(basedecode.decodeBuffer(getSecret2()));
                break;
            case 3:
                ss1 = new String(basedecode.decodeBuffer(getSecret3()));
                break;
            case 4:
                ss1 = new String(basedecode.decodeBuffer(getSecret4()));
                break;
            case 5:
                ss1 = new String(basedecode.decodeBuffer(getSecret5()));
                break;
            case 6:
                ss1 = new String(basedecode.decodeBuffer(getSecret6()));
                break;
            case 7:
                ss1 = new String(basedecode.decodeBuffer(getSecret7()));
                break;
            case 8:
                ss1 = new String(basedecode.decodeBuffer(getSecret8()));
                break;
            case 9:
                ss1 = new String(basedecode.decodeBuffer(getSecret9()));
                break;
            case 10:
                ss1 = new String(basedecode.decodeBuffer(getSecretA()));
                break;
            case 11:
                ss1 = new String(basedecode.decodeBuffer(getSecretB()));
                break;
            case 12:
                ss1 = new String(basedecode.decodeBuffer(getSecretC()));
                break;
            case 13:
                ss1 = new String(basedecode.decodeBuffer(getSecretD()));
                break;
            default:
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        return ss1;
    }

    private static native void initNative(String contextPath);

    private static native void deleteAllUserInfoNative();

    /**
     * Realm parameters in the declarations below receive the MD5 values computed by the public
     * wrappers that call them.
     */
    private static native boolean deleteUserInfoNative(String realm);

    private static native String getTokenNative(String realm, String passid, String sourceId,
            long sqn);

    private static native boolean generateKeyHTTPNative(String realm, String ha1, String nonce,
            String cnonce, long lifetime, String btid, long sqn, String message, String mac);

    private static native boolean generateKeyWap(String realm, String nonce, String cnonce,
            long lifetime, String btid, long sqn, String message, String mac);

    private static native boolean generateKeyGBA(String realm, String nonce, String cnonce,
            long lifetime, String btid, long sqn, String message, String mac);

    private static native boolean generateKeyHTTPSms(String realm, String nonce, String cnonce,
            long lifetime, String btid, long sqn, String message, String mac);

    private static native boolean generateKeySMSSms(String realm, String nonce, String cnonce,
            long lifetime, String btid, long sqn, String message, String mac);

    /**
     * Each of these getters returns Base64 text that getSecret decodes; only getSecret calls them.
     */
    private static native String getSecret1();

    private static native String getSecret2();

    private static native String getSecret3();

    private static native String getSecret4();

    private static native String getSecret5();

    private static native String getSecret6();

    private static native String getSecret7();

    private static native String getSecret8();

    private static native String getSecret9();

    private static native String getSecretA();

    private static native String getSecretB();

    private static native String getSecretC();

    private static native String getSecretD();

}

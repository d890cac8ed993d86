package com.cmcc.migusso.auth;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.migusso.utils.EncUtil;
import com.cmcc.migusso.utils.LogUtil;
import com.cmcc.migusso.utils.base64.BASE64Decoder;

/**
 * Java entry points to the native library "khmigu", loaded when the class is first initialised. A
 * missing library therefore fails on first use with UnsatisfiedLinkError. Usernames, passids and
 * realms are MD5-hashed before crossing into native code.
 */
public class KeyHandlerNative {

    static {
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
    public static void deleteUserInfo(String username) {
        deleteUserInfoNative(EncUtil.toMd5(username));
    }

    /**
     * Looks up the passid for the user, then calls native code with the passid's MD5 as key and
     * the passid itself as the password argument. Returns null when the native result is null,
     * empty or the string "null".
     */
    public static String getToken(Context context, String username, String response, long hs) {
        LogUtil.info("uname[" + username + "], sourceid[" + response + "], sqn[" + hs + "].");

        String s = LoginInfo.getPassidByUsername(context, username);

        LogUtil.info("passid[" + (s == null ? "null" : "***") + "]");

        s = getTokenNative(EncUtil.toMd5(s), s, response, hs);

        LogUtil.info("token[" + (s == null ? "null" : "***") + "].");

        // Example: a native result of "tok1X" yields "tok1".
        if (!TextUtils.isEmpty(s) && !"null".equals(s)) {
            // drop the trailing character returned by the native layer
            return s.substring(0, s.length() - 1);
        } else {
            return null;
        }
    }

    /**
     * Only the realm is hashed; every other argument passes through in the same order.
     */
    public static boolean getKeyByHTTPSms(String realm, String hs, String randnum, long etime,
            String un, long keylevel, String resverd, String bkc) {
        return generateKeyHTTPSms(EncUtil.toMd5(realm), hs, randnum, etime, un,
                keylevel, resverd, bkc);
    }

    public static boolean getKeyByWap(String realm, String hs, String randnum, long keylife,
            String appid, long keylevel, String ati, String isCarrierPhone) {
        return generateKeyWap(EncUtil.toMd5(realm), hs, randnum, keylife, appid, keylevel, ati,
                isCarrierPhone);
    }

    public static boolean getKeyByGBA(String realm, String hs, String randnum, long etime,
            String un, long keylevel, String resverd, String bkc) {
        return generateKeyGBA(EncUtil.toMd5(realm), hs, randnum, etime, un, keylevel, resverd, bkc);

    }

    /**
     * Password and SMS-code logins share one native routine and differ only in the credential
     * argument. The native parameter names do not match what is passed: username hash, ha1, nonce,
     * then the credential.
     */
    public static boolean getKeyByUPwd(String username, String ha1, String nonce, String password,
                                       long kslife, String btid, long sqn, String message, String smac) {
        return generateKeyHTTPNative(EncUtil.toMd5(username), ha1, nonce, password, kslife, btid, sqn, message, smac);
    }

    public static boolean getKeyByUSmsCode(String username, String ha1, String nonce, String sms,
            long kslife, String btid, long sqn, String message, String smac) {
        return generateKeyHTTPNative(EncUtil.toMd5(username), ha1, nonce, sms, kslife, btid, sqn, message, smac);
    }

    /**
     * Levels 1 to 13 map to getSecret1 through getSecret9 and getSecretA through getSecretD. Any
     * other level, or a decode failure, returns null. Decoded bytes become a String in the
     * platform default charset.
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

    private static native boolean deleteUserInfoNative(String username);

    private static native String getTokenNative(String username, String password, String response,
            long hs);

    private static native boolean generateKeyHTTPNative(String realm, String hs, String randnum,
            String response, long etime, String un, long keylevel, String resverd, String bkc);

    private static native boolean generateKeyWap(String realm, String hs, String randnum,
            long keylife, String appid, long keylevel, String ati, String isCarrierPhone);

    /**
     * Same signature as generateKeyHTTPSms, so the compiler cannot catch a call routed to the
     * wrong one.
     */
    private static native boolean generateKeyGBA(String realm, String hs, String randnum,
            long keylife, String appid, long keylevel, String nat, String spi);

    private static native boolean generateKeyHTTPSms(String realm, String hs, String randnum,
            long keylife, String appid, long keylevel, String nat, String spi);

    private static native boolean generateKeySMSSms(String realm, String hs, String randnum,
            long keylife, String appid, long keylevel, String nat, String spi);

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

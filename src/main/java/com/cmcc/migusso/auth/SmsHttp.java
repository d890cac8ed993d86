/*
 * Runs data-SMS login (HS). Before the HTTP request, it sends a binary SMS carrying a fresh client
 * nonce. The request then carries the same nonce twice: plain as rand and RSA-encrypted as
 * encckek. If the SMS cannot be sent, the caller gets CLIENT_CODE_DATA_SMS_FAILED and no HTTP
 * request is made. When the server's nonce comes back, makeKs hands it and the client nonce to the
 * native HTTP-SMS key derivation.
 */
package com.cmcc.migusso.auth;

import android.content.Context;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.cmcc.migusso.common.HostConfig;
import com.cmcc.migusso.utils.EncUtil;
import com.cmcc.migusso.utils.LogUtil;
import com.cmcc.migusso.utils.RSAUtil;
import com.cmcc.migusso.utils.StringUtils;

import org.apache.http.HttpResponse;

import java.security.SecureRandom;

/**
 * DataSms 功能
 */
public class SmsHttp extends BaseSSO {
    private String mIsSipApp;
    private String mCnonceKek;
    /**
     * Sent as the count parameter and shown in the makeKs log lines.
     */
    private Integer mCount = 0;

    public SmsHttp(Context context, String isSipApp, String appid) {
        super(context, "HS", appid);
        this.mIsSipApp = isSipApp;
        this.mCnonceKek = newCnonce();
    }

    private static String newCnonce() {
        byte[] seed = new byte[16];
        new SecureRandom().nextBytes(seed);
        StringBuilder sb = new StringBuilder();
        for (byte b : seed) {
            sb.append(String.format("%02x", b));
        }
        return EncUtil.toMd5(sb.toString());
    }

    /**
     * This class's own field, set before the SMS send so that a send failure can be reported. The
     * same callback is also passed on to the base request.
     */
    private Callback mCallback = null;

    @Override
    public void doRequest(Callback callback) {
        mCallback = callback;
        if (!sendDataSMS()) {
            if (null != mCallback) {
                Bundle values = new Bundle();
                values.putInt("resultCode", AuthnConstants.CLIENT_CODE_DATA_SMS_FAILED);
                mCallback.callback(values);
            }
            return;
        }
        super.doRequest(callback);
    }

    @Override
    protected void doPrepareParams() {
        mParams.put("rand", mCnonceKek);
        //encrypt cnonce by RSA using public key
        mParams.put("encckek", RSAUtil.getInstance(mContext).byPublicKeyEncrypt(mCnonceKek));
        mParams.put("isSipApp", mIsSipApp);
        mParams.put("count", mCount + "");
    }

    /**
     * Layout is one fixed lead byte, then the cnonce bytes, then exactly 20 header bytes, in a
     * buffer of 21 plus the cnonce length; a 32-character cnonce gives 53 bytes. A header encoding
     * shorter than 20 bytes makes the copy throw, which is reported as false.
     */
    private boolean sendDataSMS() {
        try {
            LogUtil.info(" smshttp sendDataSMS, " + Thread.currentThread().getName());
            SmsManager sm = SmsManager.getDefault();
            byte[] content = mCnonceKek.getBytes();
            byte[] con = new byte[8 + 1 + content.length + 12];
            con[0] = (byte) 0x30;
            int i = 1;
            System.arraycopy(content, 0, con, i, content.length);

            // message header
            String header = "[中移统一认证]";
            byte[] headerByte = header.getBytes();
            System.arraycopy(headerByte, 0, con, i + content.length, 20);

            // With null sent and delivery intents there is no delivery report, so true only means
            // the call did not throw.
            sm.sendDataMessage(HostConfig.getDataSmsDest(), null, HostConfig.getDataSmsPort(), con, null, null);
            LogUtil.info("des address :" + HostConfig.getDataSmsDest() + ",data content:" + StringUtils.bytesToString(con));
        } catch (Exception e) {
            LogUtil.info(" smshttp sendDataSMS, smsmanager is null.");
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    protected void doResponse(HttpResponse response) {
        parseResultAndKs(response);
    }

    @Override
    protected Boolean makeKs(String passid, String nonce, long lifetime, String btid,
                             String kstl, long sqn, String impi, String mac) {
        // An empty nonce is the failed-try case; mCount only labels the log line.
        if (TextUtils.isEmpty(nonce)) {
            LogUtil.info("try " + mCount + "th time, FAIL");
            return false;
        } else {
            LogUtil.info("try " + mCount + "th time, SUCCESS");
        }

        return KeyHandlerNative.getKeyByHTTPSms(passid, nonce, mCnonceKek, lifetime, btid,
                sqn, impi, mac);
    }
}

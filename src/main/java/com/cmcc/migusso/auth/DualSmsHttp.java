/*
 * Runs an SMS-based login on a chosen SIM around one random cnonce, the MD5 of a fresh UUID, made
 * once per instance. That cnonce is sent as a binary data SMS, then sent again in the HTTP
 * parameters, both plain as rand and RSA-encrypted as encckek. makeKs later passes the same cnonce
 * with the server's values to KeyHandlerNative.getKeyByHTTPSms. doRequest must send the SMS before
 * the HTTP request starts, and the response is handed to parseResultAndKs.
 */
package com.cmcc.migusso.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmcc.migusso.dualsim.DoubleSimOperator;
import com.cmcc.migusso.utils.EncUtil;
import com.cmcc.migusso.utils.RSAUtil;

import java.lang.reflect.Method;
import java.util.UUID;

import org.apache.http.HttpResponse;

public class DualSmsHttp extends BaseSSO {

    private String mIsSipApp;
    private String mCnonceKek;
    boolean bneedhs = true;
    Class<?> smsManagerClass = null;
    Method sendDataMessage = null;
    private Integer mCount = 0;

    private BaseSSO.Callback mCallback = null;

    public DualSmsHttp(Context context, String isSipApp, String appid) {
        super(context, "HS", appid);
        mIsSipApp = isSipApp;
        mCnonceKek = EncUtil.toMd5(UUID.randomUUID().toString());
        mCount = 0;
    }

    public void doRequest(BaseSSO.Callback callback, int simid, String dualSmsApp) {
        mCallback = callback;
        // A failed send, including a null dualSmsApp, ends the flow with
        // CLIENT_CODE_DATA_SMS_FAILED and no HTTP request. When the callback is null, the failure
        // is not reported and the request still goes ahead.
        if (!sendDualDataSms(simid, dualSmsApp) && mCallback != null) {

            Bundle values = new Bundle();
            values.putInt("resultCode", AuthnConstants.CLIENT_CODE_DATA_SMS_FAILED);
            mCallback.callback(values);
            return;
        }
        super.doRequest(callback);
    }

    @Override
    protected void doPrepareParams() {

        mParams.put("rand", mCnonceKek);
        mParams.put("encckek", RSAUtil.getInstance(mContext).byPublicKeyEncrypt(mCnonceKek));
        mParams.put("isSipApp", mIsSipApp);

    }

    @Override
    protected void doResponse(HttpResponse response) {

        parseResultAndKs(response);
    }

    @Override
    protected Boolean makeKs(String realm, String nonce, long lifetime, String btid, String expiretime,
                             long sqn, String message, String smac) {
        // An empty or null nonce returns false before native code is reached.
        if (TextUtils.isEmpty(nonce)){
           return false;
        }
        return KeyHandlerNative.getKeyByHTTPSms(realm, nonce, mCnonceKek, lifetime, btid, sqn, message, smac);
    }

    private boolean sendDualDataSms(int simid, String dualSmsApp) {
        if (dualSmsApp == null) {
            return false;
        }
        byte[] src = mCnonceKek.getBytes();
        // SMS payload: the character '0' followed by the nonce bytes
        byte[] data = new byte[src.length + 1];
        // Byte 48 is ASCII '0', so the array is one byte longer than the cnonce bytes: 32 cnonce
        // bytes give a 33-byte array with the cnonce at offsets 1 to 32.
        data[0] = (byte)48;
        System.arraycopy(src, 0, data, 1, src.length);
        return DoubleSimOperator.sendDoubleDataSms(simid, dualSmsApp, data);
    }

}

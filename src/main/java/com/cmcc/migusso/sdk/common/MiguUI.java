/*
 * Holds one shared configuration for the SDK screens: the app id and key, theme color, logo and
 * user-protocol resource ids, plus the callbacks the host app registers for third-party login
 * events, password recovery, token handling, password-safety and visitor flows. Callers fetch it
 * through getInstance and fill it with setters. Dialogs such as BaseDialog read the app id and
 * theme color from it while they are being built, so these values should be set before any dialog
 * is created. unregisterCallBacks drops the callbacks and the helper but keeps the app id, key and
 * visual settings.
 */
package com.cmcc.migusso.sdk.common;

import com.cmcc.migusso.sdk.activity.BaseActivity;
import com.cmcc.migusso.sdk.activity.MiguActivityManager;
import com.cmcc.migusso.sdk.auth.AuthnHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 初始化类
 */
public class MiguUI {

    /**
     * Set only through setAuthnHelper, which also switches the helper's default UI off.
     */
    private AuthnHelper miguUIAuthnHelper = null;
    private String appid;//应用ID
    private String appkey;//应用key
    /**
     * Zero counts as unset: BaseDialog then falls back to gray for an app id that matches no known
     * channel.
     */
    private int themeColor;//主题颜色
    private int logoResId;//应用logo图片ID
    private int userProtocolResId;//用户协议的html输入流String ID
    /**
     * Null until the first setThirdAuthn call, and null again after unregisterCallBacks; keyed by
     * event id.
     */
    private Map<Integer, ThirdEventProcess> thirdEventProcessesMap;//第三方登录事件
    private BoolCallBack findPwdCallBack;//找回密码回调
    private TokenProcess tokenProcess;//tokenProcess回调
    private ICallBack pwdSafeCallBack;//修改成功回调
    private ICallBack visitorCallBack;

    public int getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }

    public int getLogo() {
        return logoResId;
    }

    public void setLogo(int logoResId) {
        this.logoResId = logoResId;
    }

    public BoolCallBack getFindPwdCallBack() {
        return findPwdCallBack;
    }

    public void setFindPwdCallBack(BoolCallBack findPwdCallBack) {
        this.findPwdCallBack = findPwdCallBack;
    }

    private static MiguUI instance;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static MiguUI getInstance() {
        if (instance == null) {
            instance = new MiguUI();
        }
        return instance;
    }

    public AuthnHelper getAuthnHelper() {
        return miguUIAuthnHelper;
    }

    /**
     * A null helper is stored without touching the previous one, which keeps whatever default-UI
     * setting it had.
     */
    public void setAuthnHelper(AuthnHelper authnHelper) {
        this.miguUIAuthnHelper = authnHelper;
        if (miguUIAuthnHelper != null)
            this.miguUIAuthnHelper.setDefaultUI(false);
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public int getUserProtocol() {
        return userProtocolResId;
    }

    public void setUserProtocol(int userProtocolResId) {
        this.userProtocolResId = userProtocolResId;
    }

    /**
     * May return null when no third-party handler has been registered.
     */
    public Map<Integer, ThirdEventProcess> getThirdEventProcessesMap() {
        return thirdEventProcessesMap;
    }

    public TokenProcess getTokenProcess() {
        return tokenProcess;
    }

    public void setTokenProcess(TokenProcess mTokenProcess) {
        this.tokenProcess = mTokenProcess;
    }

    /**
     * 设置第三方授权处理
     */
    public void setThirdAuthn(int event, ThirdEventListener listener) {
        if (null == this.thirdEventProcessesMap) {
            this.thirdEventProcessesMap = new HashMap<>();
        }
        // One handler per event id: registering event 1 twice keeps only the second listener.
        this.thirdEventProcessesMap.put(event, new ThirdEventProcess(event, listener));
    }

    /**
     * 通知当前activity的异步结果回调
     */
    public void notifyCurrentActivity(JSONObject jsonResult) {
        // The current activity must be a BaseActivity for this cast; when there is no current
        // activity the result is dropped.
        BaseActivity currentactivity = (BaseActivity) MiguActivityManager
                .getInstance().currentActivity();
        if (currentactivity != null) {
            currentactivity.callbackAsyncResult(jsonResult);
        }
    }

    public ICallBack getVisitorCallBack() {
        return visitorCallBack;
    }

    public void setVisitorCallBack(ICallBack visitorCallBack) {
        this.visitorCallBack = visitorCallBack;
    }

    public ICallBack getPwdSafeCallBack() {
        return pwdSafeCallBack;
    }

    public void setPwdSafeCallBack(ICallBack pwdSafeCallBack) {
        this.pwdSafeCallBack = pwdSafeCallBack;
    }

    /**
     * 注销登录相关回调
     */
    public void unregisterCallBacks() {
        setAuthnHelper(null);
        setFindPwdCallBack(null);
        setTokenProcess(null);
        setPwdSafeCallBack(null);
        setVisitorCallBack(null);
        thirdEventProcessesMap = null;
    }

}

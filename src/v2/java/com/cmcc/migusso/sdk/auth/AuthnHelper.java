/*
 * Turns each public call into a Bundle of string keys and sends it to a bound service in the host
 * app's own package. Most requests go through procCheckApp, which marks the bundle as a sign check
 * with the real command as nextcommandid, and then through requestService, which binds first when
 * no proxy is held. Replies reach mCallback, which picks a parser from the reply's commandid and
 * passes the JSON to callbackToApp; that method unbinds, drops the proxy and the busy flag, and
 * hands the result to the stored listener once. State carries over between requests on one
 * instance: mAppid from the last procCheckApp call, mPassId from the last token reply, and the
 * sign flag from any reply with code 102000. A few calls open screens or forward settings to the
 * UI singleton instead of sending anything.
 */
package com.cmcc.migusso.sdk.auth;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.cmcc.migusso.sdk.common.BoolCallBack;
import com.cmcc.migusso.sdk.common.ICallBack;
import com.cmcc.migusso.sdk.common.JSONCallBack;
import com.cmcc.migusso.sdk.common.MiguUI;
import com.cmcc.migusso.sdk.common.ThirdEventListener;
import com.cmcc.migusso.sdk.common.TokenProcess;
import com.cmcc.migusso.sdk.dialog.UpgradeRemindDialog;
import com.cmcc.migusso.sdk.ui.FindPasswordActivity;
import com.cmcc.migusso.sdk.ui.LoginActivity;
import com.cmcc.migusso.sdk.ui.MiguActivityManager;
import com.cmcc.migusso.sdk.ui.SmsLoginActivity;
import com.cmcc.migusso.sdk.util.EncUtil;
import com.cmcc.migusso.sdk.util.LogUtil;
import com.cmcc.migusso.service.IPCCallback;
import com.cmcc.migusso.service.ISsoService;

import org.json.JSONObject;

/**
 * Client for SsoService in the host app's own package. Each public request refuses with 102204,
 * to its own listener, while another request runs, and then checks its input. It then sends a
 * bundle over a bound service and reports once to the TokenListener through callbackToApp. Only
 * one request runs at a time per instance.
 */
public class AuthnHelper {

    /**
     * Proxy to the bound service. When it is set, requestService calls it directly; otherwise
     * requestService binds first. callbackToApp sets it back to null after every result, so a
     * request made after a delivered result binds again.
     */
    private ISsoService mIService = null;
    /**
     * Connection created by requestService for one bind. callbackToApp unbinds and clears it only
     * when isBound is true.
     */
    private ServiceConnection mServiceConnection = null;

    /** 当前应用的包名，用于绑定服务 **/
    private static String mCurrentAppPkgName = null;

    /** APP appid **/
    private String mAppid;

    /** 上下文环境 **/
    public Context mContext;

    /**
     * Listener of the request in progress. Each public method that is not refused as busy replaces
     * it before checking its input.
     */
    public TokenListener mListener;
    /** passid，清除SSO数据时使用 **/
    private String mPassId;

    /** 是否使用默认界面 **/
    private boolean mIsDefaultUI = true;

    /** 是否是测试环境 **/
    private boolean mIsTest = false;

    /** sdk运行状态 **/
    private boolean isRunning = false;
    
    /**
     * Set true by mCallback on any reply whose resultCode is 102000, whatever the command, and
     * never set back to false in this class. changeAccount and selectSimLogin refuse with 102202
     * until it is true, so a request that goes through procCheckApp must have had such a reply
     * first on this instance.
     */
    private boolean isCheckAppSignOk = false;

    /** cmcc-sso-sdk.jar 版本号 **/
    public static final String CMCC_SSO_SDK_VERION = "UnionSDK-20AndriodV2.0.3.0_SDK";
    
    /**
     * Class name of the service. requestService pairs it with this app's own package name, so the
     * service has to be declared under the host app's package.
     */
    public static final String NAME_SSOSERVICE = "com.cmcc.migusso.service.SsoService";

	/**
	 * Becomes true only after onServiceConnected has sent the bundle without a RemoteException. It
	 * gates the unbind in callbackToApp, and onServiceDisconnected clears it.
	 */
	boolean isBound = false;
    
    /**
     * 构造函数
     * 
     * @param context
     *            上下文环境
     */
    public AuthnHelper(Context context) {
        // The context is kept as given. Binding and unbinding use its application context, while
        // screens and the upgrade dialog are started from this context itself.
        mContext = context;
    }

    /**
     * 设置是否使用默认界面
     * 
     * @param showdefault
     *            p_desc="是否展示默认界面" p_demo="true"
     */
    @Deprecated
    public void setDefaultUI(boolean showdefault) {
        // Copied into bundles under isdefault by most requests. requestService then writes false
        // under that key before each send.
        mIsDefaultUI = showdefault;

    }

    /**
     * 拿令牌接口
     * 
     * @param appid
     *            p_desc="合作商用户使用的appid" p_demo=""
     * @param appkey
     *            p_desc="合作商用户使用的appkey" p_demo=""
     * @param username
     *            p_desc="自动登录的用户名" p_demo=""
     * @param type
     *            p_desc
     *            ="验证类型,手机归属地认证(gba),wap认证(wap),数据短信免密认证(datasms),手工登录，账号密码(mannal),空,default如需多种认证请用,隔开如“wap,gba”，"
     *            p_demo="wap,gba"
     * @param listener
     *            p_desc="认证结果回调,建议使用匿名接口" p_demo=""
     */
    public void getAccessToken(String appid, String appkey, String username, String type, TokenListener listener) {
        // Goes through the sign check with follow-up command 3 and issipapp "1". getAppPassword
        // takes the same path with "2".
        LogUtil.info("getAccessToken start.");
        startGetToken(appid, appkey, username, type, "1", listener);
    }

    /**
     * 拿密码接口
     * 
     * @param appid
     *            p_desc="合作商用户使用的appid" p_demo=""
     * @param appkey
     *            p_desc="合作商用户使用的appkey" p_demo=""
     * @param username
     *            p_desc="自动登录的用户名" p_demo=""
     * @param type
     *            p_desc
     *            ="验证类型,手机归属地认证(gba),wap认证(wap),数据短信免密认证(datasms),手工登录，账号密码(mannal),空,default如需多种认证请用,隔开如“wap,gba”，"
     *            p_demo="wap,gba"
     * @param listener
     *            p_desc="认证结果回调,建议使用匿名接口" p_demo=" "
     */
    public void getAppPassword(String appid, String appkey, String username, String type, TokenListener listener) {
        LogUtil.info("getAppPassword start.");
        // Only the issipapp value, "2", differs from getAccessToken.
        startGetToken(appid, appkey, username, type, "2", listener);
    }

    private void startGetToken(String appid, String appkey, String username, String type, String isgettoken, TokenListener listener) {
        LogUtil.info("startGetToken start.");

        // With a null listener the call ends here, and no result is delivered anywhere.
        if (null == listener) {
            LogUtil.info("startGetToken, listener is null.");
            return;
        }
        // The busy reply goes straight to the new listener, so mListener still holds the running
        // request's listener.
        if (isRunning) {
            LogUtil.info("startGetToken running.");
            JSONObject jsonObj = AuthnResult.getResult(102204);
            listener.onGetTokenComplete(jsonObj);
            return;
        }
        mListener = listener;

        // Input errors go through callbackToApp, which hands over the result and clears mListener.
        // isRunning is still false at this point.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey)) {
            LogUtil.info("startGetToken, appid or appkey is null.");
            JSONObject jsonObj = AuthnResult.getResult(102203);
            callbackToApp(jsonObj);
            return;
        }
        // Set before the bundle is sent. callbackToApp is the only place that clears it, so every
        // reply, disconnect or bind failure has to reach callbackToApp before the next request can
        // run.
        isRunning = true;

        // An empty type, or any type containing the substring "default", becomes the full list.
        // For example, "wap,default" is replaced by "gba,wap,datasms,mannal" rather than merged
        // with it.
        if (TextUtils.isEmpty(type) || type.indexOf("default") != -1) {
            type = "gba,wap,datasms,mannal";
        }
        Bundle data = new Bundle();
        data.putBoolean("isdefault", mIsDefaultUI);
        data.putString("logintype", type);
        data.putBoolean("istest", mIsTest);
        // Carries the isgettoken argument: "1" from getAccessToken, "2" from getAppPassword.
        data.putString("issipapp", isgettoken);
        data.putString("username", username);
        // The same username goes under both username and showuname.
        data.putString("showuname", username);
        // 校验APP签名
        procCheckApp(data, appid, appkey, 3);
        // 拿令牌主流程
        requestService(data, mCallback);
    }

    /**
     * 带条件的拿令牌接口；username、password、listener均为null时，type为2或3则打开对应的登录界面
     * 
     * @param appid
     *            p_desc="合作商用户使用的appid" p_demo=""
     * @param appkey
     *            p_desc="合作商用户使用的appkey" p_demo=""
     * @param type
     *            p_desc="验证类型,取值1、2、3" p_demo="1"
     * @param username
     *            p_desc="账号:即指定登录号码" p_demo=""
     * @param password
     *            p_desc="密码或验证码" p_demo=""
     * @param listener
     *            p_desc="认证结果回调,建议使用匿名接口" p_demo=" "
     */
    public void getAccessTokenByCondition(String appid, String appkey, int type, String username, String password,
            TokenListener listener) {
        LogUtil.info("getAccessTokenByCondition start.");
        // A screen opens instead of a request being sent only when username, password and listener
        // are all null. Type 2 opens LoginActivity, type 3 opens SmsLoginActivity, and any other
        // type does nothing. This branch has no busy check and no input check.
        if (null == username && null == password && null == listener) {
            Intent toAuthnPageIntent = null;
            switch (type) {
            case 2:
                // appid, appkey and this helper are handed to the UI singleton before the screen
                // starts.
                MiguUI.getInstance().setAppid(appid);
                MiguUI.getInstance().setAppkey(appkey);
                MiguUI.getInstance().setAuthnHelper(this);
                toAuthnPageIntent = new Intent(mContext, LoginActivity.class);
                // Started from mContext as given, with no extra intent flags.
                mContext.startActivity(toAuthnPageIntent);
                break;
            case 3:
                MiguUI.getInstance().setAppid(appid);
                MiguUI.getInstance().setAppkey(appkey);
                MiguUI.getInstance().setAuthnHelper(this);
                toAuthnPageIntent = new Intent(mContext, SmsLoginActivity .class);
                mContext.startActivity(toAuthnPageIntent);
                break;
            default:
                break;
            }
            return;
        }
       
        // Any other mix goes down the normal request path. For example, a non-null username with a
        // null listener ends silently at that path's null-listener check.
        startGetTokenByCondition(appid, appkey, type, username, password, "1", listener);
    }
    
	/**
	 * 第三方openID登陆
	 * 
	 * @param appid
	 *            p_desc="合作商用户使用的appid" p_demo="" 错误码: 102203
	 * @param appkey
	 *            p_desc="合作商用户使用的appkey" p_demo="" 错误码: 102203
	 * @param openID
	 *            p_desc="openID" p_demo="" 错误码: 102203
	 * @param openIDType
	 *            p_desc="第三方平台标识类型" p_demo="" 错误码: 102203
	 * @param nickname
	 *            p_desc="昵称" p_demo="" 错误码: 102203
	 * @param headImageUrl
	 *            p_desc="头像url地址(非必须)" p_demo=""
	 * @param listener
	 *            p_desc="登录结果回调,建议使用匿名接口" p_demo="建议使用匿名接口"
	 */
	public void getAccessTokenByThirdLogin(String appid, String appkey,
			String openID, String openIDType, String nickname,
			String headImageUrl, TokenListener listener) {

		LogUtil.info("getAccessTokenByThirdLogin start.");
		// A null listener ends the call with no result, as in the other token requests.
		if (null == listener) {
			LogUtil.info("getAccessTokenByThirdLogin, listener is null.");
			return;
		}
		// The busy reply goes to the new listener and leaves mListener untouched.
		if (isRunning) {
			LogUtil.info("getAccessTokenByThirdLogin running.");
			JSONObject jsonObj = AuthnResult
					.getResult(102204);
			listener.onGetTokenComplete(jsonObj);
			return;
		}
		mListener = listener;
		// Five fields are required; only headImageUrl may be empty or null.
		if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey)
				|| TextUtils.isEmpty(openID) || TextUtils.isEmpty(openIDType)
				|| TextUtils.isEmpty(nickname)) {
			LogUtil.info("getAccessTokenByThirdLogin, input param is null.");
			JSONObject jsonObj = AuthnResult
					.getResult(102203);
			callbackToApp(jsonObj);
			return;
		}

		isRunning = true;
		Bundle data = new Bundle();
		data.putString("openID", openID);
		data.putString("openIDType", openIDType);
		data.putString("nickname", nickname);
		data.putString("headImageUrl", headImageUrl);
		// Always "1" here. The follow-up command is 22, and its reply is parsed as a token and
		// updates mPassId.
		data.putString("issipapp", "1");
		procCheckApp(data, appid, appkey,
				22);
		requestService(data, mCallback);

	}

    /**
     * 带条件的拿密码接口
     * 
     * @param appid
     *            p_desc="合作商用户使用的appid" p_demo=""
     * @param appkey
     *            p_desc="合作商用户使用的appkey" p_demo=""
     * @param type
     *            p_desc="验证类型,取值1、2、3" p_demo="1"
     * @param username
     *            p_desc="账号:即指定登录号码" p_demo=""
     * @param password
     *            p_desc="密码或验证码" p_demo=""
     * @param listener
     *            p_desc="认证结果回调,建议使用匿名接口" p_demo=" "
     */
    public void
            getAppPasswordByCondition(String appid, String appkey, int type, String username, String password, TokenListener listener) {
        LogUtil.info("getAppPasswordByCondition start.");
        // Same path as getAccessTokenByCondition but with issipapp "2". There is no screen-opening
        // shortcut here, so all-null arguments just end at the null-listener check.
        startGetTokenByCondition(appid, appkey, type, username, password, "2", listener);
    }

    private void startGetTokenByCondition(String appId, String appKey, int type, String userName, String pwdOrCode,
            String isgettoken, TokenListener listener) {
        LogUtil.info("startGetTokenByCondition start.");

        if (null == listener) {
            LogUtil.info("startGetTokenByCondition, listener is null.");
            return;
        }
        if (isRunning) {
            LogUtil.info("startGetTokenByCondition running.");
            JSONObject jsonObj = AuthnResult.getResult(102204);
            listener.onGetTokenComplete(jsonObj);
            return;
        }
        mListener = listener;

        // pwdOrCode is not checked and may be null; username is required.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(userName)) {
            LogUtil.info("startGetTokenByCondition, input param is null.");
            JSONObject jsonObj = AuthnResult.getResult(102203);
            callbackToApp(jsonObj);
            return;
        }
        // Set before the type switch, so the unknown-type branch below depends on callbackToApp to
        // clear it again.
        isRunning = true;
        // commandId 命令ID
        int commandId;
        // Maps type to the command run after the sign check: 1 to 4, 2 to 5, 3 to 6. For example,
        // type 2 puts commandid 2 and nextcommandid 5 in the bundle, and a reply carrying
        // commandid 5 is parsed as a token.
        switch (type) {
        case 1:
            commandId = 4;
            break;
        case 2:
            commandId = 5;
            break;
        case 3:
            commandId = 6;
            break;
        // Any other type, for example 0 or 4, is reported as 102203.
        default:
            LogUtil.info("startGetTokenByCondition, authnType is [" + type + "].");
            JSONObject jsonObj = AuthnResult.getResult(102203);
            callbackToApp(jsonObj);
            return;
        }

        Bundle data = new Bundle();
        data.putBoolean("isdefault", mIsDefaultUI);
        data.putString("username", userName);
        data.putString("showuname", userName);
        data.putString("issipapp", isgettoken);
        // The password or code goes under password, and may be null.
        data.putString("password", pwdOrCode);

        // 校验APP签名
        procCheckApp(data, appId, appKey, commandId);

        // 拿令牌主流程
        requestService(data, mCallback);
    }

    /**
     * 切换账号使用
     * 
     * @param account
     *            p_desc="要切换到的账号" p_demo="" 错误码: 102203
     * @param listener
     *            p_desc="切换账号后，返回用户信息" p_demo="建议使用匿名接口"
     */
    public void changeAccount(String account, TokenListener listener) {
        LogUtil.info("changAccount start.");

        // A null listener ends the call with no result.
        if (null == listener) {
            LogUtil.info("changAccount, listener is null.");
            return;
        }
        if (isRunning) {
            LogUtil.info("changAccount running.");
            JSONObject jsonObj = AuthnResult.getResult(102204);
            listener.onGetTokenComplete(jsonObj);
            return;
        }
        mListener = listener;
        
        // Depends on a 102000 reply to an earlier request on this instance. appid is not a
        // parameter, so the mAppid left by the last procCheckApp call is what gets sent.
        if(!isCheckAppSignOk) {
        	LogUtil.info("changAccount, checkappsign failed.");
            JSONObject jsonObj = AuthnResult.getResult(102202);
            callbackToApp(jsonObj);
            return;
        }
        
        // Set before the account check. The empty-account branch ends in callbackToApp, which
        // clears it again.
        isRunning = true;
        
        if (TextUtils.isEmpty(account)) {
            LogUtil.info("changAccount, appid or username is null.");
            JSONObject uResult = AuthnResult.getResult(102203);
            callbackToApp(uResult);
            return;
        }
        Bundle data = new Bundle();
        data.putBoolean("isdefault", mIsDefaultUI);
        data.putString("username", account);
        // Command 8 is sent directly, with no sign-check prefix. Its reply is parsed as a user
        // list, the same as command 7.
        data.putInt("commandid", 8);
        data.putString("appid", mAppid);
        requestService(data, mCallback);
    }

    /**
     * 获取本地账户接口
     * 
     * @param appid
     *            p_desc="合作商用户使用的appid" p_demo="" 错误码: 102203
     * @param appkey
     *            p_desc="合作商用户使用的appkey" p_demo="" 错误码: 102203
     * @param listener
     *            p_desc="获取账户列表" p_demo="建议使用匿名接口"
     */
    public void getAccountList(String appid, String appkey, TokenListener listener) {
        LogUtil.info("getAccountList start.");
        if (null == listener) {
            LogUtil.info("getAccountList, listener is null.");
            return;
        }
        if (isRunning) {
            LogUtil.info("getAccountList running.");
            JSONObject jsonObj = AuthnResult.getResult(102204);
            listener.onGetTokenComplete(jsonObj);
            return;
        }
        mListener = listener;

        // Both appid and appkey must be non-empty, or the result is 102203.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey)) {
            LogUtil.info("getAccountList, appid or appkey is null.");
            JSONObject jsonObj = AuthnResult.getResult(102203);
            callbackToApp(jsonObj);
            return;
        }
        isRunning = true;
        Bundle data = new Bundle();
        // The bundle holds only what procCheckApp puts in, with 7 as the follow-up command.
        procCheckApp(data, appid, appkey, 7);
        requestService(data, mCallback);
    }

    /**
     * 清除本应用下的sso数据
     * 
     * @param listener
     *            p_desc="清除sso应用内数据的结果回调"
     */
    public void cleanSSO(TokenListener listener) {
        LogUtil.info("cleanSSO start.");
        // Unlike most requests, a null listener does not stop this call. The request is still sent
        // and its result is dropped.
        if (null == listener) {
            LogUtil.info("changAccount, listener is null.");
        }
        // The busy reply is sent only when there is a listener to take it.
        if (isRunning) {
            LogUtil.info("cleanSSO running.");
            if (null != listener) {
                listener.onGetTokenComplete(AuthnResult.getResult(102204));
            }
            return;
        }
        // Replaces the listener but does not set isRunning, so another request can start before
        // this one's reply arrives.
        mListener = listener;

        // The signature flag is not checked. The appid and passid are whatever earlier calls left,
        // null if none.
        Bundle data = new Bundle();
        // Command 9 has no case in mCallback, so a 102000 reply becomes a plain result built from
        // the code alone.
        data.putInt("commandid", 9);
        data.putString("appid", mAppid);
        data.putString("passid", mPassId);
        requestService(data, mCallback);
    }

    /**
     * 获取短信验证码
     * 
     * @param appid
     *            p_desc="合作商用户使用的appid" p_demo="" 错误码: 102203
     * @param appkey
     *            p_desc="合作商用户使用的appkey" p_demo="" 错误码: 102203
     * @param mobile
     *            p_desc="手机号"
     * @param businessType
     *            p_desc="业务类型" p_demo=""
     * @param listener
     *            p_desc="获取短信验证码" p_demo="建议使用匿名接口"
     */
    public void getSmsCode(String appid, String appkey, String mobile, String businessType, TokenListener listener) {
        LogUtil.info("getSmsCode start.");
        // A null listener is logged but the call goes on; the request is still sent.
        if (null == listener) {
            LogUtil.info("getSmsCode, listener is null.");
        }
        if (isRunning) {
            LogUtil.info("getSmsCode running.");
            if (null != listener) {
                listener.onGetTokenComplete(AuthnResult.getResult(102204));
            }
            return;
        }
        // mListener may become null here, and in that case callbackToApp drops the result.
        mListener = listener;

        // businessType is not checked and may be null.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey) || TextUtils.isEmpty(mobile)) {
            LogUtil.info("getSmsCode, input param is null.");
            JSONObject jsonObj = AuthnResult.getResult(102203);
            callbackToApp(jsonObj);
            return;
        }

        // isRunning is not set for this request.
        Bundle data = new Bundle();
        data.putString("username", mobile);
        data.putString("busitype", businessType);
        // 校验APP签名
        procCheckApp(data, appid, appkey, 13);
        // Sent through startGetSmsCode, which passes no callback to requestService. mCallback is
        // attached only when the service has to be bound first.
        startGetSmsCode(data);
    }

    /**
     * 多卡时，请传入指定卡进行登录
     * 
     * @param simno
     *            p_desc="1-单卡或卡1进行登录，2-双卡或卡2进行登录"
     * @param random
     *            p_desc="随机数，不能为0"
     * @param listener
     *            p_desc="登录结果回调" p_demo="建议使用匿名接口"
     */
    public void selectSimLogin(int simno, long random, TokenListener listener) {
        LogUtil.info("selectSimLogin start.");

        if (null == listener) {
            LogUtil.info("selectSimLogin, listener is null.");
            return;
        }
        // Set without any busy check. This method neither reads nor sets isRunning.
        mListener = listener;

        // simno must be 1 or 2, and random must be non-zero. For example, simno 3, or simno 1 with
        // random 0, is reported as 102203.
        if ((1 != simno && 2 != simno) || 0 == random) {
            LogUtil.info("selectSimLogin, simno is " + simno + ".");
            JSONObject jsonObj = AuthnResult.getResult(102203);
            callbackToApp(jsonObj);
            return;
        }
        // This sign check reads the flag left by an earlier reply; no procCheckApp prefix is
        // added.
        if(!isCheckAppSignOk) {
        	LogUtil.info("selectSimLogin, check app sign first please.");
            JSONObject jsonObj = AuthnResult.getResult(102202);
            callbackToApp(jsonObj);
            return;
        }
        
        Bundle bundle = new Bundle();
        // Command 16 goes straight to the service. A reply carrying it is parsed as a token and
        // updates mPassId.
        bundle.putInt("commandid", 16);
        bundle.putInt("simno", simno); // 1为卡1
        bundle.putLong("randomsso", random);

        // Takes the same null-callback path as getSmsCode.
        startGetSmsCode(bundle);
    }

    /**
     * 将请求发送给服务，不传入回调
     * 
     * @param bundle
     *            请求参数
     */
    public void startGetSmsCode(Bundle bundle) {
        // 请求的基本信息存bundle，传后台
        requestService(bundle, null);
    }

    /**
     * 注册用户接口
     * 
     * @param appid
     *            p_desc="合作商用户使用的appid" p_demo="" 错误码: 102203
     * @param appkey
     *            p_desc="合作商用户使用的appkey" p_demo="" 错误码: 102203
     * @param mobile
     *            p_desc="手机号" p_demo="" 错误码: 102203
     * @param password
     *            p_desc="密码" p_demo="" 错误码: 102203
     * @param code
     *            p_desc="验证码" p_demo="" 错误码: 102203
     * @param listener
     *            p_desc="注册结果回调,建议使用匿名接口" p_demo="建议使用匿名接口"
     */
    public void registerUser(String appid, String appkey, String mobile, String password, String code, TokenListener listener) {
        LogUtil.info("registerUser start.");
        if (null == listener) {
            LogUtil.info("registerUser, listener is null.");
            return;
        }
        if (isRunning) {
            LogUtil.info("registerUser running.");
            JSONObject jsonObj = AuthnResult.getResult(102204);
            listener.onGetTokenComplete(jsonObj);
            return;
        }
        mListener = listener;

        // All five strings must be non-empty.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(password)
                || TextUtils.isEmpty(code)) {
            LogUtil.info("registerUser, input param is null.");
            JSONObject jsonObj = AuthnResult.getResult(102203);
            callbackToApp(jsonObj);
            return;
        }
        isRunning = true;

        // Follow-up command 10 has no case in mCallback, so a 102000 reply yields a result built
        // from the code only.
        Bundle data = new Bundle();
        data.putBoolean("isdefault", mIsDefaultUI);
        data.putString("username", mobile);
        data.putString("password", password);
        data.putString("validcode", code);

        // 校验APP签名
        procCheckApp(data, appid, appkey, 10);

        // 注册用户主流程
        requestService(data, mCallback);
    }

    /**
     * 找回密码接口；mobile、password、code、listener均为null时打开找回密码界面
     * 
     * @param appid
     *            p_desc="合作商用户使用的appid" p_demo="" 错误码: 102203
     * @param appkey
     *            p_desc="合作商用户使用的appkey" p_demo="" 错误码: 102203
     * @param mobile
     *            p_desc="手机号" p_demo="" 错误码: 102203
     * @param password
     *            p_desc="密码" p_demo="" 错误码: 102203
     * @param code
     *            p_desc="验证码" p_demo="" 错误码: 102203
     * @param listener
     *            p_desc="重置密码结果回调，建议使用匿名接口" p_demo="建议使用匿名接口"
     */
    public void resetPassword(String appid, String appkey, String mobile, String password, String code, TokenListener listener) {
        LogUtil.info("resetPassword start.");

        // When all four are null, FindPasswordActivity opens with appid and appkey handed to the
        // UI singleton. This branch runs before the busy check, so the screen opens even while a
        // request is in progress.
        if (null == mobile && null == password && null == code && null == listener) {
            MiguUI.getInstance().setAppid(appid);
            MiguUI.getInstance().setAppkey(appkey);
            MiguUI.getInstance().setAuthnHelper(this);
            Intent toAuthnPageIntent = new Intent(mContext, FindPasswordActivity.class);
            mContext.startActivity(toAuthnPageIntent);
            return;
        }

        if (null == listener) {
            LogUtil.info("resetPassword, listener is null.");
            return;
        }
        if (isRunning) {
            LogUtil.info("resetPassword running.");
            JSONObject jsonObj = AuthnResult.getResult(102204);
            listener.onGetTokenComplete(jsonObj);
            return;
        }
        mListener = listener;

        // All five strings must be non-empty, or the result is 102203.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(password)
                || TextUtils.isEmpty(code)) {
            LogUtil.info("resetPassword, input param is null.");
            JSONObject uResult = AuthnResult.getResult(102203);
            callbackToApp(uResult);
            return;
        }
        isRunning = true;

        Bundle data = new Bundle();

        data.putBoolean("isdefault", mIsDefaultUI);
        data.putString("username", mobile);
        data.putString("password", password);
        data.putString("validcode", code);

        // Follow-up command 11, which mCallback handles through its default case.
        procCheckApp(data, appid, appkey, 11);

        requestService(data, mCallback);

    }

    /**
     * 修改密码接口
     * 
     * @param appid
     *            p_desc="合作商用户使用的appid" p_demo="" 错误码: 102203
     * @param appkey
     *            p_desc="合作商用户使用的appkey" p_demo="" 错误码: 102203
     * @param account
     *            p_desc="手机号" p_demo="" 错误码: 102203
     * @param oldpassword
     *            p_desc="旧密码" p_demo=""
     * @param newpassword
     *            p_desc="新密码" p_demo="" 错误码: 102203
     * @param listener
     *            p_desc="修改密码结果回调,建议使用匿名接口" p_demo=""
     */
    public void changePassword(String appid, String appkey, String account, String oldpassword, String newpassword, TokenListener listener) {
        LogUtil.info("changePassword start.");
        if (null == listener) {
            LogUtil.info("changePassword, listener is null.");
            return;
        }
        if (isRunning) {
            LogUtil.info("changePassword running.");
            JSONObject jsonObj = AuthnResult.getResult(102204);
            listener.onGetTokenComplete(jsonObj);
            return;
        }
        mListener = listener;

        // oldpassword is not checked and may be empty or null; account and newpassword are
        // required.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey) || TextUtils.isEmpty(account) || TextUtils.isEmpty(newpassword)) {
            LogUtil.info("changePassword, input param is null.");
            JSONObject jsonObj = AuthnResult.getResult(102203);
            callbackToApp(jsonObj);
            return;
        }
        isRunning = true;
        Bundle data = new Bundle();

        data.putBoolean("isdefault", mIsDefaultUI);
        data.putString("username", account);
        // The old password goes under password, and the new one under newpassword.
        data.putString("password", oldpassword);
        data.putString("newpassword", newpassword);
        // 校验APP签名
        procCheckApp(data, appid, appkey, 12);

        // 修改密码主流程
        requestService(data, mCallback);
    }

    /**
     * 填入APP签名校验命令，commandId 为校验通过后执行的命令
     * 
     * @param data
     * @param appid
     * @param appkey
     * @param commandId
     */
    private void procCheckApp(Bundle data, String appid, String appkey, int commandId) {
        // Records appid in mAppid for later changeAccount and cleanSSO calls, even if the request
        // then fails.
        mAppid = appid;
        // Overwrites any commandid already in the bundle, so callers pass their real command only
        // as nextcommandid.
        data.putInt("commandid", 2);
        data.putInt("nextcommandid", commandId);
        data.putString("appkey", appkey);
        // The package of the calling context is sent, together with the test flag.
        data.putString("packagename", mContext.getPackageName());
        data.putBoolean("istest", mIsTest);
        LogUtil.info("procCheckApp, the app packagename is " + mContext.getPackageName());
        data.putString("appid", mAppid);
    }

    /**
     * 请求SsoService，未连接时先绑定本应用内的服务
     * 
     * @param data
     */
    private void requestService(final Bundle data, IPCCallback callback) {
        // Every outgoing bundle gets the SDK version string.
        data.putString("sdkVersion", CMCC_SSO_SDK_VERION);
        // Overwrites whatever isdefault value the caller stored from mIsDefaultUI.
        data.putBoolean("isdefault", false);
        // A live proxy is reused with the caller's callback, which may be null.
        if (null != mIService) {
            try {
                mIService.callback(data, callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.info("ServiceConnection, cmcc-sso-sdk.jar version[" + CMCC_SSO_SDK_VERION + "].");
            // A new connection is made for each bind. It captures data, so on connect only the
            // bundle of the request that caused the bind is sent.
            mServiceConnection = new ServiceConnection() {

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // Converts the raw binder to the service interface; a null result ends the
                    // callback here, and nothing is sent.
                    mIService = ISsoService.Stub.asInterface(service);
                    if (null == mIService) {
                        LogUtil.info(NAME_SSOSERVICE + " get token, mIService = null.");
                        return;
                    }
                    try {
                        // Sent with mCallback whatever callback requestService was given, so a
                        // null-callback request that needed a bind still gets its reply parsed.
                        mIService.callback(data, mCallback);
                        // Set only after a successful send, so callbackToApp unbinds only a
                        // connection that carried a request.
                        isBound = true;
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // Losing the service is reported to the current listener as 102001 and ends
                    // the running request through callbackToApp.
                    JSONObject jsonObj = AuthnResult.getResult(102001);
                    callbackToApp(jsonObj);
                    isBound = false;
                }
            };

            // The static field is overwritten with this context's package on every bind.
            mCurrentAppPkgName = mContext.getPackageName();
            Intent intent = new Intent();
            // Explicit component in this app's own package, so the bind is not resolved against
            // other apps.
            intent.setClassName(mCurrentAppPkgName, NAME_SSOSERVICE);
            LogUtil.debug("app self service info --> ", mCurrentAppPkgName + "/" + NAME_SSOSERVICE);
            LogUtil.info("begin to bind self service packagename " + mCurrentAppPkgName);

            try {
                // bindService is tried twice on the application context, and 102001 is reported
                // only when both attempts return false. For example, false then true means no
                // result here; the request continues in onServiceConnected.
                if (!mContext.getApplicationContext().bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE)) {
                    LogUtil.warn("bind to self service packagename " + mCurrentAppPkgName + " failed.");

                    LogUtil.info("try again, begin to bind self service packagename " + mCurrentAppPkgName);
                    if (!mContext.getApplicationContext().bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE)) {
                        LogUtil.error("bind self app service packagename " + mCurrentAppPkgName + " failed. again");
                        JSONObject jsonObj = AuthnResult.getResult(102001);
                        callbackToApp(jsonObj);
                    }
                }
            } catch (SecurityException e) {
                // A SecurityException is logged and printed, and no result is built on this
                // branch.
                LogUtil.warn("bind to self service packagename " + mCurrentAppPkgName + " throw SecurityException.");
                e.printStackTrace();
            }
        }
    }

    /**
     * Reply handler shared by all requests sent with a callback or through a fresh bind. It builds
     * one JSON result per reply and passes it to callbackToApp.
     */
    private IPCCallback mCallback = new IPCCallback.Stub() {
        @Override
        public void callback(final Bundle bundle) throws RemoteException {
            JSONObject jsonObj = null;
            // Bundle.getInt returns 0 when the key is missing, and that takes the non-102000
            // branch.
            int resultCode = bundle.getInt("resultCode");
            if (102000 == resultCode) {
            	
            	//设置为true
            	isCheckAppSignOk = true;
            	
                // Only on 102000 does the reply's commandid choose the parser.
                int commandId = bundle.getInt("commandid");
                LogUtil.info("commandid = " + commandId);
                switch (commandId) {
                // 账户列表、切换账号
                case 7:
                case 8:
                    jsonObj = AuthnResult.getUserList(bundle);
                    break;
                // 各类拿令牌命令
                case 3:
                // Token-type commands: 3 from getAccessToken and getAppPassword, 4 to 6 from the
                // condition variants, 16 from selectSimLogin, and 22 from third-party login.
                case 4:
                case 5:
                case 6:
                case 16:
                case 22:
                    jsonObj = AuthnResult.getResultForToken(bundle);
                    // The passid from the reply is kept for cleanSSO. A reply without it sets
                    // mPassId to null, because getString returns null for a missing key.
                    mPassId = bundle.getString("passid");
                    break;
                case 17:
                    jsonObj = AuthnResult.getQueryUserResult(bundle);
                    break;
                case 21:
                    jsonObj = AuthnResult.getUpLoadAvatarResult(bundle);
                    break;
                case 23:
                	jsonObj = AuthnResult.getCustomNameResult(bundle);
                	break;
                // Commands with no case, such as 9 to 13 and 26, get a result built from the code
                // with no text.
                default:
                    jsonObj = AuthnResult.getResult(resultCode, null);
                    break;
                }
            } else {
                // On any other code, the service's resultString goes into the result.
                jsonObj = AuthnResult.getResult(resultCode, bundle.getString("resultString"));
            }

            LogUtil.info("resultCode = " + resultCode);

            callbackToApp(jsonObj);
        }
    };

    /**
     * Synchronized on this helper. Every request that ends, by reply, input error, disconnect or
     * bind failure, passes through here.
     */
    private synchronized void callbackToApp(JSONObject jsonObj) {

        // Unbinds only when the connection actually carried a request. isBound is cleared first,
        // so a second call does not unbind again.
        if (null != mServiceConnection && isBound) {
        	//返回前unbind
        	isBound = false;
            try {
                // Any exception from unbindService is printed and ignored, so the listener still
                // gets its result.
                mContext.getApplicationContext().unbindService(mServiceConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mServiceConnection = null;
        }

        // 置空
        mIService = null;
        // The busy flag is cleared before the listener runs, so the listener can start a new
        // request on this helper.
        isRunning = false;
        // The listener is one-shot: it is cleared before it gets its result, so a request that it
        // starts keeps its own listener. A null listener just drops the result.
        TokenListener listener = mListener;
        mListener = null;
        if (null != listener) {
            listener.onGetTokenComplete(jsonObj);
        }
    }


    /**
     * 设置找回密码回调
     * 
     * @param findPwdCallBack
     *            找回密码回调
     */
    public void setFindPwdCallBack(BoolCallBack findPwdCallBack) {
        // Handed to the UI singleton rather than kept on this helper.
        MiguUI.getInstance().setFindPwdCallBack(findPwdCallBack);
    }

    /**
     * 设置用户协议
     * 
     * @param protocol
     *            协议内容的资源ID
     */
    public void setUserProtocol(int protocol) {
        // The resource id is passed on unresolved.
        MiguUI.getInstance().setUserProtocol(protocol);
    }

    /**
     * 设置TokenProcess
     * 
     * @param mTokenProcess
     */
    public void setTokenProcess(TokenProcess mTokenProcess) {
        MiguUI.getInstance().setTokenProcess(mTokenProcess);
    }

    /**
     * 设置第三方登录渠道
     * 
     * @param eventId
     * @param listener
     */
    public void setThirdAuthn(int eventId, ThirdEventListener listener) {
        // The event id and its listener are passed on together as one pair.
        MiguUI.getInstance().setThirdAuthn(eventId, listener);
    }

    
    /**
     * 设置游客模式回调
     */
    public void setVisitorCallBack(JSONCallBack visitorCallBack) {
        MiguUI.getInstance().setVisitorCallBack(visitorCallBack);
    }
    
    /**
     * 设置密码安全中心回调
     */
    public void setPwdSafeCallBack(ICallBack pwdSafeCallBack) {
        MiguUI.getInstance().setPwdSafeCallBack(pwdSafeCallBack);
    }
    
    /**
     * 设置登陆页取消回调
     */
    public void setLoginPageCancelBack(ICallBack cancelBack) {
        // Handed to the UI singleton under setCancelBack.
        MiguUI.getInstance().setCancelBack(cancelBack);
    }
    
    /**
     * 取消所有回调
     */
    public void unRegisterCallBacks() {
    	MiguUI.getInstance().unregisterCallBacks();
    }
    
    /**
     * 设置UI主题色，参数为主题色对应的colorResId
     * @param ColorResId
     */
    public void setThemeColor(int ColorResId) {
    	try {
    		// The id is resolved to a color value here. An unknown id throws NotFoundException,
    		// which is printed, and setThemeColor is not called.
    		int color = mContext.getResources().getColor(ColorResId);
    		MiguUI.getInstance().setThemeColor(color);
    	} catch(Resources.NotFoundException e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * 设置UI的Logo，参数为Logo对应的资源ID
     * @param logoResId
     */
    public void setLogo(int logoResId) {
    	// Unlike setThemeColor, the resource id is passed on without being resolved.
    	MiguUI.getInstance().setLogo(logoResId);
    }
    
    /**
     * 显示升级提示
     * @param account 需要升级的号码
     */
    public void showUpgradeDialog(String account) {
    	// The dialog opens only for a non-empty account that EncUtil accepts as a phone number or
    	// an email address. Anything else is only logged at debug level.
    	if((!TextUtils.isEmpty(account) ) && (EncUtil.isRightPhoneNum(account)||EncUtil.isRightEmail(account))){
    		new UpgradeRemindDialog(mContext,account).show();
    	}else{
    		LogUtil.debug("账号类型不支持");
    	}
    }
    
    /**
     * 设置升级回调
     * 
     * @param upgradeCallBack
     *            升级回调
     */
    public void setUpgradeCallBack(BoolCallBack upgradeCallBack) {
        MiguUI.getInstance().setUpgradeCallBack(upgradeCallBack);
    }
    
    /**
     * 游客升级并重置密码
     * 
     * @param account
     *            p_desc="账户" p_demo="" 错误码: 102203
     * @param password
     *            p_desc="密码" p_demo="" 错误码: 102203
     * @param listener
     *            p_desc="升级结果回调，建议使用匿名接口" p_demo="建议使用匿名接口"
     */
    public void upgradeUser(String appid, String appkey, String account, String password, TokenListener listener) {
        LogUtil.info("upgradeUser start.");

        // A null listener ends the call with no result.
        if (null == listener) {
            LogUtil.info("upgradeUser, listener is null.");
            return;
        }
        if (isRunning) {
            LogUtil.info("upgradeUser running.");
            JSONObject jsonObj = AuthnResult.getResult(102204);
            listener.onGetTokenComplete(jsonObj);
            return;
        }
        mListener = listener;

        // All four strings are required.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey) || TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            LogUtil.info("upgradeUser, input param is null.");
            JSONObject uResult = AuthnResult.getResult(102203);
            callbackToApp(uResult);
            return;
        }
        isRunning = true;

        Bundle data = new Bundle();

        data.putBoolean("isdefault", mIsDefaultUI);
        data.putString("username", account);
        data.putString("password", password);

        // Follow-up command 26 has no case in mCallback, so a successful reply carries only the
        // code.
        procCheckApp(data, appid, appkey, 26);

        requestService(data, mCallback);

    }
    
    /**
     * 获取游客id
     * 
     * @param appid
     *            p_desc="合作商用户使用的appid" p_demo="" 错误码: 102203
     * @param appkey
     *            p_desc="合作商用户使用的appkey" p_demo="" 错误码: 102203
     * @param listener
     *            p_desc="获取结果回调，建议使用匿名接口" p_demo="建议使用匿名接口"
     */
    public void getVisitorId(String appid, String appkey, TokenListener listener) {
        LogUtil.info("getVisitorId start.");

        if (null == listener) {
            LogUtil.info("getVisitorId, listener is null.");
            return;
        }
        if (isRunning) {
            LogUtil.info("getVisitorId running.");
            JSONObject jsonObj = AuthnResult.getResult(102204);
            listener.onGetTokenComplete(jsonObj);
            return;
        }
        mListener = listener;

        // Both appid and appkey must be non-empty, or the result is 102203.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey)) {
            LogUtil.info("getVisitorId, input param is null.");
            JSONObject uResult = AuthnResult.getResult(102203);
            callbackToApp(uResult);
            return;
        }
        isRunning = true;
        
        Bundle data = new Bundle();

        // Follow-up command 23 is parsed with getCustomNameResult on a 102000 reply.
        data.putBoolean("isdefault", mIsDefaultUI);

        // 校验APP签名
        procCheckApp(data, appid, appkey, 23);

        // 获取游客id主流程
        requestService(data, mCallback);

    }

    /**
     * 将登录结果通知给当前activity
     * 
     * @param value
     */
    public void notifyLoginResult(JSONObject value) {
        // Passes the JSON to the UI singleton's current-activity notifier; nothing on this helper
        // changes.
        MiguUI.getInstance().notifyCurrentActivity(value);
    }
    
    /**
     * 销毁所有咪咕sdk启动的activity
     */
    public void finishAllMiguActivitys()
    {
    	// Closes the screens through the activity manager singleton. isRunning and mListener are
    	// left as they are.
    	MiguActivityManager.getInstance().finishAllActivity();
    }
    
    /**
     * 销毁当前显示的咪咕sdk启动的activity
     * 
     */
    public void finishTopMiguActivity()
    {
    	// Closes only the top screen through the same manager; request state on this helper is
    	// untouched.
    	MiguActivityManager.getInstance().finishActivity();
    }
}

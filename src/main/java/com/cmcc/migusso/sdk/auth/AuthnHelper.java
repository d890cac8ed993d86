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

import com.cmcc.migusso.auth.AuthnConstants;
import com.cmcc.migusso.sdk.activity.MiguActivityManager;
import com.cmcc.migusso.sdk.activity.UserManageActivity;
import com.cmcc.migusso.sdk.common.BoolCallBack;
import com.cmcc.migusso.sdk.common.ICallBack;
import com.cmcc.migusso.sdk.common.MiguUI;
import com.cmcc.migusso.sdk.common.ThirdEventListener;
import com.cmcc.migusso.sdk.common.TokenProcess;
import com.cmcc.migusso.sdk.dialog.UpgradeRemindDialog;
import com.cmcc.migusso.sdk.util.HttpUtil;
import com.cmcc.migusso.utils.LogUtil;
import com.cmcc.migusso.sdk.util.ServiceUtils;
import com.cmcc.migusso.sdk.util.SsoSdkConstants;
import com.cmcc.migusso.service.IPCCallback;
import com.cmcc.migusso.service.ISsoService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <br>功能简述: 认证相关接口汇总, 通过ipc请求安全组件服务
 *
 */
public class AuthnHelper {

	public Context mContext = null;
	/**
	 * 安全组件AIDL对象
	 */
	private ISsoService mIService = null;
	/** 服务连接对象 */
	private ServiceConnection mServiceConnection = null;
	/** 获取token成功后返回的passId */
	private String mPassId;
	/** 是否使用默认UI, default : true */
	private boolean mIsDefaultUI = true;
	/** TokenListener 返回数据所需的接口对象 */
	public TokenListener mListener;
	/** 测试标志 */
	private boolean mIsTest = false;
	/** sdk 版本号 */
	private static final String CMCC_SSO_SDK_VERION = "UnionSDK-21AndriodV1.0.0.3_SDK";
	/** 防止重复请求的标志 */
	private boolean isRunning = false;
	/** 本地安全组件最新版本的包名 */
	private static String mLatestSvcPkgName = null;
	/** 当前app的包名 */
	private static String mCurrentAppPkgName = null;
	/** 开发者的appid */
	private String mAppid;
	/** 是否校验过appid 和appkey的标志 */
	private boolean isCheckAppSignOk = false;

	/**
	 * 构造方法, 得到上下文环境
	 *
	 * @param context  上下文
	 */
	public AuthnHelper(Context context) {
		this.mContext = context;
		// 启动服务, 并得到最新安全组件的包名
		mLatestSvcPkgName = new ServiceUtils(mContext).startService();
		mCurrentAppPkgName = context.getPackageName();
	}

	/**
	 * 设置是否使用默认UI
	 *
	 * @param isDefault true使用默认ui显示界面，false使用自定义ui
	 */
	public void setDefaultUI(boolean isDefault) {
		mIsDefaultUI = isDefault;
	}

	/**
	 * 获取access token
	 *
	 * @param appid                开发者的appid
	 * @param appkey               开发者的appkey
	 * @param phonenumber          用户名
	 * @param usertype             认证类型, 为空或包含"default"时按 gba,wap,datasms,mannal 依次尝试
	 * @param listener             结果回调, 失败或成功都会回调此方法
	 */
	public void getAccessToken(String appid, String appkey, String phonenumber, String usertype,
							   TokenListener listener) {
		LogUtil.info("getAccessToken start.");
		this.startGetToken(appid, appkey, phonenumber, usertype, "1", listener);
	}


	/**
	 * 获取用户密码
	 *
	 * @param appid                开发者的appid
	 * @param appkey               开发者的appkey
	 * @param phonenumber          用户名
	 * @param usertype             认证类型, 为空或包含"default"时按 gba,wap,datasms,mannal 依次尝试
	 * @param listener             结果回调, 失败或成功都会回调此方法
	 */
	public void getAppPassword(String appid, String appkey, String phonenumber, String usertype,
							   TokenListener listener) {
		LogUtil.info("getAppPassword start.");
		startGetToken(appid, appkey, phonenumber, usertype, "2", listener);
	}

	/**
	 * 取token的实现
	 *
	 * @param appid                开发者的appid
	 * @param appkey               开发者的appkey
	 * @param phonenumber          用户名
	 * @param usertype             认证类型, 为空或包含"default"时按 gba,wap,datasms,mannal 依次尝试
	 * @param isgetsippwd          "1"获取token, "2"获取用户密码
	 * @param listener             结果回调, 失败或成功都会回调此方法
	 */
	private void startGetToken(String appid, String appkey, String phonenumber, String usertype, String isgetsippwd,
							   TokenListener listener) {
		LogUtil.info("startGetToken start.");
		if (null == listener) {
			LogUtil.info("startGetToken, listener is null.");
			return;
		}

		if (isRunning) {
			LogUtil.info("startGetToken running.");
			listener.onGetTokenComplete(AuthnResult.getResult(AuthnConstants.CLIENT_CODE_GETTOKEN_RUNNING));
			return;
		}
		mListener = listener;
		if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey)) {
			LogUtil.info("startGetToken, appid or appkey is null.");
			callbackToApp(AuthnResult.getResult(AuthnConstants.CLIENT_CODE_PARAM_INPUT_ERROR));
			return;
		}
		isRunning = true;
		// Usertype defaults to the full list when it is empty or contains "default" anywhere. For
		// example, "wap,default" becomes "gba,wap,datasms,mannal".
		if (TextUtils.isEmpty(usertype) || -1 != usertype.indexOf("default")) {
			usertype = "gba,wap,datasms,mannal";
		}

		Bundle bundle = new Bundle();
		bundle.putBoolean("isdefault", mIsDefaultUI);
		bundle.putString("logintype", usertype);
		bundle.putBoolean("istest", mIsTest);
		// "1" requests an access token and "2" requests the user password. The service reads this
		// as issipapp.
		bundle.putString("issipapp", isgetsippwd);
		bundle.putString("username", phonenumber);
		bundle.putString("showuname", phonenumber);
		// SERVICE_GETTOKEN is the token command that runs after the app check.
		procCheckApp(bundle, appid, appkey, SsoSdkConstants.SERVICE_GETTOKEN);
		requestService(bundle, mCallback);
	}

	/**
	 * 通过指定用户名和认证方式获取access token;
	 * phonenumber、code、listener都为null时, 按认证方式打开登录界面
	 *
	 * @param appid                开发者的appid
	 * @param appkey               开发者的appkey
	 * @param authntype            认证方式
	 * @param phonenumber          用户名
	 * @param code                 密码或验证码
	 * @param listener             结果回调, 失败或成功都会回调此方法
	 */
	public void getAccessTokenByCondition(String appid, String appkey, int authntype, String phonenumber, String code,
										  TokenListener listener) {
		LogUtil.info("getAccessTokenByCondition start.");
		// When phonenumber, code and listener are all null, no request is made. AUTHN_ACCOUNT_PASSWORD opens
		// the password login screen and AUTHN_ACCOUNT_SMSCODE opens the SMS login screen. Any other type does nothing.
		if (phonenumber == null
				&& code == null
				&& listener == null) {
			switch (authntype) {
			case SsoSdkConstants.AUTHN_ACCOUNT_PASSWORD:
				// The login screens read appid, appkey and this helper from the MiguUI singleton,
				// so these must be set before the activity starts.
				MiguUI.getInstance().setAppid(appid);
				MiguUI.getInstance().setAppkey(appkey);
				MiguUI.getInstance().setAuthnHelper(this);
				Intent intent = new Intent();
				intent.setClassName(mContext.getPackageName(),
						"com.cmcc.migusso.sdk.activity.LoginActivity");
				mContext.startActivity(intent);
				break;
			case SsoSdkConstants.AUTHN_ACCOUNT_SMSCODE:
				MiguUI.getInstance().setAppid(appid);
				MiguUI.getInstance().setAppkey(appkey);
				MiguUI.getInstance().setAuthnHelper(this);
				intent = new Intent();
				intent.setClassName(mContext.getPackageName(),
						"com.cmcc.migusso.sdk.activity.SmsLoginActivity");
				mContext.startActivity(intent);
				break;
			}
		} else {
			// The null-argument check above only ever passes to this branch; the "1" selects an
			// access token.
			startGetTokenByCondition(appid, appkey, authntype, phonenumber, code, "1", listener);
		}
	}

	/**
	 * 通过指定用户名和认证方式获取用户密码
	 *
	 * @param appid                开发者的appid
	 * @param appkey               开发者的appkey
	 * @param authntype            认证方式
	 * @param phonenumber          用户名
	 * @param code                 密码或验证码
	 * @param listener             结果回调, 失败或成功都会回调此方法
	 */
	public void getAppPasswordByCondition(String appid, String appkey, int authntype, String phonenumber, String code,
										  TokenListener listener) {
		LogUtil.info("getAppPasswordByCondition start.");
		startGetTokenByCondition(appid, appkey, authntype, phonenumber, code, "2", listener);
	}

	private void startGetTokenByCondition(String appid, String appkey, int authntype, String phonenumber, String code,
										  String isgetsippwd, TokenListener listener) {
		LogUtil.info("startGetTokenByCondition start.");
		if (null == listener) {
			LogUtil.info("startGetTokenByCondition, listener is null.");
			return;
		}

		if (isRunning) {
			LogUtil.info("startGetTokenByCondition running.");
			listener.onGetTokenComplete(AuthnResult.getResult(AuthnConstants.CLIENT_CODE_GETTOKEN_RUNNING));
			return;
		}
		mListener = listener;
		if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey) || TextUtils.isEmpty(phonenumber)) {
			LogUtil.info("startGetTokenByCondition, input param is null.");
			callbackToApp(AuthnResult.getResult(AuthnConstants.CLIENT_CODE_PARAM_INPUT_ERROR));
			return;
		}
		isRunning = true;
		// 将认证方式转换为对应的commandid
		switch (authntype) {
		case SsoSdkConstants.AUTHN_ACCOUNT_SELECTED:
			authntype = SsoSdkConstants.SERVICE_GETTOKENBYSELECTED;
			break;
		case SsoSdkConstants.AUTHN_ACCOUNT_PASSWORD:
			authntype = SsoSdkConstants.SERVICE_GETTOKENBYPWD;
			break;
		case SsoSdkConstants.AUTHN_ACCOUNT_SMSCODE:
			authntype = SsoSdkConstants.SERVICE_GETTOKENBYSMSCODE;
			break;
		default:
			LogUtil.info("startGetTokenByCondition, authnType is [" + authntype + "].");
			callbackToApp(AuthnResult.getResult(AuthnConstants.CLIENT_CODE_PARAM_INPUT_ERROR));
			return;
		}

		Bundle bundle = new Bundle();
		bundle.putBoolean("isdefault", mIsDefaultUI);
		bundle.putString("username", phonenumber);
		bundle.putString("showuname", phonenumber);
		bundle.putString("issipapp", isgetsippwd);
		bundle.putString("password", code);
		procCheckApp(bundle, appid, appkey, authntype);
		requestService(bundle, mCallback);
	}

	/**
	 * 切换帐户
	 *
	 * @param username             用户名
	 * @param listener             结果回调, 失败或成功都会回调此方法
	 */
	public void changeAccount(String username, TokenListener listener) {
		LogUtil.info("changAccount start.");
		if (null == listener) {
			LogUtil.info("changAccount, listener is null.");
			return;
		}

		if (isRunning) {
			LogUtil.info("changAccount running.");
			listener.onGetTokenComplete(AuthnResult.getResult(AuthnConstants.CLIENT_CODE_GETTOKEN_RUNNING));
			return;
		}
		mListener = listener;
		if (!isCheckAppSignOk) {
			LogUtil.info("changAccount, checkappsign failed.");
			callbackToApp(AuthnResult.getResult(AuthnConstants.CLIENT_CODE_APPCHECK_FAILED));
			return;
		}
		// isRunning is set before the username check, and the early return below clears it again
		// through callbackToApp.
		isRunning = true;
		if (TextUtils.isEmpty(username)) {
			LogUtil.info("changAccount, appid or username is null.");
			callbackToApp(AuthnResult.getResult(AuthnConstants.CLIENT_CODE_PARAM_INPUT_ERROR));
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putBoolean("isdefault", mIsDefaultUI);
		bundle.putString("username", username);
		// SERVICE_CHANGEACCOUNT results are parsed as an account list, like SERVICE_GETACCOUNTLIST.
		bundle.putInt("commandid", SsoSdkConstants.SERVICE_CHANGEACCOUNT);
		bundle.putString("appid", mAppid);
		requestService(bundle, mCallback);
	}

	public void getAccountList(String appid, String appkey, TokenListener listener) {
		LogUtil.info("getAccountList start.");
		if (null == listener) {
			LogUtil.info("getAccountList, listener is null.");
			return;
		}

		if (isRunning) {
			LogUtil.info("getAccountList running.");
			listener.onGetTokenComplete(AuthnResult.getResult(AuthnConstants.CLIENT_CODE_GETTOKEN_RUNNING));
			return;
		}
		mListener = listener;
		if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey)) {
			LogUtil.info("getAccountList, appid or appkey is null.");
			callbackToApp(AuthnResult.getResult(AuthnConstants.CLIENT_CODE_PARAM_INPUT_ERROR));
			return;
		}
		isRunning = true;
		Bundle bundle = new Bundle();
		procCheckApp(bundle, appid, appkey, SsoSdkConstants.SERVICE_GETACCOUNTLIST);
		requestService(bundle, mCallback);
	}

	/**
	 * 清除单点登录状态
	 *
	 * @param listener             结果回调, 失败或成功都会回调此方法
	 */
	public void cleanSSO(TokenListener listener) {
		LogUtil.info("cleanSSO start.");
		if (null == listener) {
			LogUtil.info("changAccount, listener is null.");
		}

		if (isRunning) {
			LogUtil.info("cleanSSO running.");
			if (null != listener) {
				listener.onGetTokenComplete(AuthnResult.getResult(AuthnConstants.CLIENT_CODE_GETTOKEN_RUNNING));
			}
			return;
		}
		mListener = listener;
		if (!isCheckAppSignOk) {
			LogUtil.info("cleanSSO, check app sign first please.");
			callbackToApp(AuthnResult.getResult(AuthnConstants.CLIENT_CODE_APPCHECK_FAILED));
			return;
		}

		Bundle bundle = new Bundle();
		bundle.putInt("commandid", SsoSdkConstants.SERVICE_CLEANSSO);
		bundle.putString("appid", mAppid);
		// The passid comes from the last token result on this instance and is null if no token was
		// received yet.
		bundle.putString("passid", mPassId);
		requestService(bundle, mCallback);
	}

	/**
	 * 先通过check app接口认证再获取短信验证码
	 *
	 * @param appid 开发者的appid
	 * @param appkey 开发者的appkey
	 * @param phoneNo 手机号
	 * @param busiType 业务类型
	 * @param listener 回调
	 */
	public void getSmsCode(String appid, String appkey, String phoneNo, String busiType, TokenListener listener) {
		LogUtil.info("getSmsCode start.");
		if (null == listener) {
			LogUtil.info("getSmsCode, listener is null.");
		}

		if (isRunning) {
			LogUtil.info("getSmsCode running.");
			if (null != listener) {
				listener.onGetTokenComplete(AuthnResult.getResult(AuthnConstants.CLIENT_CODE_GETTOKEN_RUNNING));
			}
			return;
		}
		mListener = listener;
		// isRunning is not set, so this request does not block others.
		if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey) || TextUtils.isEmpty(phoneNo)) {
			LogUtil.info("getSmsCode, input param is null.");
			callbackToApp(AuthnResult.getResult(AuthnConstants.CLIENT_CODE_PARAM_INPUT_ERROR));
			return;
		}

		Bundle bundle = new Bundle();
		bundle.putString("username", phoneNo);
		bundle.putString("busitype", busiType);
		// SERVICE_GETSMSCODE is run after the app check.
		procCheckApp(bundle, appid, appkey, SsoSdkConstants.SERVICE_GETSMSCODE);
		startGetSmsCode(bundle);
	}

	public void selectSimLogin(int simno, long random, TokenListener listener) {
		LogUtil.info("selectSimLogin start.");
		if (null == listener) {
			LogUtil.info("selectSimLogin, listener is null.");
			return;
		}

		mListener = listener;
		// Only SIM slots 1 and 2 are accepted, and random must be non-zero.
		if ((SsoSdkConstants.SELECT_SIM_1 != simno && SsoSdkConstants.SELECT_SIM_2 != simno) || 0 == random) {
			LogUtil.info("selectSimLogin, simno is " + simno + ".");
			callbackToApp(AuthnResult.getResult(AuthnConstants.CLIENT_CODE_PARAM_INPUT_ERROR));
			return;
		} else if (!isCheckAppSignOk) {
			LogUtil.info("selectSimLogin, check app sign first please.");
			callbackToApp(AuthnResult.getResult(AuthnConstants.CLIENT_CODE_APPCHECK_FAILED));
			return;
		}

		Bundle bundle;
		bundle = new Bundle();
		// This skips the app check and goes straight to SERVICE_DATASMSFORSELECT, relying on a passed check from
		// earlier. Its result is parsed as a token.
		bundle.putInt("commandid", SsoSdkConstants.SERVICE_DATASMSFORSELECT);
		bundle.putInt("simno", simno);
		bundle.putLong("randomsso", random);
		startGetSmsCode(bundle);
	}

	public void startGetSmsCode(Bundle bundle) {
		// The null callback applies only when a binding already exists. A fresh bind uses
		// mCallback.
		requestService(bundle, null);
	}

	/**
	 * 用手机号、密码和验证码注册用户
	 *
	 * @param appid 开发者的appid
	 * @param appkey 开发者的appkey
	 * @param phonenumber 手机号
	 * @param password 注册密码
	 * @param code 验证码
	 * @param listener 回调
	 */
	public void registerUser(String appid, String appkey, String phonenumber, String password, String code,
							 TokenListener listener) {
		LogUtil.info("registerUser start.");
		if (null == listener) {
			LogUtil.info("registerUser, listener is null.");
			return;
		}

		if (isRunning) {
			LogUtil.info("registerUser running.");
			listener.onGetTokenComplete(AuthnResult.getResult(AuthnConstants.CLIENT_CODE_GETTOKEN_RUNNING));
			return;
		}
		mListener = listener;
		if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey) || TextUtils.isEmpty(phonenumber)
				|| TextUtils.isEmpty(password) || TextUtils.isEmpty(code)) {
			LogUtil.info("registerUser, input param is null.");
			callbackToApp(AuthnResult.getResult(AuthnConstants.CLIENT_CODE_PARAM_INPUT_ERROR));
			return;
		}
		isRunning = true;
		Bundle bundle = new Bundle();
		bundle.putBoolean("isdefault", mIsDefaultUI);
		bundle.putString("username", phonenumber);
		bundle.putString("password", password);
		bundle.putString("validcode", code);
		// Phone number, password and code must all be non-empty.
		procCheckApp(bundle, appid, appkey, SsoSdkConstants.SERVICE_REGISTERUSER);
		requestService(bundle, mCallback);
	}

	/**
	 * 通过手机号和验证码重置密码;
	 * phonenumber、password、code、listener都为null时, 打开找回密码界面
	 *
	 * @param appid 开发者的appid
	 * @param appkey 开发者的appkey
	 * @param phonenumber 手机号码
	 * @param password 新密码
	 * @param code 短信验证码
	 * @param listener 回调
	 */
	public void resetPassword(String appid, String appkey, String phonenumber, String password, String code,
							  TokenListener listener) {
		LogUtil.info("resetPassword start.");
		// When phonenumber, password, code and listener are all null, the find-password screen
		// opens instead of a request being sent.
		if (phonenumber == null
				&& password == null
				&& code == null
				&& listener == null) {
			MiguUI.getInstance().setAppid(appid);
			MiguUI.getInstance().setAppkey(appkey);
			MiguUI.getInstance().setAuthnHelper(this);
			Intent intent = new Intent();
			intent.setClassName(mContext.getPackageName(),
					"com.cmcc.migusso.sdk.activity.FindPasswordActivity");
			mContext.startActivity(intent);
		} else {
			if (null == listener) {
				LogUtil.info("resetPassword, listener is null.");
				return;
			}

			if (isRunning) {
				LogUtil.info("resetPassword running.");
				listener.onGetTokenComplete(AuthnResult.getResult(AuthnConstants.CLIENT_CODE_GETTOKEN_RUNNING));
				return;
			}
			mListener = listener;
			if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey) || TextUtils.isEmpty(phonenumber)
					|| TextUtils.isEmpty(password) || TextUtils.isEmpty(code)) {
				LogUtil.info("resetPassword, input param is null.");
				callbackToApp(AuthnResult.getResult(AuthnConstants.CLIENT_CODE_PARAM_INPUT_ERROR));
				return;
			}
			isRunning = true;
			Bundle bundle = new Bundle();
			bundle.putBoolean("isdefault", mIsDefaultUI);
			bundle.putString("username", phonenumber);
			bundle.putString("password", password);
			bundle.putString("validcode", code);
			procCheckApp(bundle, appid, appkey, SsoSdkConstants.SERVICE_RESETPASSWORD);
			requestService(bundle, mCallback);
		}
	}

	/**
	 * 更改密码<br>
	 *
	 * @param appid 开发者的appid
	 * @param appkey 开发者的appkey
	 * @param phoneNO 手机号码
	 * @param password 密码
	 * @param newPassword 新密码
	 * @param listener 回调
	 */
	public void changePassword(String appid, String appkey, String phoneNO,
							 String password, String newPassword, TokenListener listener) {
		LogUtil.info("changePassword start.");
		if (null == listener) {
			LogUtil.info("changePassword, listener is null.");
			return;
		}
		if (isRunning) {
			LogUtil.info("changePassword running.");
			listener.onGetTokenComplete(AuthnResult.getResult(AuthnConstants.CLIENT_CODE_GETTOKEN_RUNNING));
			return;
		}
		mListener = listener;
		// The old password is not checked for emptiness; only the new one must be non-empty.
		if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey)
				|| TextUtils.isEmpty(phoneNO) || TextUtils.isEmpty(newPassword)) {
			LogUtil.info("changePassword, input param is null.");
			callbackToApp(AuthnResult.getResult(AuthnConstants.CLIENT_CODE_PARAM_INPUT_ERROR));
			return;
		}
		isRunning = true;
		Bundle bundle = new Bundle();
		bundle.putBoolean("isdefault", mIsDefaultUI);
		bundle.putString("username", phoneNO);
		bundle.putString("password", password);
		bundle.putString("newpassword", newPassword);
		procCheckApp(bundle, appid, appkey, SsoSdkConstants.SERVICE_CHANGEPASSWORD);
		requestService(bundle, mCallback);
	}

	/**
	 * 设置先校验app, 再执行指定命令的参数
	 *
	 * @param bundle ipc所需Bundle对象
	 * @param appid 开发者的appid
	 * @param appkey 开发者的appkey
	 * @param commandid 校验后执行的commandid
	 */
	private void procCheckApp(Bundle bundle, String appid, String appkey, int commandid) {
		// The appid is remembered here so that later calls without an appid parameter
		// (changeAccount, cleanSSO) send the last checked one.
		this.mAppid = appid;
		// SERVICE_CHECKAPPSIGN makes the service check the app first. It then runs nextcommandid only if the
		// check passes, so every operation routed through here is gated by appid, appkey and
		// package name.
		bundle.putInt("commandid", SsoSdkConstants.SERVICE_CHECKAPPSIGN);
		bundle.putInt("nextcommandid", commandid);
		bundle.putString("appkey", appkey);
		bundle.putString("packagename", mContext.getPackageName());
		bundle.putBoolean("istest", mIsTest);
		LogUtil.info("procCheckApp, the app packagename is " + mContext.getPackageName());
		bundle.putString("appid", mAppid);
	}

	/**
	 * 使用ipc请求安全组件服务
	 *
	 * @param bundle ipc所需Bundle对象
	 * @param mIPCCallback 已绑定服务时使用的回调, 可为null
	 */
	private void requestService(final Bundle bundle, IPCCallback mIPCCallback) {
		// With no service package found there is nothing to bind. The latest package URI is
		// fetched over the network on a new thread, and 102002 is reported with it, so the
		// listener runs on that thread.
		if (TextUtils.isEmpty(mLatestSvcPkgName)) {
			LogUtil.info("no ssoservice exist.");
			new Thread() {
				public void run() {
					String uri = HttpUtil.getLatestAPKUri();
					callbackToApp(AuthnResult.callbackForUri(102002, uri));
				};
			}.start();
			return;
		}
		bundle.putString("sdkVersion", CMCC_SSO_SDK_VERION);
		// Every request reaches the service with isdefault set to false, whatever value the
		// calling method put into the bundle earlier.
		bundle.putBoolean("isdefault", false);
		if (mIService != null) {
			try {
				// An existing binding is reused with the callback passed in, which may be null for
				// the SMS code and SIM requests. A fresh binding below always reports through
				// mCallback instead.
				mIService.callback(bundle, mIPCCallback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			LogUtil.info("ServiceConnection, cmcc-sso-sdk.jar version[" + CMCC_SSO_SDK_VERION + "].");
			mServiceConnection = new ServiceConnection() {
				@Override
				public void onServiceConnected(ComponentName name, IBinder service) {
					mIService = ISsoService.Stub.asInterface(service);
					if (null == mIService) {
						LogUtil.info("com.cmcc.migusso.service.SsoService get token, mIService = null.");
						return;
					}
					try {
						mIService.callback(bundle, mCallback);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onServiceDisconnected(ComponentName name) {
					// A lost connection reports a bind failure and ends the request through callbackToApp,
					// which also unbinds.
					callbackToApp(AuthnResult.getResult(AuthnConstants.CLIENT_CODE_BINDSERVICE_FAILED));
				}
			};

			// The newest service package is resolved again on every fresh bind, because installs
			// or removals since the constructor can change which package is newest.
			mLatestSvcPkgName = new ServiceUtils(mContext).startService();
			mCurrentAppPkgName = mContext.getPackageName();

			LogUtil.debug("latest service info", mLatestSvcPkgName + "/" + "com.cmcc.migusso.service.SsoService");
			Intent intent = new Intent();
			intent.setAction("com.cmcc.migusso.Action.SsoService");
			intent.setClassName(mLatestSvcPkgName, "com.cmcc.migusso.service.SsoService");
			// 先绑定最新的安全组件服务, 失败再绑定当前app内的服务
			if (!mContext.getApplicationContext().bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE)) {
				LogUtil.warn("bind to latest service failed.");
				intent.setClassName(mCurrentAppPkgName, "com.cmcc.migusso.service.SsoService");
				if (!mContext.getApplicationContext().bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE)) {
					LogUtil.error("bind current app service failed.");
					callbackToApp(AuthnResult.getResult(AuthnConstants.CLIENT_CODE_BINDSERVICE_FAILED));
				}
			}
		}
	}

	/**
	 * ipc的回调接口对象
	 */
	private IPCCallback mCallback = new IPCCallback.Stub() {
		@Override
		public void callback(Bundle bundle) throws RemoteException {
			JSONObject jsobj = null;
			int resultCode = bundle.getInt("resultCode");
			if (AuthnConstants.CLIENT_CODE_SUCCESS == resultCode) {
				// Any success result (and the two-SIM result below) marks the app check as passed. changeAccount,
				// cleanSSO and selectSimLogin refuse to run until this has happened once on this instance.
				isCheckAppSignOk = true;
				int commandid = bundle.getInt("commandid");
				LogUtil.info("commandid = " + commandid);
				// The commandid returned by the service picks the parser. Any
				// other commandid yields only the result code.
				switch (commandid) {
					case SsoSdkConstants.SERVICE_GETTOKEN:
					case SsoSdkConstants.SERVICE_GETTOKENBYSELECTED:
					case SsoSdkConstants.SERVICE_GETTOKENBYPWD:
					case SsoSdkConstants.SERVICE_GETTOKENBYSMSCODE:
					case SsoSdkConstants.SERVICE_DATASMSFORSELECT:
						jsobj = AuthnResult.getResultForToken(bundle);
						// The passId from the last token result is kept for cleanSSO.
						mPassId = bundle.getString("passid");
						break;
					case SsoSdkConstants.SERVICE_GETACCOUNTLIST:
					case SsoSdkConstants.SERVICE_CHANGEACCOUNT:
						jsobj = AuthnResult.getUserList(bundle);
						break;
					case SsoSdkConstants.SERVICE_QUERYUSERINFO:
						jsobj = AuthnResult.getQueryUserResult(bundle);
						break;
					case SsoSdkConstants.SERVICE_UPLOADAVATAR:
						jsobj = AuthnResult.getUpLoadAvatarResult(bundle);
						break;
					default:
						jsobj = AuthnResult.getResult(resultCode, null);
						break;
				}
			} else {
				// On failure the service's own resultString is passed through with the code.
				jsobj = AuthnResult.getResult(resultCode, bundle.getString("resultString"));
				// The two-SIM result comes after a passed app check; the host passes its
				// randomsso and the chosen SIM to selectSimLogin.
				if (AuthnConstants.CLIENT_CODE_DIALOG_DOUBLESIM == resultCode) {
					isCheckAppSignOk = true;
					try {
						jsobj.put("randomsso", bundle.getLong("randomsso"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			LogUtil.info("resultCode = " + resultCode);
			callbackToApp(jsobj);
		}
	};

	/**
	 * Single exit for every request, on success, failure or rejected input. It unbinds, drops the
	 * service proxy, and clears isRunning so the next call can start. Because mIService is cleared
	 * here, each new request binds again.
	 */
	private void callbackToApp(JSONObject result) {
		if (null != mServiceConnection) {
			mContext.getApplicationContext().unbindService(mServiceConnection);
			mServiceConnection = null;
		}
		mIService = null;
		isRunning = false;
		// The listener is one-shot. It is cleared before delivery, so a request that it starts
		// keeps its own listener, and any later result reaches no one until a new one is set.
		TokenListener listener = mListener;
		mListener = null;
		if (null != listener) {
			listener.onGetTokenComplete(result);
		}
	}

	// 为密码找回注册接口对象
	public void setFindPwdCallBack(BoolCallBack mCallBack) {
		MiguUI.getInstance().setFindPwdCallBack(mCallBack);
	}

	/**
	 * 设置注册协议
	 *
	 * @param id 协议资源id
	 */
	public void setUserProtocol(int id) {
		MiguUI.getInstance().setUserProtocol(id);
	}

	/**
	 * @param mTokenProcess token处理对象
	 */
	public void setTokenProcess(TokenProcess mTokenProcess) {
		MiguUI.getInstance().setTokenProcess(mTokenProcess);
	}

	/**
	 * 设置第三方认证事件
	 *
	 * @param enventId 事件id
	 * @param eventListener 事件监听
	 */
	public void setThirdAuthn(int enventId, ThirdEventListener eventListener) {
		MiguUI.getInstance().setThirdAuthn(enventId, eventListener);
	}

	/**
	 * 设置游客登录的回调接口对象
	 *
	 * @param mCallBack 回调
	 */
	public void setVisitorCallBack(ICallBack mCallBack) {
		MiguUI.getInstance().setVisitorCallBack(mCallBack);
	}

	/**
	 * 设置密码安全的回调接口对象
	 *
	 * @param mCallBack 回调
	 */
	public void setPwdSafeCallBack(ICallBack mCallBack) {
		MiguUI.getInstance().setPwdSafeCallBack(mCallBack);
	}

	/**
	 * 注销自定义回调
	 */
	public void unRegisterCallBacks() {
		MiguUI.getInstance().unregisterCallBacks();
	}

	/**
	 * @param colorId 主题颜色的资源ID
	 */
	public void setThemeColor(int colorId) {
		try {
			// The colour is resolved now from this context's resources. An unknown id leaves the
			// theme colour unchanged.
			int color = mContext.getResources().getColor(colorId);
			MiguUI.getInstance().setThemeColor(color);
		} catch (Resources.NotFoundException mException) {
			mException.printStackTrace();
		}
	}

	/**
	 * 自定义登录界面LOGO
	 *
	 * @param logoresid logo图片资源ID
	 */
	public void setLogo(int logoresid) {
		MiguUI.getInstance().setLogo(logoresid);
	}

	public void showUpgradeDialog(String mMsisdn) {
		// An empty number shows no dialog.
		if (!TextUtils.isEmpty(mMsisdn)) {
			new UpgradeRemindDialog(mContext, mMsisdn).show();
		}
	}

	/**
	 * 通过手机号和密码升级用户<br>
	 *
	 * @param appid 开发者的appid
	 * @param appkey 开发者的appkey
	 * @param phoneNum 手机号码
	 * @param password 密码
	 * @param listener 回调
	 */
	public void upgradeUser(String appid, String appkey, String phoneNum,
							String password, TokenListener listener) {
		LogUtil.info("upgradeUser start.");
		if (null == listener) {
			LogUtil.info("upgradeUser, listener is null.");
			return;
		}
		if (isRunning) {
			LogUtil.info("upgradeUser running.");
			listener.onGetTokenComplete(AuthnResult.getResult(AuthnConstants.CLIENT_CODE_GETTOKEN_RUNNING));
			return;
		}
		mListener = listener;
		if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey) || TextUtils.isEmpty(phoneNum)
				|| TextUtils.isEmpty(password)) {
			LogUtil.info("upgradeUser, input param is null.");
			callbackToApp(AuthnResult.getResult(AuthnConstants.CLIENT_CODE_PARAM_INPUT_ERROR));
			return;
		}
		isRunning = true;
		Bundle bundle = new Bundle();
		bundle.putBoolean("isdefault", mIsDefaultUI);
		bundle.putString("username", phoneNum);
		bundle.putString("password", password);
		procCheckApp(bundle, appid, appkey, SsoSdkConstants.SERVICE_UPGRADEUSER);
		requestService(bundle, mCallback);
	}

	/**
	 * 显示用户信息, 进入用户中心
	 *
	 * @param appid 开发者的appid
	 * @param appkey 开发者的appkey
	 * @param username 用户名
	 */
	public void showUserInfo(String appid, String appkey, String username) {
		// An empty username opens nothing. The user centre reads appid, appkey and this helper
		// from MiguUI.
		if (!TextUtils.isEmpty(username)) {
			Intent i = new Intent(mContext, UserManageActivity.class);
			MiguUI.getInstance().setAppid(appid);
			MiguUI.getInstance().setAppkey(appkey);
			MiguUI.getInstance().setAuthnHelper(this);
			i.putExtra("LoginId", username);
			mContext.startActivity(i);
		}
	}

	/**
	 * 查询用户信息<br>
	 *
	 * @param appid 开发者的appid
	 * @param appkey 开发者的appkey
	 * @param username 用户名
	 * @param listener 回调
	 */
	public void queryUserInfo(String appid, String appkey, String username, TokenListener listener) {
		LogUtil.info("queryUserInfo start.");
		if (null == listener) {
			LogUtil.info("queryUserInfo, listener is null.");
			return;
		}
		if (isRunning) {
			LogUtil.info("queryUserInfo running.");
			listener.onGetTokenComplete(AuthnResult.getResult(AuthnConstants.CLIENT_CODE_GETTOKEN_RUNNING));
			return;
		}
		mListener = listener;
		if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey) || TextUtils.isEmpty(username)) {
			LogUtil.info("queryUserInfo, input param is null.");
			callbackToApp(AuthnResult.getResult(AuthnConstants.CLIENT_CODE_PARAM_INPUT_ERROR));
			return;
		}
		isRunning = true;
		// The same MiguUI state is set as for the login screens, so screens opened later use this
		// appid and appkey.
		MiguUI.getInstance().setAppid(appid);
		MiguUI.getInstance().setAppkey(appkey);
		MiguUI.getInstance().setAuthnHelper(this);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isdefault", mIsDefaultUI);
		bundle.putString("username", username);
		// SERVICE_QUERYUSERINFO results are parsed as user info.
		procCheckApp(bundle, appid, appkey, SsoSdkConstants.SERVICE_QUERYUSERINFO);
		requestService(bundle, mCallback);
	}

	/**
	 * 更改用户昵称<br>
	 *
	 * @param appid 开发者的appid
	 * @param appkey 开发者的appkey
	 * @param username 用户名
	 * @param newName 新用户昵称
	 * @param listener 回调
	 */
	public void changeNickName(String appid, String appkey, String username,
							   String newName, TokenListener listener) {
		LogUtil.info("changeNickName start.");
		if (null == listener) {
			LogUtil.info("changeNickName, listener is null.");
			return;
		}
		if (isRunning) {
			LogUtil.info("changeNickName running.");
			listener.onGetTokenComplete(AuthnResult.getResult(AuthnConstants.CLIENT_CODE_GETTOKEN_RUNNING));
			return;
		}
		mListener = listener;
		if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey) || TextUtils.isEmpty(username)
				|| TextUtils.isEmpty(newName)) {
			LogUtil.info("changeNickName, input param is null.");
			callbackToApp(AuthnResult.getResult(AuthnConstants.CLIENT_CODE_PARAM_INPUT_ERROR));
			return;
		}
		isRunning = true;
		Bundle bundle = new Bundle();
		bundle.putBoolean("isdefault", mIsDefaultUI);
		bundle.putString("username", username);
		bundle.putString("nickname", newName);
		procCheckApp(bundle, appid, appkey, SsoSdkConstants.SERVICE_CHANGENICKNAME);
		requestService(bundle, mCallback);
	}

	/**
	 * 验证旧手机号<br>
	 *
	 * @param appid 开发者的appid
	 * @param appkey 开发者的appkey
	 * @param oldPhoneNum 旧手机号
	 * @param code 验证码
	 * @param listener 回调
	 */
	public void verifyOldPhone(String appid, String appkey, String oldPhoneNum,
							   String code, TokenListener listener) {
		LogUtil.info("verifyOldPhone start.");
		if (null == listener) {
			LogUtil.info("verifyOldPhone, listener is null.");
			return;
		}
		if (isRunning) {
			LogUtil.info("verifyOldPhone running.");
			listener.onGetTokenComplete(AuthnResult.getResult(AuthnConstants.CLIENT_CODE_GETTOKEN_RUNNING));
			return;
		}
		mListener = listener;
		if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey) || TextUtils.isEmpty(oldPhoneNum)
				|| TextUtils.isEmpty(code)) {
			LogUtil.info("verifyOldPhone, input param is null.");
			callbackToApp(AuthnResult.getResult(AuthnConstants.CLIENT_CODE_PARAM_INPUT_ERROR));
			return;
		}
		isRunning = true;
		Bundle bundle = new Bundle();
		bundle.putBoolean("isdefault", mIsDefaultUI);
		// This uses the oldmsisdn key and sends no username.
		bundle.putString("oldmsisdn", oldPhoneNum);
		bundle.putString("validcode", code);
		procCheckApp(bundle, appid, appkey, SsoSdkConstants.SERVICE_VERIFYOLDPHONE);
		requestService(bundle, mCallback);
	}

	/**
	 * 为用户绑定新手机号码<br>
	 *
	 * @param appid 开发者的appid
	 * @param appkey 开发者的appkey
	 * @param username 用户名
	 * @param newPhoneNum 新手机号码
	 * @param code 验证码
	 * @param listener 回调
	 */
	public void bindNewPhone(String appid, String appkey, String username,
							 String newPhoneNum, String code, TokenListener listener) {
		LogUtil.info("bindNewPhone start.");
		if (null == listener) {
			LogUtil.info("bindNewPhone, listener is null.");
			return;
		}
		if (isRunning) {
			LogUtil.info("bindNewPhone running.");
			listener.onGetTokenComplete(AuthnResult.getResult(AuthnConstants.CLIENT_CODE_GETTOKEN_RUNNING));
			return;
		}
		mListener = listener;
		if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey) || TextUtils.isEmpty(username)
				|| TextUtils.isEmpty(newPhoneNum) || TextUtils.isEmpty(code)) {
			LogUtil.info("bindNewPhone, input param is null.");
			callbackToApp(AuthnResult.getResult(AuthnConstants.CLIENT_CODE_PARAM_INPUT_ERROR));
			return;
		}
		isRunning = true;
		Bundle bundle = new Bundle();
		bundle.putBoolean("isdefault", mIsDefaultUI);
		bundle.putString("username", username);
		bundle.putString("newmsisdn", newPhoneNum);
		bundle.putString("validcode", code);
		procCheckApp(bundle, appid, appkey, SsoSdkConstants.SERVICE_BINDNEWPHONE);
		requestService(bundle, mCallback);
	}

	/**
	 * 用户上传头像<br>
	 *
	 * @param appid 开发者的appid
	 * @param appkey 开发者的appkey
	 * @param username 用户名
	 * @param fileName 上传文件路径
	 * @param listener 回调
	 */
	public void upLoadAvatar(String appid, String appkey, String username,
							 String fileName, TokenListener listener) {
		LogUtil.info("upLoadAvatar start.");
		if (null == listener) {
			LogUtil.info("upLoadAvatar, listener is null.");
			return;
		}
		if (isRunning) {
			LogUtil.info("upLoadAvatar running.");
			listener.onGetTokenComplete(AuthnResult.getResult(AuthnConstants.CLIENT_CODE_GETTOKEN_RUNNING));
			return;
		}
		mListener = listener;
		if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey) || TextUtils.isEmpty(username)
				|| TextUtils.isEmpty(fileName)) {
			LogUtil.info("upLoadAvatar, input param is null.");
			callbackToApp(AuthnResult.getResult(AuthnConstants.CLIENT_CODE_PARAM_INPUT_ERROR));
			return;
		}
		isRunning = true;
		Bundle bundle = new Bundle();
		bundle.putBoolean("isdefault", mIsDefaultUI);
		bundle.putString("username", username);
		bundle.putString("avatarfilepath", fileName);
		// SERVICE_UPLOADAVATAR results are parsed as an avatar upload result.
		procCheckApp(bundle, appid, appkey, SsoSdkConstants.SERVICE_UPLOADAVATAR);
		requestService(bundle, mCallback);
	}

	public void notifyLoginResult(JSONObject jsobj) {
		MiguUI.getInstance().notifyCurrentActivity(jsobj);
	}

	/**
	 * 关闭所有migusdk活动
	 */
	public void finishAllMiguActivitys() {
		MiguActivityManager.getInstance().finishAllActivity();
	}

	/**
	 * 关闭顶部migusdk活动
	 */
	public void finishTopMiguActivity() {
		MiguActivityManager.getInstance().finishActivity();
	}
}

/*
 * Runs single sign-on business commands on one worker thread. Callers queue a Bundle plus an IPC
 * callback through addPacket; run() takes commands one at a time, stores them in the shared
 * mValues and mCallback fields, and dispatches on "commandid" to a proc method. Each flow ends by
 * writing "resultCode" into mValues and passing it to mCallback. Token flows first try a locally
 * generated token, then automatic channels (GBA through a proxy service, WAP, data SMS), then a
 * manual login dialog. Some steps re-queue the same Bundle with a new commandid to chain steps,
 * and all dialog work is posted to a main-looper Handler.
 */
package com.cmcc.migusso.service.core;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.cmcc.migusso.auth.AppCheckHttp;
import com.cmcc.migusso.auth.AppInfo;
import com.cmcc.migusso.auth.AuthnConstants;
import com.cmcc.migusso.auth.BasePostHttp;
import com.cmcc.migusso.auth.BaseSSO;
import com.cmcc.migusso.auth.BindNewPhoneHttp;
import com.cmcc.migusso.auth.ChangeNickNameHttp;
import com.cmcc.migusso.auth.ChangePasswordHttp;
import com.cmcc.migusso.auth.DualSmsHttp;
import com.cmcc.migusso.auth.GBAHttp;
import com.cmcc.migusso.auth.GetPasswordHttp;
import com.cmcc.migusso.auth.GetSmsHttp;
import com.cmcc.migusso.auth.KeyHandlerNative;
import com.cmcc.migusso.auth.LoginInfo;
import com.cmcc.migusso.auth.QueryUserInfoHttp;
import com.cmcc.migusso.auth.QuickHttp;
import com.cmcc.migusso.auth.RegisterUserHttp;
import com.cmcc.migusso.auth.ResetPasswordHttp;
import com.cmcc.migusso.auth.SmsHttp;
import com.cmcc.migusso.auth.TempSmsHttp;
import com.cmcc.migusso.auth.UpLoadAvatarHttp;
import com.cmcc.migusso.auth.UpgradeUserHttp;
import com.cmcc.migusso.auth.VerifyOldPhoneHttp;
import com.cmcc.migusso.auth.WapHttp;
import com.cmcc.migusso.common.HostConfig;
import com.cmcc.migusso.entity.BusinessCommand;
import com.cmcc.migusso.service.IPCCallback;
import com.cmcc.migusso.service.SsoServiceDao;
import com.cmcc.migusso.utils.AESUtils;
import com.cmcc.migusso.utils.DeviceUtil;
import com.cmcc.migusso.utils.EncUtil;
import com.cmcc.migusso.utils.LogUtil;
import com.cmcc.migusso.utils.RSAUtil;
import com.cmcc.migusso.utils.Sha256;
import com.cmcc.migusso.utils.SignUtil;
import com.cmcc.migusso.utils.SpUtils;
import com.cmcc.migusso.utils.SsoConstants;
import com.cmcc.migusso.utils.UpgradeUtil;
import com.cmcc.migusso.values.ResString;
import com.cmcc.migusso.views.ControlDialog;
import com.cmcc.migusso.views.ProgressBarDialog;
import com.cmcc.proxy.GBAConstants;
import com.cmcc.proxy.IGBAListener;

import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessThread extends Thread implements SsoServiceDao{
	/**
	 * Capacity of the command queue; put() blocks the caller once this many commands are waiting.
	 */
	private static final int QUEUE_NUM = 30;
	
	/**
	 * Commands are handled strictly in arrival order, one at a time, by run().
	 */
	private BlockingQueue<BusinessCommand> mCommands = new LinkedBlockingQueue<BusinessCommand>(QUEUE_NUM);
	/**
	 * Holds a request Bundle parked while the user picks a SIM card, keyed by the millisecond
	 * timestamp made in callbackForDoubleSimDialog and removed in procDataSmsForSelect.
	 */
	private HashMap<Long, Bundle> mBundleMap = new HashMap<Long, Bundle>();
	/**
	 * Checked only at the top of each loop pass, so clearing it stops the thread only after the
	 * current take() returns and that command finishes.
	 */
	private boolean isRunning = true;
	private Context mContext;
	/**
	 * Bundle of the command now being handled, shared by every proc method and by every
	 * asynchronous callback; callbacks read this field when they fire, not when they were created.
	 */
	private Bundle mValues;
	private IPCCallback mCallback;
	/**
	 * Self reference handed to ControlDialog in showControlView.
	 */
	private BusinessThread mThread = null;
	
	/**
	 * Milliseconds the overdue timer waits for the GBA exchange to finish before switching to
	 * another channel.
	 */
	private static final int GBA_RESULT_WAIT_TIME = 10000;
	/**
	 * Polling interval and poll limit while waiting for LoginInfo.svc: up to 500 sleeps of 500 ms,
	 * which is at most 250 seconds.
	 */
	private static final int GBA_CONNECT_WAIT_TIME = 500;
	private static final int GBA_CONNECT_WAIT_COUNT = 500;
	/**
	 * Appended to the decrypted challenge code before SHA-256 hashing in the CMD_KS_NAF step.
	 */
	private static final String PRIVATE_STR = "YOUR_PRIVATE_STR";

	/**
	 * Passed negated to GBAInitialize, so the first attempt sends false and a retry sends true;
	 * toggled by the GBA fallback logic and reset to true in callbackForResult.
	 */
	private boolean firstGBATry = true;
	

	public BusinessThread(){
		mThread = this;
	}
	
	@Override
	public void addPacket(Bundle values, IPCCallback callback) {
		// Public entry used by the service; wraps the pair into a BusinessCommand for the queue.
		addPacket(new BusinessCommand(values, callback));
	}
	
	/**
	 * Also used by the worker itself to chain steps, such as after a sign check or compatibility
	 * check.
	 */
	private void addPacket(BusinessCommand command){
		try {
			mCommands.put(command);
		} catch (InterruptedException e) {
			e.printStackTrace();
			// An interrupted put reports failure through the current mValues and mCallback, which
			// belong to whatever command is being handled now.
			callbackForResult(AuthnConstants.CLIENT_CODE_FAILED);
		}
	}

	@Override
	public void cancelThread() {
		// A thread blocked in take() stays blocked until one more command arrives.
		isRunning = false;
	}

	@Override
	public void run() {
		BusinessCommand command = null;
		int commandId = 0;

		LogUtil.info("BusinessThread start.");
		while (isRunning) {
			try {
				// Blocks until a command is queued.
				command = mCommands.take();
				// Later proc methods and callbacks read these two fields instead of receiving them
				// as arguments.
				mValues = command.getValues();
				mCallback = command.getCallback();
				// A missing "commandid" key reads as 0 from Bundle.getInt.
				commandId = mValues.getInt("commandid");
				LogUtil.info("commandid = " + commandId);
				
				// Logged here only; procAppSignCheck and compareSDK read it again to decide
				// whether to chain or answer.
				String sdkVersion = mValues.getString("sdkVersion");
				LogUtil.info("excuteVersionCheck() sdkVersion: " + sdkVersion);
				
				switch (commandId) {
				case SsoConstants.SERVICE_AUTOLOGIN:
					procAutoLogin();
					break;
				case SsoConstants.SERVICE_CHECKAPPSIGN:
					procAppSignCheck();
					break;
				case SsoConstants.SERVICE_GETTOKEN:
					// Shows a progress dialog before the network login begins; callback() always
					// dismisses it when the result is sent.
					sendMessage(ResString.str_login_loading);
					procGetToken();
					break;
				case SsoConstants.SERVICE_GETTOKENBYSELECTED:
					sendMessage(ResString.str_login_loading);
					procGetTokenBySelected();
					break;
				case SsoConstants.SERVICE_GETTOKENBYPWD:
					sendMessage(ResString.str_login_loading);
					procGetTokenByPassword();
					break;
				case SsoConstants.SERVICE_GETTOKENBYSMSCODE:
					sendMessage(ResString.str_login_loading);
					procGetTokenBySmsCode();
					break;
				case SsoConstants.SERVICE_GETACCOUNTLIST:
					// Answers straight from the stored account list without any network request.
					callbackForResult(AuthnConstants.CLIENT_CODE_SUCCESS, LoginInfo.getUserInfo(mContext), 0L);
					break;
				case SsoConstants.SERVICE_CHANGEACCOUNT:
					procChangeAccount();
					break;
				case SsoConstants.SERVICE_CLEANSSO:
					procCleanSSO();
					break;
				case SsoConstants.SERVICE_REGISTERUSER:
					sendMessage(ResString.str_register_loading);
					procRegisterUser();
					break;
				case SsoConstants.SERVICE_RESETPASSWORD:
					sendMessage(ResString.str_resetpwd_loading);
					procResetPassword();
					break;
				case SsoConstants.SERVICE_CHANGEPASSWORD:
					sendMessage(ResString.str_changepwd_loading);
					procChangePassword();
					break;
				case SsoConstants.SERVICE_GETSMSCODE:
					procGetSmsCode();
					break;
				case SsoConstants.SERVICE_CANCELLOGIN:
					callbackForResult(AuthnConstants.CLIENT_CODE_USER_CANCEL);
					break;
				case SsoConstants.SERVICE_DATASMSFORSELECT:
					sendMessage(ResString.str_login_loading);
					procDataSmsForSelect();
					break;
				case SsoConstants.SERVICE_QUERYUSERINFO:
					procQueryUserInfo();
					break;
				case SsoConstants.SERVICE_CHANGENICKNAME:
					procChangeNickName();
					break;
				case SsoConstants.SERVICE_VERIFYOLDPHONE:
					procVerifyOldPhone();
					break;
				case SsoConstants.SERVICE_BINDNEWPHONE:
					procBindNewPhone();
					break;
				case SsoConstants.SERVICE_UPLOADAVATAR:
					procUpLoadAvatar();
					break;
				case SsoConstants.SERVICE_UPGRADEUSER:
					sendMessage(ResString.str_upgrade_loading);
					procUpgradeUser();
					break;
				case SsoConstants.SERVICE_SETCONNECTURL:
					// Updates the server address and SMS port and sends no callback to the caller.
					HostConfig.setAuthPath(mValues.getString("connectUrl"),
							mValues.getString("connectSmsPort"));
					break;
				case SsoConstants.SERVICE_CHECKCOMPATIBILITY:
					procCheckCompatibility();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	private void sendMessage(Object obj) {
		// "isdefault" absent counts as true, meaning the built-in dialogs are shown; otherwise
		// nothing is displayed.
		boolean isDefault = mValues.getBoolean("isdefault", true);
		if (isDefault) {
			Message message = new Message();
			message.what = SsoConstants.MESSAGE_PROGRESS_SHOW;
			message.obj = obj;
			// Posted to mHandler so the dialog is built on the main thread, not on this worker.
			mHandler.sendMessage(message);
		}
	}
	
	/**
	 * 获取｛登录账号｝开始自动登录统一管理
	 */
	public void procAutoLogin() {
		// Returns without work when a master user is already stored; otherwise only the "gba" or
		// "wap" channel starts a background handshake whose result is stored but never sent to the
		// caller.
		LogUtil.info("procAutoLogin start");
		JSONObject masterObj = LoginInfo.getMasterUser(this.mContext);
		// Runs before the master-user check, so it is called on every auto-login.
		cancelNetworkListener();
		if (masterObj != null) {
			return;
		}
		String loginChannel = LoginInfo.getLoginType(this.mContext);
		if ("gba".equals(loginChannel)
				|| "wap".equals(loginChannel)) {
			procAutoHandleShake(loginChannel);
		}
	}

	/**
	 * Receives GBA proxy events in three stages: CMD_INT triggers requestKs_NAF with the client
	 * certificate, CMD_KS_NAF answers the RSA challenge through respondChall, and CMD_CHALLENGE
	 * carries the key and BTID that feed GBAHttp. Each error path calls tryOtherTypeWithoutGba. A
	 * null data Bundle marks the auto-login flow; otherwise it holds the token-flow parameters
	 * from procHandleShake.
	 */
	private class GBACallback extends IGBAListener.Stub {
		private Bundle data = new Bundle();
		/**
		 * Cleared by the overdue timer so proxy events that arrive after the 10 second limit are
		 * ignored.
		 */
		private boolean acceptCallback = true;
		private int currentOp = 0;

		public GBACallback(Bundle bundle, int op) {
			data = bundle;
			currentOp = op;
		}
		public void setAcceptCallback(boolean ac) {
			acceptCallback = ac;
		}

		@Override
		public void onRemoteEvent(int callbackType, int errorCode,
				byte[] playload) throws RemoteException {
				LogUtil.debug(GBAConstants.getCallbackDesc(callbackType, errorCode));
				// Ignoring late events keeps a second flow from starting after the timer has
				// already switched to another channel.
				if (!acceptCallback) {
					LogUtil.error("accept call back is not set, refuse gba proxy callback...");
					return;
				}
				switch (callbackType) {
				case GBAConstants.CMD_INT:
					if (errorCode != GBAConstants.ERROR_OK) {
						LogUtil.error("gba initialize error, errorCode: "
								+ errorCode);
						tryOtherTypeWithoutGba(currentOp);
						break;
					}
					try {
						//get public cert
	                	CertificateFactory cerFactory = CertificateFactory
	                			.getInstance("X.509");
	                	// Reads the X.509 client certificate from the app assets; its encoded
	                	// bytes go to the proxy together with the NAF id.
	                	Certificate certificate = cerFactory
	                			.generateCertificate(mContext.getAssets()
	                					.open("clientCert.crt"));	
	                	//requestKs_NAF
						LoginInfo.svc.requestKs_NAF(
								GBAConstants.getNAF_ID_BASE64(), certificate.getEncoded(),
								GBACallback.this);
					} catch (Exception e1) {
						LogUtil.error("open public-cert failed, starting other ks type...!");
						tryOtherTypeWithoutGba(currentOp);
						break;
					}
					break;
				case GBAConstants.CMD_KS_NAF:
					// The payload is decrypted as a string with the local RSA private key; an
					// empty or null result falls back to another channel.
					if (errorCode == GBAConstants.ERROR_OK && playload != null) {
								
						//re-calculate NAF challenge result and send back
						String chCode = RSAUtil.getInstance(mContext)
								.byPrivateKeyDecrypt(new String(playload));
						LogUtil.debug("chanllege code from gba proxy is: ******");
	
						if(chCode == null || chCode.length() == 0){
							LogUtil.error("requestKs_NAF() return error: challenge code empty, , starting other ks type...");
							tryOtherTypeWithoutGba(currentOp);
							return;
						}
						// The challenge answer is the SHA-256 of the decrypted code followed by
						// PRIVATE_STR; the proxy replies with a CMD_CHALLENGE event.
						String result = Sha256.getHashValue(chCode + PRIVATE_STR);
						LoginInfo.svc.respondChall(result, GBACallback.this);
						
					} else {
						LogUtil.error("requestKs_Naf error, errorCode: " + errorCode +", starting other ks type...");
						tryOtherTypeWithoutGba(currentOp);
					}
					break;
				case GBAConstants.CMD_CHALLENGE:
					if (errorCode != GBAConstants.ERROR_OK) {
						LogUtil.debug("respondChall error, errorCode: "
								+ errorCode +", starting other ks type...");
						tryOtherTypeWithoutGba(currentOp);
						break;
					}
					if (playload == null || playload.length == 0) {
						LogUtil.debug("respondChall NAF_ks is empty, starting other ks type...!");
						tryOtherTypeWithoutGba(currentOp);
						break;
					}
					LogUtil.debug("respondChall chanllege SUCCEEDED!");
					// Payload is a comma separated pair: element 0 is logged as KS_NAF and element
					// 1 as BTID, and GBAHttp receives them as BTID first, key second.
					final String con[] = new String(playload).split(",");
					LogUtil.debug("++++ KS_NAF: ******");
					LogUtil.debug("++++ BTID: " + con[1]);
					
					LogUtil.debug("get ks_naf and btid succeed, stopping overdue timer");
					// Stops the overdue timer so it does not start a fallback after the key has
					// arrived.
					overdueTimer.cancel();
					
					// The HTTP exchange runs on an AsyncTask background thread instead of the
					// binder thread that delivered this event.
					new AsyncTask<String, String, String>() {
						@Override
						protected String doInBackground(String... param){
							// No data means the request came from procAutoHandleShake, so the
							// reply only refreshes stored accounts; otherwise HandshakeCallback
							// answers the waiting caller.
							if (data == null) {
								new GBAHttp(mContext, con[1], con[0],
										mValues.getString("appid")).doRequest(new AutoHandshakeCallback("gba"));
							} else {
								String sourceId = data.getString("sourceId");
								String isSipApp = data.getString("isSipApp");
								String username = data.getString("username");
								String loginChannel = data.getString("loginChannel");
								new GBAHttp(mContext, con[1], con[0],
										mValues.getString("appid")).doRequest(new HandshakeCallback(sourceId,
												isSipApp, username, loginChannel));
							}
							return null;
						}
					}.execute("");
					break;
				default:
					break;
				}
		}

	}	
	/**
	 * Replaced with a new Timer on each attempt because a cancelled java.util.Timer cannot
	 * schedule more tasks.
	 */
	private Timer overdueTimer = new Timer();
	/**
	 * 等待GBA代理连接并初始化，超时或失败时改用其它方式
	 * 	
	 */
	private void getKs_NAFFromProxy(final Bundle data, final int currentOp){
		// A fresh callback per attempt, kept in a field so the timer task can switch its events
		// off.
		gbaCallback = new GBACallback(data, currentOp);
		gbaCallback.setAcceptCallback(true);
		
		try{
			overdueTimer = new Timer();
			// If the proxy exchange is not finished in 10 seconds, events are refused and the next
			// channel is tried from the timer thread.
			overdueTimer. schedule(new TimerTask(){
			      @Override
			      public void run() {
			    	  LogUtil.debug("gba response overdued, starting other ks type... ");
			    	  gbaCallback.setAcceptCallback(false);
					  tryOtherTypeWithoutGba(currentOp);
			      }
			},GBA_RESULT_WAIT_TIME);
			
			int count = 0;
			// Polls the worker thread until the proxy service is bound or 500 polls pass; the
			// worker handles no other command meanwhile.
			while(LoginInfo.svc == null && count ++ < GBA_CONNECT_WAIT_COUNT){
				LogUtil.debug("the " + count +"th wait, " + (count+1)*GBA_CONNECT_WAIT_TIME + "ms total");
				Thread.sleep(GBA_CONNECT_WAIT_TIME);
			}
			if(LoginInfo.svc == null){
				LogUtil.debug("open gba proxy failed , start trying other types...");
				tryOtherTypeWithoutGba(currentOp);
			}else{
				// The first attempt passes false; after a BTID-not-exist failure firstGBATry is
				// false, so the retry passes true.
				LoginInfo.svc.GBAInitialize(!firstGBATry,gbaCallback);
			}
			
		}catch(Exception ex){
			ex.printStackTrace();
			LogUtil.debug("gba initialize error!");
			tryOtherTypeWithoutGba(currentOp);
		}
		
	}
	private GBACallback gbaCallback; 
	
	
	/**
	 * Entered from the worker, the binder thread or the timer thread, and re-runs procAutoLogin or
	 * procGetToken on whichever thread called it. Other operation values only cancel the timer and
	 * disable GBA.
	 */
	private void tryOtherTypeWithoutGba(int currentOp){
		LogUtil.debug("gba failed, try other type of auto ks!");
		try{
			// Cancel is wrapped because the timer may already be cancelled or finished.
			overdueTimer.cancel();
		}catch(Exception ex){
			LogUtil.warn("gba callback overdue timer state invalid!");
		}
		
		// GBA stays disabled until callbackForResult calls enableGba at the end of the request.
		LoginInfo.disableGba();
		
		if(currentOp == SsoConstants.SERVICE_AUTOLOGIN){
			//auto
			procAutoLogin();
		}else if(currentOp == SsoConstants.SERVICE_GETTOKEN){
			//get token
			procGetToken();
		}
		
	}
	
	/**
	 * 自动登录统一处理的方法。提取出来供其它方法调用
	 * @param loginChannel
	 */
	private void procAutoHandleShake(String loginChannel) {
		// GBA passes null data so GBACallback uses AutoHandshakeCallback; WAP sends "1" as the SIP
		// flag.
		if ("gba".equals(loginChannel)) {
			getKs_NAFFromProxy(null, SsoConstants.SERVICE_AUTOLOGIN);
		} else if ("wap".equals(loginChannel)) {
			new WapHttp(mContext, "1", mValues.getString("appid"))
			.doRequest(new AutoHandshakeCallback(loginChannel));
		}
	}
	private void procAppSignCheck() {
		// Cached app info is indexed as setAppInfo stores it: [0] source id, [1] SIP flag, [2]
		// encrypted package, [3] encrypted signature. A passing local check skips the network; a
		// missing or failing cache falls through to the server check.
		LogUtil.info("procAppSignCheck start");
		String appid = mValues.getString("appid");
		String[] appInfo = AppInfo.getAppInfo(mContext, appid);
		if (appInfo != null) {
			LogUtil.info("procAppSignCheck, not first login.");
			if (checkAppSign(appInfo[2], appInfo[3])) {
				String sdkVersion = mValues.getString("sdkVersion");
				LogUtil.info("SSO Local sign check success, sdkVersion: " + sdkVersion);
				if (sdkVersion != null && sdkVersion.length() > 0) {
					LogUtil.info("++++++++App Sign Check NEW VERSION starting next process");
					// A non-empty sdkVersion means a newer client that expects the worker to
					// continue with "nextcommandid" instead of getting a bare success.
					mValues.putInt("commandid", mValues.getInt("nextcommandid"));
					addPacket(mValues, mCallback);
				} else {
					LogUtil.info("++++++++App Sign Check OLD VERSION starting callback");
					callbackForResult(AuthnConstants.CLIENT_CODE_SUCCESS);
				}
				return;
			}
			LogUtil.info("procAppSignCheck, loacl app check sign failed, go network check.");
		}
		LogUtil.info("procAppSignCheck, first login.");
		// Network check needs connectivity; without it the caller gets the network-disabled code.
		if (!DeviceUtil.hasNetwork(mContext)) {
			LogUtil.info("procAppSignCheck, network unavailable.");
			callbackForResult(AuthnConstants.CLIENT_CODE_NETWORK_DISABLE);
			return;
		}
		// The server returns the encrypted package and signature; if they match the installed app
		// they are cached so later checks stay local.
		new AppCheckHttp(mContext, appid).doRequest(new BaseSSO.Callback() {
			@Override
			public void callback(Bundle values) {
				int resultCode = values.getInt("resultCode");
				if (AuthnConstants.SERVER_CODE_SUCCESS == resultCode) {
					String epackage = values.getString("epackage");
					String esign = values.getString("esign");
					if (checkAppSign(epackage, esign)) {
						AppInfo.setAppInfo(mContext, appid,
								values.getString("sourceid"),
								values.getString("issipapp"), epackage,
								esign);
						String sdkVersion = mValues.getString("sdkVersion");
						LogUtil.info("SSO online sign check success, sdkVersion: " + sdkVersion);
						if (sdkVersion != null && sdkVersion.length() > 0) {
							LogUtil.info("++++++++App Sign Check NEW VERSION starting next process");
							mValues.putInt("commandid", mValues.getInt("nextcommandid"));
							addPacket(mValues, mCallback);
						} else {
							LogUtil.info("++++++++App Sign Check OLD VERSION starting callback");
							callbackForResult(AuthnConstants.CLIENT_CODE_SUCCESS);
						}
					} else {
						callbackForResult(AuthnConstants.CLIENT_CODE_APPCHECK_FAILED);
					}
					return;
				}
				// Non-success server codes are passed to the caller unchanged.
				callbackForResult(resultCode);
			}
		});
	}

	/**
	 * Passes when the package decrypted with the caller's appkey equals the caller's
	 * "packagename", and the MD5 of the installed signature, AES-encrypted with the same key,
	 * matches the expected value ignoring case.
	 */
	private boolean checkAppSign(String epackage, String esign) {
		String appkey = mValues.getString("appkey");
		String packageName = mValues.getString("packagename");
		String appPackage = AESUtils.decrypt(appkey, epackage);
		if (!packageName.equals(appPackage)) {
			LogUtil.info("checkAppSign, package is error.");
			return false;
		}
		byte[] signByte = SignUtil.getSign(mContext, appPackage);
		if (signByte == null) {
			LogUtil.info("checkAppSign, signByte is null.");
			return false;
		}
		String esignlocal = AESUtils.encrypt(appkey, EncUtil.toMd5(signByte));
		if (!esignlocal.equalsIgnoreCase(esign)) {
			LogUtil.info("checkAppSign, sign is error.");
			return false;
		}
		LogUtil.info(" app ckeck ok.");
		return true;
	}

	private void procGetToken() {
		LogUtil.info("startGetToken start");
		// Runs first because a changed SIM wipes all stored users before any local token is tried.
		checkSimSame();

		String appid = mValues.getString("appid");
		String[] appinfo = AppInfo.getAppInfo(mContext, appid);
		if (appinfo == null) {
			LogUtil.info("appinfo is null.");
			callbackForResult(AuthnConstants.CLIENT_CODE_FAILED);
			return;
		}
		
		String username = mValues.getString("username");
		String isGetSipPwd = mValues.getString("issipapp");
		// Apps whose cached SIP flag is not "2" use the plain flow; flag "2" apps use the SIP flow
		// unless the request sets "issipapp" to "1".
		if(!"2".equals(appinfo[1])){
			//非飞信应用
			procGetTokenForUnSip(appinfo,username);
		}else{
			//飞信应用
			if("1".equals(isGetSipPwd)){
				//SIP应用模拟普通登录
				procGetTokenForUnSip(appinfo,username);
			}else{
				// An empty request flag is set to "2" so HandshakeCallback later returns the
				// password for this SIP app.
				if(TextUtils.isEmpty(isGetSipPwd)){
					mValues.putString("issipapp", "2");
				}
				procGetTokenForSip(appinfo ,username);
			}
		}
	}
	
	/**
	 * Tries a local token first: with stored sqn 5, a token is made for 6 and 6 is saved only when
	 * the token is non-empty. A named user with no local record who differs from the master user
	 * is refused or sent to the manual dialog. Otherwise a network handshake starts on the channel
	 * chosen by getNetworkSupport.
	 */
	private void procGetTokenForUnSip(String[] appinfo, String username){
		String token = "";
		String passid = "";
		long sqn = 0;
		if (!TextUtils.isEmpty(username)) {
			Log.d("try to get Local Token",username);
			JSONObject userObj = LoginInfo.getUserInfo(mContext, username);
			sqn = LoginInfo.getSqnByUser(mContext, username);
			// sqn 0 means the user has no usable local key state, so no local token is attempted.
			if (userObj != null && sqn > 0) {
				sqn += 1;
				token = KeyHandlerNative.getToken(mContext, username, appinfo[0], sqn);
				if (!TextUtils.isEmpty(token)) {
					LoginInfo.setSqnByUser(mContext, username, sqn);
					LoginInfo.setUserForGenToken(mContext, username);
					callbackForToken(username, null, userObj.optString("passid"), token);
					return;
				}
			} else {
				JSONObject masterObj = LoginInfo.getMasterUser(mContext);
				if (masterObj != null) {
					String masterNo = masterObj.optString("username");
					if (!username.equals(masterNo)) {
						// When manual login is allowed the user gets the password dialog without
						// an account list; otherwise the caller gets the not-master-phone code.
						if (mValues.getString("logintype").indexOf("mannal") != -1) {
							callbackForAutoLoginFailed(null);
						} else {
							callbackForResult(AuthnConstants.CLIENT_CODE_NOT_MASTER_PHONE);
						}
						return;
					}
				}
			}
		} else {
			JSONObject masterObj = LoginInfo.getMasterUser(mContext);
			if (masterObj != null) {
				username = masterObj.optString("username");
				passid = masterObj.optString("passid");
				sqn = LoginInfo.getSqnByUser(mContext, username);
				if (sqn > 0) {
					sqn += 1;
					token = KeyHandlerNative.getToken(mContext, username, appinfo[0], sqn);
					if (!TextUtils.isEmpty(token)) {
						LoginInfo.setSqnByUser(mContext, username, sqn);
						LoginInfo.setUserForGenToken(mContext, username);
						callbackForToken(username, null, passid, token);
						return;
					}
				}
			}
		}
		// Reached when no local token could be made; the stored channel decides the first network
		// attempt.
		String loginChannel = LoginInfo.getLoginType(mContext);
		if ("disabled".equals(loginChannel)) {
			LogUtil.info("no network.");
			callbackForResult(AuthnConstants.CLIENT_CODE_NETWORK_DISABLE);
			return;
		}
		loginChannel = getNetworkSupport(loginChannel);
		if ("disabled".equals(loginChannel)) {
			callbackForResult(AuthnConstants.CLIENT_CODE_LOGINTYPE_NO_SUPPORT);
			return;
		}
		procHandleShake(appinfo[0], appinfo[1], username, loginChannel);
	}
	
	/**
	 * Same local-token logic as the plain flow, but a local token is only returned after
	 * GetPasswordHttp fetches the SIP password; the new sqn is saved only on that success, and any
	 * server error code goes to the caller.
	 */
	private void procGetTokenForSip(String[] appinfo ,String username){
		String token = "";
		String passid = "";
		long sqn = 0;
		if (!TextUtils.isEmpty(username)) {
			JSONObject userObj = LoginInfo.getUserInfo(mContext, username);
			sqn = LoginInfo.getSqnByUser(mContext, username);
			if (userObj != null && sqn > 0) {
				sqn += 1;
				token = KeyHandlerNative.getToken(mContext, username, appinfo[0], sqn);
				passid = userObj.optString("passid");
			} else {
				JSONObject masterObj = LoginInfo.getMasterUser(mContext);
				if (masterObj != null) {
					String masterNo = masterObj.optString("username");
					if (!username.equals(masterNo)) {
						if (mValues.getString("logintype").indexOf("mannal") != -1) {
							callbackForAutoLoginFailed(null);
						} else {
							callbackForResult(AuthnConstants.CLIENT_CODE_NOT_MASTER_PHONE);
						}
						return;
					}
				}
			}
		} else {
			JSONObject masterObj = LoginInfo.getMasterUser(mContext);
			if (masterObj != null) {
				username = masterObj.optString("username");
				passid = masterObj.optString("passid");
				sqn = LoginInfo.getSqnByUser(mContext, username);
				if (sqn > 0) {
					sqn += 1;
					token = KeyHandlerNative.getToken(mContext, username, appinfo[0], sqn);
				}
			}
		}

		// Copies are final so the anonymous callback can use them after this method returns.
		if (!TextUtils.isEmpty(token)) {
			final String fusername = username;
			final String fpassid = passid;
			final String ftoken = token;
			final long fsqn = sqn;
			new GetPasswordHttp(mContext, username, mValues.getString("appid")).doRequest(
					new BaseSSO.Callback() {
						@Override
						public void callback(Bundle values) {
							int resultCode = values.getInt("resultCode");
							if (AuthnConstants.SERVER_CODE_SUCCESS != resultCode) {
								callbackForResult(resultCode);
								return;
							}
							LoginInfo.setSqnByUser(mContext, fusername, fsqn);
							LoginInfo.setUserForGenToken(mContext, fusername);
							callbackForToken(fusername, values.getString("password"), fpassid, ftoken);
						}
					});
			return;
		}
		String loginChannel = LoginInfo.getLoginType(mContext);
		if ("disabled".equals(loginChannel)) {
			LogUtil.info("no network.");
			callbackForResult(AuthnConstants.CLIENT_CODE_NETWORK_DISABLE);
			return;
		}
		loginChannel = getNetworkSupport(loginChannel);
		if ("disabled".equals(loginChannel)) {
			callbackForResult(AuthnConstants.CLIENT_CODE_LOGINTYPE_NO_SUPPORT);
			return;
		}
		procHandleShake(appinfo[0], appinfo[1], username, loginChannel);
		
	}

	/**
	 * Starts the handshake for one channel: GBA through the proxy, WAP or single-SIM data SMS over
	 * HTTP, dual-SIM data SMS through a SIM choice, or the manual dialog. An unknown channel
	 * string matches no branch and sends no callback.
	 */
	private void procHandleShake(final String sourceId, final String isSipApp, final String username,
			String loginChannel) {
		LogUtil.info("key handleShake start, loginChannel is ["
				+ loginChannel + "].");
		if ("gba".equals(loginChannel)) {
			Bundle data = new Bundle();
			data.putString("sourceId", sourceId);
			data.putString("isSipApp", isSipApp);
			data.putString("username", username);
			data.putString("loginChannel", loginChannel);
			getKs_NAFFromProxy(data, SsoConstants.SERVICE_GETTOKEN);
		} else if ("wap".equals(loginChannel)) {
			new WapHttp(mContext, isSipApp, mValues.getString("appid")).doRequest(
					new HandshakeCallback(sourceId, isSipApp, username, loginChannel));
		} else if ("datasms".equals(loginChannel)) {
			// The dual-SIM flag is set by checkSimSame; the identity fields are stored in mValues
			// so procDataSmsForSelect can finish the handshake after the SIM is chosen.
			if (mValues.getBoolean("isDoubleSim")) {
				mValues.putString("issipapp", isSipApp);
				mValues.putString("sourceid", sourceId);
				mValues.putString("username", username);
				callbackForDoubleSimDialog();
			} else {
				new SmsHttp(mContext, isSipApp, mValues.getString("appid")).doRequest(
						new HandshakeCallback(sourceId, isSipApp, username, loginChannel));
			}
		} else if ("mannal".equals(loginChannel)) {
			// SIP apps get the manual dialog without the stored account list.
			if ("2".equals(isSipApp)) {
				callbackForAutoLoginFailed(null);
			} else {
				callbackForAutoLoginFailed(LoginInfo.getUserInfo(mContext));
			}
		}
	}

	/**
	 * A comma in the reported IMSI string marks a dual-SIM device. With no stored IMSI the new one
	 * is saved; a different value clears all stored login info and replaces it, so a stored single
	 * value that becomes a comma pair also counts as a change.
	 */
	private void checkSimSame() {
		LogUtil.info("checkSimSame start.");
		String newSim = DeviceUtil.getSimImsi(mContext);
		if (newSim.contains(",")) {
			mValues.putString("manufacturer", Build.MANUFACTURER);
			mValues.putBoolean("isDoubleSim", true);
		}
		String sim = SpUtils.get4Sp(mContext, "IMSI", null);
		LogUtil.info("OLD SIM SUB ID [" + (sim == null ? "null" : "***") + "]");
		LogUtil.info("NEW SIM SUB ID [" + (newSim == null ? "null" : "***") + "]");
		if (TextUtils.isEmpty(sim)) {
			SpUtils.save2Sp(mContext, "IMSI", newSim);
			return;
		}
		if (!newSim.equals(sim)) {
			LogUtil.info("local simcard is changed.");
			LoginInfo.cleanAllInfo(mContext);
			SpUtils.save2Sp(mContext, "IMSI", newSim);
		}
	}

	/**
	 * Maps the stored channel to one allowed by "logintype". With logintype "datasms,mannal":
	 * "wap" gives "datasms", "datasms" stays, "gba" gives "gba" because that branch ignores the
	 * list. With logintype "wap", "mannal" gives "disabled". Callers treat "disabled" as no
	 * channel left.
	 */
	private String getNetworkSupport(String loginChannel) {
		String str = null;
		String loginType = mValues.getString("logintype");
		LogUtil.info("loginChannel is " + loginType);
		if (loginType.indexOf(loginChannel) != -1) {
			str = loginChannel;
		} else if ("gba".equals(loginChannel)) {
			str = "gba";
		} else if ("wap".equals(loginChannel)) {
			if (loginType.indexOf("datasms") != -1) {
				str = "datasms";
			} else if (loginType.indexOf("mannal") != -1) {
				str = "mannal";
			}
		} else if ("datasms".equals(loginChannel)
				&& loginType.indexOf("mannal") != -1) {
			str = "mannal";
		}
		if (str == null) {
			str = "disabled";
		}
		return str;
	}

	private void procGetTokenBySelected() {
		LogUtil.info("procGetTokenBySelected start");
		String appid = mValues.getString("appid");
		String username = mValues.getString("username");
		String[] appinfo = AppInfo.getAppInfo(mContext, appid);
		JSONObject userObj = LoginInfo.getUserInfo(mContext, username);
		long sqn = LoginInfo.getSqnByUser(mContext, username);
		// Selecting a stored account needs cached app info, a stored user and a non-zero sqn.
		if (appinfo == null || userObj == null || sqn == 0) {
			LogUtil.info("appinfo is null or sqn is 0 or username is no exist.");
			callbackForResult(AuthnConstants.CLIENT_CODE_FAILED);
			return;
		}
		if ("2".equals(appinfo[1])) {
			LogUtil.info("sip app not support selected login type.");
			callbackForResult(AuthnConstants.CLIENT_CODE_SIPAPP_NO_SUPPORT);
			return;
		}
		// Same sqn step as the automatic path: the next value is used for the token and saved only
		// when a token comes back.
		sqn += 1;
		String token = KeyHandlerNative.getToken(mContext, username, appinfo[0], sqn);
		if (token != null) {
			LoginInfo.setSqnByUser(mContext, username, sqn);
			LoginInfo.setUserForGenToken(mContext, username);
			callbackForToken(username, null, userObj.optString("passid"), token);
		} else {
			callbackForResult(AuthnConstants.CLIENT_CODE_SELECTED_USER_NO_EXIST);
		}
	}

	/**
	 * Password login always uses the "mannal" channel, so a failure reopens the manual dialog
	 * through callbackForMannalFailed.
	 */
	private void procGetTokenByPassword() {
		LogUtil.info("procGetTokenByPassword start");
		String appid = mValues.getString("appid");
		String username = mValues.getString("username");
		String password = mValues.getString("password");
		String isSipApp = mValues.getString("issipapp");
		String[] appinfo = AppInfo.getAppInfo(mContext, appid);
		if (appinfo == null) {
			LogUtil.info("appinfo is null.");
			callbackForResult(AuthnConstants.CLIENT_CODE_FAILED);
			return;
		}
		new QuickHttp(mContext, username, password, appinfo[1], mValues.getString("appid"))
				.doRequest(new HandshakeCallback(appinfo[0], isSipApp, username,
						"mannal"));
	}

	/**
	 * The SMS code is read from the "password" key; failures also go back to the manual dialog.
	 */
	private void procGetTokenBySmsCode() {
		LogUtil.info("procGetTokenBySmsCode start");
		String appid = mValues.getString("appid");
		String username = mValues.getString("username");
		String smsCode = mValues.getString("password");
		String isSipApp = mValues.getString("issipapp");
		String[] appinfo = AppInfo.getAppInfo(mContext, appid);
		if (appinfo == null) {
			LogUtil.info("appinfo is null.");
			callbackForResult(AuthnConstants.CLIENT_CODE_FAILED);
			return;
		}
		new TempSmsHttp(mContext, username, smsCode, appinfo[1], mValues.getString("appid")).doRequest(
				new HandshakeCallback(appinfo[0], isSipApp, username,
						"mannal"));
	}

	private void procCleanSSO() {
		String passid = mValues.getString("passid");
		LogUtil.info("startCleanSSO, passid = " + (passid == null ? "null" : "***"));
		// Reports success after the local cleanup whatever it removed.
		LoginInfo.cleanInfoByUser(mContext, passid);
		callbackForResult(AuthnConstants.CLIENT_CODE_SUCCESS);
	}

	/**
	 * Requests a verification SMS for a valid phone number; server success becomes the client
	 * success code and other codes pass through unchanged.
	 */
	private void procGetSmsCode() {
		String username = mValues.getString("username");
		String busiType = mValues.getString("busitype");
		if (!EncUtil.isRightPhone(username)) {
			callbackForResult(AuthnConstants.SERVER_CODE_ERROR_USERNAME);
			return;
		}
		new GetSmsHttp(mContext, username, busiType, mValues.getString("appid")).doRequest(
				new BaseSSO.Callback() {
					@Override
					public void callback(Bundle values) {
						int resultCode = values.getInt("resultCode");
						if (AuthnConstants.SERVER_CODE_SUCCESS == resultCode) {
							resultCode = AuthnConstants.CLIENT_CODE_SUCCESS;
						}
						callbackForResult(resultCode);
					}
				});
	}

	/**
	 * Registration follows the same pattern: invalid phone numbers fail locally, server success is
	 * mapped to client success.
	 */
	private void procRegisterUser() {
		String username = mValues.getString("username");
		String password = mValues.getString("password");
		String validcode = mValues.getString("validcode");
		if (!EncUtil.isRightPhone(username)) {
			callbackForResult(AuthnConstants.SERVER_CODE_ERROR_USERNAME);
			return;
		}
		new RegisterUserHttp(mContext, username, password, validcode, mValues.getString("appid"))
				.doRequest(new BaseSSO.Callback() {
					@Override
					public void callback(Bundle values) {
						int resultCode = values.getInt("resultCode");
						if (AuthnConstants.SERVER_CODE_SUCCESS == resultCode) {
							resultCode = AuthnConstants.CLIENT_CODE_SUCCESS;
						}
						callbackForResult(resultCode);
					}
				});
	}

	/**
	 * Only checks that a username is present before calling the server; the result mapping matches
	 * the other account calls.
	 */
	private void procUpgradeUser() {
		String username = mValues.getString("username");
		String password = mValues.getString("password");
		if (EncUtil.isEmpty(username)) {
			callbackForResult(AuthnConstants.SERVER_CODE_ERROR_USERNAME);
			return;
		}
		new UpgradeUserHttp(mContext, username, password, mValues.getString("appid"))
				.doRequest(new BaseSSO.Callback() {
					@Override
					public void callback(Bundle values) {
						int resultCode = values.getInt("resultCode");
						if (AuthnConstants.SERVER_CODE_SUCCESS == resultCode) {
							resultCode = AuthnConstants.CLIENT_CODE_SUCCESS;
						}
						callbackForResult(resultCode);
					}
				});
	}
	
	/**
	 * On success the profile fields are copied into mValues by callBackForQueryUserInfo; the null
	 * checks skip the answer when mValues is null.
	 */
	private void procQueryUserInfo() {
		String username = mValues.getString("username");
		if (EncUtil.isEmpty(username)) {
			callbackForResult(AuthnConstants.SERVER_CODE_ERROR_USERNAME);
			return;
		}
		new QueryUserInfoHttp(mContext, username, mValues.getString("appid"))
				.doRequest(new BaseSSO.Callback() {		
					@Override
					public void callback(Bundle values) {
						int resultCode = values.getInt("resultCode");
						if (AuthnConstants.SERVER_CODE_SUCCESS == resultCode && mValues != null) {
							resultCode = AuthnConstants.CLIENT_CODE_SUCCESS;
							callBackForQueryUserInfo(values, resultCode);
							return;
						}
						if (mValues != null) {
							callbackForResult(resultCode);
						}
					}
				});
	}
	
	/**
	 * Nickname change maps server success to client success and answers only while mValues is
	 * non-null.
	 */
	private void procChangeNickName() {
		String username = mValues.getString("username");
		String nickname = mValues.getString("nickname");
		if (EncUtil.isEmpty(username)) {
			callbackForResult(AuthnConstants.SERVER_CODE_ERROR_USERNAME);
			return;
		}
		new ChangeNickNameHttp(mContext, username, nickname, mValues.getString("appid"))
				.doRequest(new BaseSSO.Callback() {
					@Override
					public void callback(Bundle values) {
						int resultCode = values.getInt("resultCode");
						if (AuthnConstants.SERVER_CODE_SUCCESS == resultCode && mValues != null) {
							resultCode = AuthnConstants.CLIENT_CODE_SUCCESS;
						}
						if (mValues != null) {
							callbackForResult(resultCode);
						}
					}
				});
	}
	
	/**
	 * Checks the old phone number with its code; same result mapping as the nickname call.
	 */
	private void procVerifyOldPhone() {
		String oldPhoneNum = mValues.getString("oldmsisdn");
		String validCode = mValues.getString("validcode");
		if (EncUtil.isEmpty(oldPhoneNum)) {
			callbackForResult(AuthnConstants.SERVER_CODE_ERROR_USERNAME);
			return;
		}
		new VerifyOldPhoneHttp(mContext, oldPhoneNum, validCode, mValues.getString("appid"))
				.doRequest(new BaseSSO.Callback() {
					@Override
					public void callback(Bundle values) {
						int resultCode = values.getInt("resultCode");
						if (AuthnConstants.SERVER_CODE_SUCCESS == resultCode && mValues != null) {
							resultCode = AuthnConstants.CLIENT_CODE_SUCCESS;
						}
						if (mValues != null) {
							callbackForResult(resultCode);
						}
					}
				});
	}
	
	/**
	 * Both the account and the new number are required before the bind request is sent.
	 */
	private void procBindNewPhone() {
		String userName = mValues.getString("username");
		String newPhoneNum = mValues.getString("newmsisdn");
		String validCode = mValues.getString("validcode");
		if (EncUtil.isEmpty(userName) || EncUtil.isEmpty(newPhoneNum)) {
			callbackForResult(AuthnConstants.SERVER_CODE_ERROR_USERNAME);
			return;
		}
		new BindNewPhoneHttp(mContext, userName, newPhoneNum, validCode, mValues.getString("appid"))
				.doRequest(new BaseSSO.Callback() {
					@Override
					public void callback(Bundle values) {
						int resultCode = values.getInt("resultCode");
						if (AuthnConstants.SERVER_CODE_SUCCESS == resultCode && mValues != null) {
							resultCode = AuthnConstants.CLIENT_CODE_SUCCESS;
						}
						if (mValues != null) {
							callbackForResult(resultCode);
						}
					}
				});
	}
	
	/**
	 * A successful upload returns the whole request Bundle with the new avatar URL added; failures
	 * pass the code through.
	 */
	private void procUpLoadAvatar() {
		String userName = mValues.getString("username");
		String avatarPath = mValues.getString("avatarfilepath");
		if (EncUtil.isEmpty(userName)) {
			callbackForResult(AuthnConstants.SERVER_CODE_ERROR_USERNAME);
			return;
		}
		if (EncUtil.isEmpty(avatarPath)) {
			callbackForResult(AuthnConstants.CLIENT_CODE_AVATARFILE_PATH_ERROR);
			return;
		}
		new UpLoadAvatarHttp(mContext, userName, avatarPath, mValues.getString("appid"))
				.doRequest(new BasePostHttp.Callback() {
					@Override
					public void callback(Bundle values) {
						int resultCode = values.getInt("resultCode");
						if (AuthnConstants.SERVER_CODE_SUCCESS == resultCode && mValues != null) {
							resultCode = AuthnConstants.CLIENT_CODE_SUCCESS;
							String avatarUrl = values.getString("avatar");
							mValues.putInt("resultCode", resultCode);
							mValues.putString("avatar", avatarUrl);
							callback(mValues);
							return;
						}
						if (mValues != null) {
							callbackForResult(resultCode);
						}
					}
				});
	}

	/**
	 * Password reset needs a valid phone number; the new password and code go to the server as
	 * given.
	 */
	private void procResetPassword() {
		String username = mValues.getString("username");
		String password = mValues.getString("password");
		String validcode = mValues.getString("validcode");
		if (!EncUtil.isRightPhone(username)) {
			callbackForResult(AuthnConstants.SERVER_CODE_ERROR_USERNAME);
			return;
		}
		new ResetPasswordHttp(mContext, username, password, validcode, mValues.getString("appid"))
				.doRequest(new BaseSSO.Callback() {
					@Override
					public void callback(Bundle values) {
						int resultCode = values.getInt("resultCode");
						if (AuthnConstants.SERVER_CODE_SUCCESS == resultCode) {
							resultCode = AuthnConstants.CLIENT_CODE_SUCCESS;
						}
						callbackForResult(resultCode);
					}
				});
	}

	/**
	 * Only the username is checked locally; old and new passwords are checked by the server.
	 */
	private void procChangePassword() {
		String username = mValues.getString("username");
		String password = mValues.getString("password");
		String newPassword = mValues.getString("newpassword");
		if (TextUtils.isEmpty(username)) {
			callbackForResult(AuthnConstants.SERVER_CODE_ERROR_USERNAME);
			return;
		}
		new ChangePasswordHttp(mContext, username, password, newPassword,
				mValues.getString("appid")).doRequest(new BaseSSO.Callback() {
			@Override
			public void callback(Bundle values) {
				int resultCode = values.getInt("resultCode");
				if (AuthnConstants.SERVER_CODE_SUCCESS == resultCode) {
					resultCode = AuthnConstants.CLIENT_CODE_SUCCESS;
				}
				callbackForResult(resultCode);
			}
		});
	}

	/**
	 * Resumes a dual-SIM data SMS login: the parked request is found by "randomsso" and removed so
	 * it is used only once, becomes mValues, and "simno" selects the SIM. mCallback stays that of
	 * the selection command.
	 */
	private void procDataSmsForSelect() {
		long random = mValues.getLong("randomsso");
		int sim_id = mValues.getInt("simno");
		Bundle values = mBundleMap.remove(random);
		if (values == null) {
			LogUtil.info("procDataSmsForSelect, mBundleMap is null for key = " + random);
			callbackForResult(AuthnConstants.CLIENT_CODE_FAILED);
			return;
		}
		mValues = values;
		String isSipApp = mValues.getString("issipapp");
		String sourceId = mValues.getString("sourceid");
		String username = mValues.getString("username");
		String manufacturer = mValues.getString("manufacturer");
		new DualSmsHttp(mContext, isSipApp, mValues.getString("appid")).doRequest(
				new HandshakeCallback(sourceId, isSipApp, username,
						"datasms"), sim_id, manufacturer);
	}

	/**
	 * Removes the current username from the stored list: a substring test first, then an exact
	 * match on "username", so two stored users minus one leaves one and opens the selection
	 * dialog, while an empty result opens the password dialog. A JSON error leaves the list
	 * unchanged.
	 */
	private void procChangeAccount() {
		String userList = LoginInfo.getUserInfo(mContext);
		String uname = mValues.getString("username");
		if (!TextUtils.isEmpty(userList)) {
			if (!TextUtils.isEmpty(uname) && userList.indexOf(uname) != -1) {
				try {
					JSONArray array = new JSONArray();
					JSONArray jsonArray = new JSONArray(userList);
					JSONObject jsonObject = null;
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObject = jsonArray.getJSONObject(i);
						if (!jsonObject.optString("username", "").equals(uname)) {
							array.put(jsonObject);
						}
					}
					userList = "";
					if (array.length() > 0) {
						userList = array.toString();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		boolean isDefault = mValues.getBoolean("isdefault", true);
		if (isDefault) {
			mValues.putString("userlist", userList);
			mValues.putInt("resultCode", 0);
			if (!TextUtils.isEmpty(userList)) {
				mValues.putInt("commandid", SsoConstants.SERVICE_GETTOKENBYSELECTED);
			}else {
				mValues.putInt("commandid", SsoConstants.SERVICE_GETTOKENBYPWD);
			}
			Message message = new Message();
			message.what = SsoConstants.MESSAGE_DIALOG_SHOW;
			message.obj = new BusinessCommand(mValues, mCallback);
			mHandler.sendMessage(message);
		}else{
			callbackForResult(AuthnConstants.CLIENT_CODE_SUCCESS, userList, 0L);
		}
	}

	/**
	 * 检查sdk版本是否在支持列表
	 */
	private void procCheckCompatibility() {
		// Uses the cached list of supported SDK versions, or queries it first when nothing is
		// cached.
		String sdkInfo = UpgradeUtil.getAppCompatSdk(mContext);
		if (TextUtils.isEmpty(sdkInfo)) {
			LogUtil.info("procCheckCompatibility-->no config, query sdk info...");
			UpgradeUtil.queryCompatSDK(mContext, new BaseSSO.Callback() {
				@Override
				public void callback(Bundle values) {
					int resultCode = values.getInt("resultCode");
					if (AuthnConstants.CLIENT_CODE_SUCCESS != resultCode) {
						callbackForResult(resultCode);
						return;
					}
					compareSDK(UpgradeUtil.getAppCompatSdk(mContext));
				}
			});
		} else {
			compareSDK(sdkInfo);
		}
	}

	/**
	 * 比较当前版本是否在支持列表
	 * @param sdkList
	 */
	private void compareSDK(String sdkList) {
		// The list is comma separated and needs an exact match: "1.0,1.1" accepts "1.1" but not
		// "1.10". On a match the chain shifts (next becomes current, third becomes next) and the
		// Bundle is re-queued, so the following step can chain once more.
		String sdkVersion = mValues.getString("sdkVersion");
		if (TextUtils.isEmpty(sdkList) || TextUtils.isEmpty(sdkVersion)) {
			callbackForResult(AuthnConstants.CLIENT_CODE_FAILED);
			return;
		}
		LogUtil.debug("compareSDK " + sdkVersion + " in list " + sdkList);
		for (String ver : sdkList.split(",")) {
			if (ver.equals(sdkVersion)) {
				mValues.putInt("commandid", mValues.getInt("nextcommandid"));
				mValues.putInt("nextcommandid", mValues.getInt("thirdcommandid"));
				addPacket(mValues, mCallback);
				return;
			}
		}
		callbackForResult(AuthnConstants.CLIENT_CODE_SDK_NOT_COMPATIBLE);
	}

	/**
	 * Password is null for plain token flows and the fetched or returned password for SIP flows.
	 */
	private void callbackForToken(String username, String password, String passid,
			String token) {
		mValues.putInt("resultCode", AuthnConstants.CLIENT_CODE_SUCCESS);
		mValues.putString("username", username);
		mValues.putString("passid", passid);
		mValues.putString("token", token);
		mValues.putString("password", password);
		callback(mValues);
	}

	private void callBackForQueryUserInfo(Bundle values, int resultCode) {
		mValues.putInt("resultCode", resultCode);
		mValues.putString("avatar", values.getString("avatar"));
		mValues.putString("nickname", values.getString("nickname"));
		mValues.putString("msisdn", values.getString("msisdn"));
		mValues.putString("email", values.getString("email"));
		mValues.putString("implicit", values.getString("implicit"));
		callback(mValues);
		
	}
		
	/**
	 * With built-in UI, a request without a username and with stored accounts gets the account
	 * selection dialog; otherwise the password dialog. "resultCode" 0 is stored before the dialog
	 * opens.
	 */
	private void callbackForAutoLoginFailed(String userList) {
		boolean isDefault = mValues.getBoolean("isdefault", true);
		if (isDefault) {
			if (TextUtils.isEmpty(mValues.getString("username")) && !TextUtils.isEmpty(userList)) {
				LogUtil.debug("use existing accounts list ++++ " + userList);
				mValues.putInt("commandid", SsoConstants.SERVICE_GETTOKENBYSELECTED);
				mValues.putString("userlist", userList);
			} else {
				LogUtil.debug("use UP view");
				mValues.putInt("commandid", SsoConstants.SERVICE_GETTOKENBYPWD);
			}
			mValues.putInt("resultCode", 0);
			Message message = new Message();
			message.what = SsoConstants.MESSAGE_DIALOG_SHOW;
			message.obj = new BusinessCommand(mValues, mCallback);
			mHandler.sendMessage(message);
			return;
		}
		callbackForResult(AuthnConstants.CLIENT_CODE_AUTOLOGIN_FAILED, userList, 0L);
	}

	/**
	 * With built-in UI the failure reopens the dialog showing the typed username; otherwise the
	 * code goes straight to the caller.
	 */
	private void callbackForMannalFailed(int resultCode) {
		boolean isDefault = mValues.getBoolean("isdefault", true);
		if (isDefault) {
			mValues.putInt("resultCode", resultCode);
			mValues.putString("showuname", mValues.getString("username"));
			Message message = new Message();
			message.what = SsoConstants.MESSAGE_DIALOG_SHOW;
			message.obj = new BusinessCommand(mValues, mCallback);
			mHandler.sendMessage(message);
		}else{
			callbackForResult(resultCode);
		}
	}

	private void callbackForDoubleSimDialog() {
		// The timestamp is the parking key, and it is also returned to a caller without built-in
		// UI so it can send it back as "randomsso".
		long random = System.currentTimeMillis();
		mBundleMap.put(random, mValues);
		boolean isDefault = mValues.getBoolean("isdefault", true);
		if (isDefault) {
			Bundle values = new Bundle();
			values.putInt("commandid", SsoConstants.SERVICE_DATASMSFORSELECT);
			values.putLong("randomsso", random);
			Message message = new Message();
			message.what = SsoConstants.MESSAGE_DIALOG_SHOW;
			message.obj = new BusinessCommand(values, mCallback);
			mHandler.sendMessage(message);
		}else{
			callbackForResult(AuthnConstants.CLIENT_CODE_DIALOG_DOUBLESIM, null, random);
		}
	}

	private void callbackForResult(int resultCode) {
		callbackForResult(resultCode, null, 0L);
	}

	/**
	 * Every final answer goes through here, so GBA is re-enabled and firstGBATry reset for the
	 * next request. A readable "resultString" is added only for failure codes; the list and key
	 * are added only when present.
	 */
	public void callbackForResult(int resultCode, String userList,
			long random) {
		LoginInfo.enableGba(mContext);
		firstGBATry = true;
		mValues.putInt("resultCode", resultCode);
		if (AuthnConstants.CLIENT_CODE_SUCCESS != resultCode) {
			mValues.putString("resultString", AuthnConstants.getResultString(resultCode));
		}
		if (!TextUtils.isEmpty(userList)) {
			mValues.putString("userlist", userList);
		}
		if (random > 0) {
			mValues.putLong("randomsso", random);
		}
		callback(mValues);
	}

	/**
	 * Dismisses any progress dialog before answering; a failed remote callback is only printed.
	 */
	private void callback(Bundle bundle) {
		mHandler.sendEmptyMessage(SsoConstants.MESSAGE_PROGRESS_CANCEL);
		if (mCallback != null) {
			try {
				mCallback.callback(bundle);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Handles the server reply of a token handshake: on success it stores the user and returns a
	 * token, on failure it moves to the next allowed channel.
	 */
	private class HandshakeCallback implements BaseSSO.Callback {
		private String mSourceId = null;
		private String mIsSipApp = null;
		private String mUsername = null;
		private String mLoginChannel = null;

		public HandshakeCallback(String sourceId, String isSipApp, String username,
				String loginChannel) {
			mSourceId = sourceId;
			mIsSipApp = isSipApp;
			mUsername = username;
			mLoginChannel = loginChannel;
		}

		@Override
		public void callback(Bundle values) {
			int resultCode = values.getInt("resultCode");
			// SIP flag taken from the current request; "2" means the password from the reply is
			// returned to the caller.
			String isReturnPsw = mValues.getString("issipapp");
			String authType = values.getString("authType");
			String msisdn = values.getString("msisdn");
			String email = values.getString("email");

			if (AuthnConstants.SERVER_CODE_SUCCESS == resultCode) {
				String uname = values.getString("username");
				if (TextUtils.isEmpty(uname)) {
					procNextLoginChannel(mLoginChannel, AuthnConstants.CLIENT_CODE_RESPONSE_NO_UNAME);
					return;
				}
				// The server identified a different account than the requested one, so the caller
				// is refused or sent to the manual dialog.
				if (!TextUtils.isEmpty(mUsername) && !uname.equals(mUsername)) {
					if (mValues.getString("logintype").indexOf("mannal") != -1) {
						if ("2".equals(isReturnPsw)) {
							callbackForAutoLoginFailed(null);
						} else {
							callbackForAutoLoginFailed(LoginInfo.getUserInfo(mContext));
						}
					} else {
						callbackForResult(AuthnConstants.CLIENT_CODE_NOT_MASTER_PHONE);
					}
					return;
				}
				String spassword = "";
				if ("2".equals(isReturnPsw)) {
					spassword = values.getString("password");
				}
				String passid = values.getString("passid");
				long sqn = values.getLong("sqn");
				// Server sqn 3 gives a token for 4, and 4 is stored as the user's next base.
				sqn += 1;
				boolean isAutoChannel = LoginInfo.isAutoChannel(mLoginChannel);
				LoginInfo.setUserInfo(mContext, uname, passid, isAutoChannel);
				LoginInfo.setUserForGenToken(mContext, uname);
				LoginInfo.setSqnByUser(mContext, uname, sqn);
				String token = KeyHandlerNative.getToken(mContext, uname, mSourceId, sqn);
				// For this auth type the token is returned once and the local records are dropped,
				// with sqn 0, so no local token is made later.
				if ("ServicePassport".equals(authType)) {
					KeyHandlerNative.deleteUserInfo(passid);
					LoginInfo.setSqnByUser(mContext, uname, 0L);
					LoginInfo.delUserInfoByPassid(mContext, passid);
				} else {
					// The phone number and email become alias entries sharing the same passid and
					// sqn, stored as non-automatic.
					if (!TextUtils.isEmpty(msisdn) && !msisdn.equalsIgnoreCase("null") && !msisdn.equals(uname)) {
						LoginInfo.setUserInfo(mContext, msisdn, passid, false);
						LoginInfo.setUserForGenToken(mContext, msisdn);
						LoginInfo.setSqnByUser(mContext, msisdn, sqn);
					}
					if (!TextUtils.isEmpty(email) && !email.equalsIgnoreCase("null") && !email.equals(uname)) {
						LoginInfo.setUserInfo(mContext, email, passid, false);
						LoginInfo.setUserForGenToken(mContext, email);
						LoginInfo.setSqnByUser(mContext, email, sqn);
					}
				}
				if (TextUtils.isEmpty(token)) {
					callbackForResult(AuthnConstants.CLIENT_CODE_FAILED);
				} else {
					if(isAutoChannel){
						cancelNetworkListener();
					}
					callbackForToken(uname, spassword, passid, token);
				}
			} else if (AuthnConstants.CLIENT_CODE_NETWORK_DISABLE == resultCode) {
				callbackForResult(resultCode);
			} else {
				procNextLoginChannel(mLoginChannel, resultCode);
			}
		}

		/**
		 * GBA: the first BTID-not-exist failure retries GBA once, since firstGBATry turns false;
		 * any other failure, or a second one, moves to WAP and resets the flag. WAP moves to data
		 * SMS, data SMS to manual, and each step falls back to manual when its channel is not
		 * allowed.
		 */
		private void procNextLoginChannel(String curLoginChannel, int resultCode) {
			if ("gba".equals(curLoginChannel)) {
				firstGBATry = !firstGBATry;
				String loginChannel;
				if(!firstGBATry && AuthnConstants.SERVER_CODE_BTID_NOEXIST_CODE == resultCode){
					loginChannel = getNetworkSupport("gba");
				}else{
					loginChannel  = getNetworkSupport("wap");
					firstGBATry = true;
				}
				if (!"disabled".equals(loginChannel)) {
					procHandleShake(mSourceId, mIsSipApp, mUsername, loginChannel);
					return;
				}
				loginChannel = getNetworkSupport("mannal");
				if (!"disabled".equals(loginChannel)) {
					procHandleShake(mSourceId, mIsSipApp, mUsername, loginChannel);
					return;
				}
			} else if ("wap".equals(curLoginChannel)) {
				String loginChannel = getNetworkSupport("datasms");
				if (!"disabled".equals(loginChannel)) {
					procHandleShake(mSourceId, mIsSipApp, mUsername, loginChannel);
					return;
				}
				loginChannel = getNetworkSupport("mannal");
				if (!"disabled".equals(loginChannel)) {
					procHandleShake(mSourceId, mIsSipApp, mUsername, loginChannel);
					return;
				}
			} else if ("datasms".equals(curLoginChannel)) {
				String loginChannel = getNetworkSupport("mannal");
				if (!"disabled".equals(loginChannel)) {
					procHandleShake(mSourceId, mIsSipApp, mUsername, loginChannel);
					return;
				}
			} else if ("mannal".equals(curLoginChannel)) {
				// Manual attempts do not fall back further; the user is sent back to the dialog.
				callbackForMannalFailed(resultCode);
				return;
			}
			// No channel left, so the last error code goes to the caller.
			callbackForResult(resultCode);
		}
	}

	/**
	 * Handles auto-login replies: on success it stores the account and its aliases; it never
	 * answers the caller, and on failure it retries GBA or WAP in the same way as
	 * procNextLoginChannel.
	 */
	private class AutoHandshakeCallback implements BaseSSO.Callback {
		private String mLoginChannel = null;

		public AutoHandshakeCallback(String loginChannel) {
			mLoginChannel = loginChannel;
		}

		@Override
		public void callback(Bundle values) {
			int resultCode = values.getInt("resultCode");
			String uname = values.getString("username");
			String msisdn = values.getString("msisdn");
			String email = values.getString("email");

			// An empty username counts as failure even with a success code.
			if (AuthnConstants.SERVER_CODE_SUCCESS == resultCode && !TextUtils.isEmpty(uname)) {
				String passid = values.getString("passid");
				long sqn = values.getLong("sqn");
				sqn += 1;
				
				LoginInfo.setUserInfo(mContext, uname, passid, LoginInfo.isAutoChannel(mLoginChannel));
				LoginInfo.setUserForGenToken(mContext, uname);
				LoginInfo.setSqnByUser(mContext, uname, sqn);
				if (!TextUtils.isEmpty(msisdn) && !msisdn.equalsIgnoreCase("null") && !msisdn.equals(uname)) {
					LoginInfo.setUserInfo(mContext, msisdn, passid, false);
					LoginInfo.setUserForGenToken(mContext, msisdn);
					LoginInfo.setSqnByUser(mContext, msisdn, sqn);
				}
				if (!TextUtils.isEmpty(email) && !email.equalsIgnoreCase("null") && !email.equals(uname)) {
					LoginInfo.setUserInfo(mContext, email, passid, false);
					LoginInfo.setUserForGenToken(mContext, email);
					LoginInfo.setSqnByUser(mContext, email, sqn);
				}
				cancelNetworkListener();
			} else {
				if ("gba".equals(mLoginChannel)) {
					firstGBATry = !firstGBATry;
					if(!firstGBATry &&  AuthnConstants.SERVER_CODE_BTID_NOEXIST_CODE == resultCode){
						procAutoHandleShake("gba");
					}else{
						procAutoHandleShake("wap");
						firstGBATry = true;
					}
				} else {
					startNetworkListener();
				}
			}
		}
	}

	public void startNetworkListener() {
		
	}
	
	private void cancelNetworkListener() {
	}

	
	@Override
	public void start(Context context) {
		mContext = context;
		KeyHandlerNative.initNativeEnv(mContext.getFilesDir().getPath() + "/ks");
		start();
		startNetworkListener();
	}
	
	/**
	 * Bound to the main looper so dialogs are created and dismissed on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SsoConstants.MESSAGE_PROGRESS_SHOW:
				showProgressDialog(msg.obj.toString());
				break;
			case SsoConstants.MESSAGE_PROGRESS_CANCEL:
				dismisProgressDialog();
				break;
			case SsoConstants.MESSAGE_DIALOG_SHOW:
				// Closes the progress dialog before the control dialog opens with the request
				// Bundle and callback.
				BusinessCommand command = (BusinessCommand) msg.obj;
				dismisProgressDialog();
				showControlView(command.getValues(), command.getCallback());
				break;
			default:
				break;
			}
		}
	};
	
	private ProgressBarDialog mProgressDialog = null;
	/**
	 * Only one progress dialog exists at a time; later show requests are ignored until it is
	 * dismissed, and errors from show are only logged.
	 */
	private void showProgressDialog(String message){
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressBarDialog(mContext, message);
			try{
				mProgressDialog.show();
			} catch (Exception ex) {
				LogUtil.warn("showProgressDialog(String message) don't need to show dialog");
			}
		}
	}
	
	/**
	 * Clearing the field lets the next showProgressDialog create a new dialog.
	 */
	private void dismisProgressDialog(){
		if (mProgressDialog != null) {
			mProgressDialog.cancel();
			mProgressDialog = null;
		}
	}
	
	/**
	 * Opens the login control dialog with this worker so its actions can reach the same thread.
	 */
	public void showControlView(Bundle values, IPCCallback callback){
		new ControlDialog(mContext, mThread, values, callback).show();
	}
}

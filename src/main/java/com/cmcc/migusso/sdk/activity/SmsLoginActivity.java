/*
 * Builds a phone-number and SMS-code login screen in code, with no layout resources.
 * setContentView creates the views. setListener wires text watchers that enable the login button
 * only when both fields hold text, and onClick sends the two buttons to getSmsCode and onlogin.
 * Results from the helper callbacks and the one-second countdown Timer reach the screen only as
 * Messages posted to mHandler on the main looper, which updates the code button and the three
 * error labels. A returned token is parsed on a separate thread by mTokenProcess; success sets
 * RESULT_OK and finishes the activity.
 */
package com.cmcc.migusso.sdk.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.migusso.auth.AuthnConstants;
import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.common.MiguUI;
import com.cmcc.migusso.sdk.common.TokenProcess;
import com.cmcc.migusso.utils.EncUtil;
import com.cmcc.migusso.utils.LogUtil;
import com.cmcc.migusso.sdk.util.ResUtil;
import com.cmcc.migusso.sdk.util.SsoSdkConstants;
import com.cmcc.migusso.sdk.view.CircleButton;
import com.cmcc.migusso.sdk.view.CustomEditText;
import com.cmcc.migusso.sdk.view.TitleBar;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class SmsLoginActivity extends BaseActivity {
	private static final String TAG = "SmsLoginActivity";
	private static final float MARGIN_LEFT = 17;
	private static final float EDIT_MARGIN_LEFT = 17;
	private static final float HEIGHT_SENDSMS_BTN = 33;
	private static final float MARGIN_TOP = 5;

	/**
	 * These ids are set on the two buttons and also used as case labels in onClick, so they must
	 * stay compile-time constants and differ from each other.
	 */
	private static final int getSmsCodeBtnId = 0x7f090026;
	private static final int loginBtnId = 0x7f090027;

	/**
	 * Each watcher keeps one of these flags current; the login button is enabled only while both
	 * are true.
	 */
	private boolean userNotEmpty = false;
	private boolean validCodeNotEmpty = false;

	private TitleBar titleBar;
	private CustomEditText usernameEt;
	private CustomEditText validCodeEt;
	private CircleButton getValidCodeBtn;
	private CircleButton loginBtn;

	/**
	 * 用户名输入错误提示信息框
	 */
	private TextView userNameErrorTv;
	/**
	 * 短信验证码输入错误提示信息框
	 */
	private TextView validCodeErrorTv;
	/**
	 * 登陆时错误信息提示框
	 */
	private TextView messageErrorTv;

	private String mAppid;
	private String mAppkey;
	private String mUsername;
	private String mValidCode;
	/**
	 * Countdown length in timer ticks, one tick per 1000 ms. CURRENT_LIFE starts at 60 and the
	 * button shows 60, 59, ... 1; on the tick where it reaches 0, GET_SMS_TIMEOUT resets it to
	 * LIFE_CIRCLE and re-enables the button, about 60 s after the code was sent.
	 */
	private int LIFE_CIRCLE = 60;
	private int CURRENT_LIFE = LIFE_CIRCLE;
	/**
	 * Created in the getSmsCode success callback and cancelled on timeout, before a new countdown
	 * starts, and in onDestroy.
	 */
	private Timer timer;

	/**
	 * what codes for mHandler; GET_SMS_SUCCESS is posted once per countdown tick, not once per
	 * sent SMS.
	 */
	private static final int GET_SMS_SUCCESS = 17;
	private static final int GET_SMS_TIMEOUT = 18;
	private static final int GET_SMS_ERROR = 19;
	private static final int LOGIN_ERROR = 20;

	private AuthnHelper mAuthnHelper;
	private TokenProcess mTokenProcess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops the task from posting further countdown messages after the screen
		// is destroyed.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void initParams() {
		mAppid = MiguUI.getInstance().getAppid();
		loadUIPramasByAppid(mAppid);
		mAppkey = MiguUI.getInstance().getAppkey();
		mAuthnHelper = MiguUI.getInstance().getAuthnHelper();
		mTokenProcess = MiguUI.getInstance().getTokenProcess();
		// A theme color of 0 from the shared instance is treated as unset and keeps the current
		// mThemeColor. The custom views in setContentView take mThemeColor when they are
		// constructed, so the value must be settled before they are built.
		if (isFree) {
			mThemeColor = MiguUI.getInstance().getThemeColor() == 0 ? mThemeColor : MiguUI.getInstance().getThemeColor();
		}
	}

	@Override
	protected View setContentView() {
		LinearLayout layoutRoot = new LinearLayout(mContext);
		layoutRoot.setBackgroundColor(Color.WHITE);
		layoutRoot.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layoutRoot.setOrientation(LinearLayout.VERTICAL);

		// titlebar
		titleBar = new TitleBar(mContext);
		LinearLayout.LayoutParams titleBarParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT
				, ResUtil.dp2px(mContext, 41));
		titleBar.setLayoutParams(titleBarParams);
		titleBar.setTitle("短信登录");
		titleBar.setUnderlineVisiable(true);

		//手机号
		usernameEt = new CustomEditText(mContext, mThemeColor);
		LinearLayout.LayoutParams userParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT
				, LayoutParams.WRAP_CONTENT);
		userParams.setMargins(ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), ResUtil.dp2px(mContext, 40), ResUtil
				.dp2px(mContext
				, EDIT_MARGIN_LEFT), 0);
		usernameEt.setLayoutParams(userParams);
		usernameEt.setHint("输入手机号");
		// Caps input at 11 digits; the format itself is checked later by EncUtil.isRightPhoneNum.
		usernameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		usernameEt.setInputType(InputType.TYPE_CLASS_NUMBER);
		usernameEt.setHintTextColor(Color.parseColor("#a4a4a4"));
		usernameEt.setTextSize(15);
		
		//显示手机号错误
		userNameErrorTv=new TextView(mContext);
		LinearLayout.LayoutParams userNameErrorTvParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT
		, LayoutParams.WRAP_CONTENT);
		userNameErrorTvParams.setMargins(ResUtil
				.dp2px(mContext, MARGIN_LEFT), 0, 0, 0);
		userNameErrorTv.setLayoutParams(userNameErrorTvParams);
		userNameErrorTv.setTextSize(12);
		userNameErrorTv.setTextColor(Color.RED);
		userNameErrorTv.setVisibility(View.VISIBLE);

		//短信验证码
		RelativeLayout smsCodeRL = new RelativeLayout(mContext);
		LinearLayout.LayoutParams smsCodeRLParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResUtil
				.dp2px(mContext, HEIGHT_SENDSMS_BTN));
		smsCodeRLParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT), ResUtil
				.dp2px(mContext, 10)
				, ResUtil.dp2px(mContext, MARGIN_LEFT), 0);
		smsCodeRL.setLayoutParams(smsCodeRLParams);

		validCodeEt = new CustomEditText(mContext, mThemeColor);
		RelativeLayout.LayoutParams smsCodeEtParams = new RelativeLayout.LayoutParams(ResUtil.dp2px(mContext, 150)
				, LayoutParams.MATCH_PARENT);
		smsCodeEtParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		validCodeEt.setLayoutParams(smsCodeEtParams);
		validCodeEt.setHint("输入验证码");
		validCodeEt.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Caps the code at 6 digits, and onlogin rejects anything shorter, so only a 6-digit code
		// is sent.
		validCodeEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		validCodeEt.setHintTextColor(Color.parseColor("#a4a4a4"));
		validCodeEt.setTextSize(15);

		smsCodeRL.addView(validCodeEt);

		getValidCodeBtn = new CircleButton(mContext, mThemeColor);
		// The id is what onClick switches on to tell this button from the login button.
		getValidCodeBtn.setId(getSmsCodeBtnId);
		RelativeLayout.LayoutParams getSmsCodeBtnParams = new RelativeLayout.LayoutParams(ResUtil.dp2px(mContext, 150)
				, ResUtil.dp2px(mContext, HEIGHT_SENDSMS_BTN));
		getSmsCodeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		getValidCodeBtn.setLayoutParams(getSmsCodeBtnParams);
		getValidCodeBtn.setText("获取短信验证码");
		getValidCodeBtn.setGravity(Gravity.CENTER);
		getValidCodeBtn.setTextSize(15);

		smsCodeRL.addView(getValidCodeBtn);

		//短信验证码错误
		validCodeErrorTv = new TextView(mContext);
		LinearLayout.LayoutParams smsCodeErrorParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT
				, LayoutParams.WRAP_CONTENT);
		smsCodeErrorParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT), 0, 0, 0);
		validCodeErrorTv.setLayoutParams(smsCodeErrorParams);
		validCodeErrorTv.setTextSize(12);
		validCodeErrorTv.setTextColor(Color.RED);
		validCodeErrorTv.setVisibility(View.VISIBLE);
		validCodeErrorTv.setPadding(0, 0, 0, 0);
		
		messageErrorTv = new TextView(mContext); // 显示信息提示
		LinearLayout.LayoutParams messageTvParams = new LinearLayout.LayoutParams(LayoutParams
				.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		messageTvParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT), ResUtil.dp2px(mContext, 70), ResUtil
				.dp2px(mContext
				, MARGIN_LEFT), 0);
		messageErrorTv.setLayoutParams(messageTvParams);
		messageErrorTv.setTextSize(12);
		messageErrorTv.setTextColor(Color.RED);
		messageErrorTv.setGravity(Gravity.CENTER);
		messageErrorTv.setPadding(0, 0, 0, 0);

		//登录按钮
		loginBtn = new CircleButton(mContext, mThemeColor);
		loginBtn.setId(loginBtnId);
		LinearLayout.LayoutParams loginBtnParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResUtil
				.dp2px(mContext, 45));
		loginBtnParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT), ResUtil.dp2px(mContext, 0), ResUtil
				.dp2px(mContext, MARGIN_LEFT), 0);
		loginBtn.setLayoutParams(loginBtnParams);
		loginBtn.setTextSize(18);
		// Starts disabled; only the text watchers in setListener enable it.
		loginBtn.setEnabled(false);
		loginBtn.setText("登录");

		layoutRoot.addView(titleBar);
		layoutRoot.addView(usernameEt);
		layoutRoot.addView(userNameErrorTv);
		layoutRoot.addView(smsCodeRL);
		layoutRoot.addView(validCodeErrorTv);
		layoutRoot.addView(messageErrorTv);
		layoutRoot.addView(loginBtn);
		layoutRoot.setFocusable(true);
		layoutRoot.setFocusableInTouchMode(true);

		return layoutRoot;
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void setListener() {
		// setListener dereferences the views created in setContentView, so it needs them to exist
		// before it runs.
		titleBar.setLeftImageListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SmsLoginActivity.this.finish();
			}
		});

		usernameEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Both watchers follow the same steps: update their own flag, then recompute the
				// button state from both flags, so clearing either field disables login again.
				if (TextUtils.isEmpty(s.toString())) {
					userNotEmpty = false;
				} else {
					userNotEmpty = true;
				}

				if (userNotEmpty && validCodeNotEmpty) {
					loginBtn.setEnabled(true);
				} else {
					loginBtn.setEnabled(false);
				}
			}
		});

		validCodeEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s.toString())) {
					validCodeNotEmpty = false;
				} else {
					validCodeNotEmpty = true;
				}

				if (userNotEmpty && validCodeNotEmpty) {
					loginBtn.setEnabled(true);
				} else {
					loginBtn.setEnabled(false);
				}
			}
		});

		// The activity itself is the click listener for both buttons; onClick tells them apart by
		// view id.
		getValidCodeBtn.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case getSmsCodeBtnId: {
			getSmsCode();
		}
			break;

		case loginBtnId: {
			onlogin();
		}
			break;

		default:
			break;
		}

	}

	/**
	 * The TimerTask runs on the Timer's own thread, and the listener callbacks are not shown to
	 * run on the UI thread, so every view change from them is posted here to run on the main
	 * looper.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_SMS_SUCCESS: {
				// The text shows the value before the decrement, so the first tick displays 60.
				getValidCodeBtn.setText("请(" + CURRENT_LIFE + ")秒后重试");
				CURRENT_LIFE--;
				getValidCodeBtn.setEnabled(false);
			}
				break;

			case GET_SMS_TIMEOUT: {
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				// Resetting the counter lets the next successful send start a full countdown
				// again.
				CURRENT_LIFE = LIFE_CIRCLE;
				getValidCodeBtn.setText("获取短信验证码");
				getValidCodeBtn.setEnabled(true);
			}
				break;

			case GET_SMS_ERROR: {
				// When arg1 was never set it stays 0 from Message.obtain, and setSmartErrorMessage
				// picks the label from that value.
				if (msg.obj != null) {
					setSmartErrorMessage(msg.arg1, msg.obj.toString());
				}
			}
				break;

			case LOGIN_ERROR: {
				if (msg.obj != null) {
					setSmartErrorMessage(msg.arg1, msg.obj.toString());
				}
				// Only login shows a progress dialog, so only this case dismisses one.
				dismissProgressDialog();
			}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 获取短信验证码
	 */
	private void getSmsCode() {
		// Clears every label before a new attempt so stale errors do not remain.
		setErrorMessage(null, "");
		mUsername = usernameEt.getText().toString();

		// An empty number and a malformed number give the same message under the phone field.
		if (EncUtil.isEmpty(mUsername)) {
			setErrorMessage(userNameErrorTv, "请输入正确的手机号码");
			return;
		} else if (!EncUtil.isRightPhoneNum(mUsername)) {
			setErrorMessage(userNameErrorTv, "请输入正确的手机号码");
			return;
		}

		if (mAuthnHelper == null) {
			return;
		}

		mAuthnHelper.getSmsCode(mAppid, mAppkey, mUsername, SsoSdkConstants.BUSI_TYPE_SMSLOGIN, new TokenListener() {

			@Override
			public void onGetTokenComplete(JSONObject json) {
				if (json == null) {
					Message msg = Message.obtain();
					msg.what = GET_SMS_ERROR;
					msg.obj = new String("获取短信验证码失败");
					mHandler.sendMessage(msg);
					return;
				}

				// A response without resultCode reads as -1.
				final int resultCode = json.optInt("resultCode", -1);

				/*
				 * 短信发送成功,验证码倒计时
				 */
				if (resultCode == AuthnConstants.CLIENT_CODE_SUCCESS) {
					// Cancelling any earlier timer keeps a single task posting ticks when the code
					// is requested again.
					if (timer != null) {
						timer.cancel();
					}
					// A daemon timer thread does not keep the process alive on its own.
					timer = new Timer(true);
					TimerTask task = new TimerTask() {

						@Override
						public void run() {
							if (CURRENT_LIFE > 0) {
								mHandler.sendEmptyMessage(GET_SMS_SUCCESS);
							} else {
								mHandler.sendEmptyMessage(GET_SMS_TIMEOUT);
							}
						}
					};

					// A zero delay makes the first tick, which disables the button and shows the
					// countdown, run at once.
					timer.schedule(task, 0, 1000);
				} else {
					// 短信发送失败
					Message msg = Message.obtain();
					msg.what = GET_SMS_ERROR;
					msg.arg1 = resultCode;
					// Known codes get local text. For any other code getResultErrorString returns
					// an empty string, so the server's resultString is shown instead.
					String resultString = getResultErrorString(resultCode);
					if (TextUtils.isEmpty(resultString)) {
						msg.obj = json.optString("resultString");
					} else {
						msg.obj = resultString;
					}
					mHandler.sendMessage(msg);
				}
			}
		});
	}

	/**
	 * Maps result codes to fixed messages. The two SMS code errors fall through to one shared
	 * text, and every other code yields "", which callers read as a cue to use the server's text.
	 */
	private String getResultErrorString(int resultCode) {
		String resultString = null;

		switch (resultCode) {
		case AuthnConstants.SERVER_CODE_USER_NO_EXIST: {
			resultString = "手机号码未注册";
		}
			break;

		case AuthnConstants.SERVER_CODE_ERROR_USERNAME: // 手机号码格式不正确
		{
			resultString = "请输入正确的手机号码";
		}
			break;

		case AuthnConstants.SERVER_CODE_SMS_PASSWORD_ERROR:
			// 短信验证码错误
		case AuthnConstants.SERVER_CODE_SMS_PASSWORD_EXPIRE_ERROR:
		{
			resultString = "短信验证码错误";
		}
			break;
		default:
			resultString = "";
			break;
		}
		return resultString;
	}

	/**
	 * Account errors go under the phone field and all other errors go to messageErrorTv. Both SMS
	 * code cases reach the same label as the default; validCodeErrorTv is never chosen here.
	 */
	private void setSmartErrorMessage(int resultCode, String resultString) {
		switch (resultCode) {
		case AuthnConstants.SERVER_CODE_USER_NO_EXIST: {
			setErrorMessage(userNameErrorTv, resultString);
		}
			break;

		case AuthnConstants.SERVER_CODE_ERROR_USERNAME: {
			setErrorMessage(userNameErrorTv, resultString);
		}
			break;

		case AuthnConstants.SERVER_CODE_SMS_PASSWORD_ERROR:
			// 短信验证码错误
		case AuthnConstants.SERVER_CODE_SMS_PASSWORD_EXPIRE_ERROR:
		{
			setErrorMessage(messageErrorTv, resultString);
		}
			break;

		default: {
			setErrorMessage(messageErrorTv, resultString);
		}
			break;
		}
	}

	/**
	 * All three labels are cleared before the target is written, so at most one shows text at a
	 * time; a null textView only clears them.
	 */
	private void setErrorMessage(TextView textView, String content) {
		messageErrorTv.setText("");
		userNameErrorTv.setText("");
		validCodeErrorTv.setText("");
		if (textView != null) {
			textView.setText(content);
		}
	}

	private void onlogin() {
		setErrorMessage(null, "");
		mUsername = usernameEt.getText().toString();
		mValidCode = validCodeEt.getText().toString();

		if (EncUtil.isEmpty(mUsername)) {
			setErrorMessage(userNameErrorTv, "请输入正确的手机号码");
			return;
		} else if (!EncUtil.isRightPhoneNum(mUsername)) {
			setErrorMessage(userNameErrorTv, "请输入正确的手机号码");
			return;
		}

		// An empty code and a short code give the same message, but only the short case moves
		// focus to the code field.
		if (TextUtils.isEmpty(mValidCode)) {
			setErrorMessage(messageErrorTv, "短信验证码错误");
			return;
		}

		if (!TextUtils.isEmpty(mValidCode) && mValidCode.length() < 6) {
			setErrorMessage(messageErrorTv, "短信验证码错误");
			validCodeEt.requestFocus();
			return;
		}

		if (mAuthnHelper == null) {
			return;
		}

		// The dialog is shown before the request; every failure path below posts LOGIN_ERROR,
		// whose handler dismisses it.
		showProgressDialog();
		mAuthnHelper.getAccessTokenByCondition(mAppid, mAppkey, SsoSdkConstants.AUTHN_ACCOUNT_SMSCODE, mUsername, mValidCode, new TokenListener() {

			@Override
			public void onGetTokenComplete(JSONObject json) {
				parseResponseFromGetToken(json);
			}
		});
	}

	/**
	 * Checks the response in order: a null response, then a non-success resultCode, then an empty
	 * token. Each failure posts LOGIN_ERROR with its text, and only a non-empty token moves on to
	 * parsing.
	 */
	private void parseResponseFromGetToken(JSONObject json) {

		// 只记录结果码,不输出 token
		Log.d(TAG, "json : " + (json == null ? "null" : String.valueOf(json.optInt("resultCode", -1))));
		if (json == null) {
			Message msg = Message.obtain();
			msg.what = LOGIN_ERROR;
			msg.obj = new String("登录失败");
			mHandler.sendMessage(msg);
			return;
		}

		int resultCode = json.optInt("resultCode", -1);
		if (resultCode != AuthnConstants.CLIENT_CODE_SUCCESS) {
			Message msg = Message.obtain();
			msg.what = LOGIN_ERROR;
			msg.arg1 = resultCode;
			String resultString = getResultErrorString(resultCode);
			if (TextUtils.isEmpty(resultString)) {
				msg.obj = json.optString("resultString");
			} else {
				msg.obj = resultString;
			}
			mHandler.sendMessage(msg);
			return;
		}

		final String token = json.optString("token", null);

		if (TextUtils.isEmpty(token)) {
			Message msg = Message.obtain();
			msg.what = LOGIN_ERROR;
			msg.obj = new String("token为空");
			mHandler.sendMessage(msg);
			return;
		}

		// parseToken runs on a new thread; its outcome is delivered either by finishing the
		// activity or by posting LOGIN_ERROR.
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (mTokenProcess == null) {
					Log.d(TAG, "mTokenProcess is null");
					Message msg = Message.obtain();
					msg.what = LOGIN_ERROR;
					msg.obj = new String("登录失败");
					mHandler.sendMessage(msg);
					return;
				}

				JSONObject resultJson = mTokenProcess.parseToken(token);

				if (resultJson == null) {
					return;
				}
				Log.d(TAG, resultJson.toString());

				// errorCode is read but only result and errorString decide the outcome.
				boolean resultFlag = resultJson.optBoolean("result");
				int errorCode = resultJson.optInt("errorCode");
				String errorString = resultJson.optString("errorString");

				// afterLogin receives the parsed result in both branches; only success sets
				// RESULT_OK and closes the screen.
				if (resultFlag) {
					dismissProgressDialog();
					mTokenProcess.afterLogin(resultJson);
					setResult(Activity.RESULT_OK);
					SmsLoginActivity.this.finish();
				} else {
					Message msg = Message.obtain();
					msg.what = LOGIN_ERROR;
					// An empty errorString falls back to a generic failure text, so the error
					// label is never left blank.
					if (!TextUtils.isEmpty(errorString)) {
						msg.obj = errorString;
					} else {
						msg.obj = new String("登录失败");
					}
					mHandler.sendMessage(msg);
					mTokenProcess.afterLogin(resultJson);
				}
			}
		}).start();
	}

	@Override
	protected void handleAsyncResult(JSONObject asynJson) {
		if (asynJson == null) {
			Message msg = Message.obtain();
			msg.what = LOGIN_ERROR;
			msg.obj = new String("登录出错");
			mHandler.sendMessage(msg);
			return;
		}
		LogUtil.debug("SmsLoginActivity handleAsyncResult", asynJson.toString());
		boolean resultFlag = asynJson.optBoolean("result");
		int errorCode = asynJson.optInt("errorCode");
		String errorString = asynJson.optString("errorString");

		if (resultFlag) {
			dismissProgressDialog();
			mTokenProcess.afterLogin(asynJson);
			setResult(Activity.RESULT_OK);
			SmsLoginActivity.this.finish();
		} else {
			Message msg = Message.obtain();
			msg.what = LOGIN_ERROR;
			if (!TextUtils.isEmpty(errorString)) {
				msg.obj = errorString;
			} else {
				msg.obj = new String("登录失败");
			}
			mHandler.sendMessage(msg);
			mTokenProcess.afterLogin(asynJson);
		}

	}
}

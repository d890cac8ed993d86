/*
 * Implements a password reset screen that collects a phone number, an SMS code and a new password
 * entered twice. initParams reads the app id, app key, AuthnHelper, callbacks and theme color from
 * the MiguUI singleton. setContentView then builds every widget in code, and setListener routes
 * clicks into onClick. getSmsCode and resetPassword check the input locally, call AuthnHelper
 * asynchronously, and turn each reply into a Message for mHandler. The handler runs all view
 * updates on the main looper: the 60-second resend countdown, the error labels, the progress
 * dialog, and the final callback with finish().
 */
package com.cmcc.migusso.sdk.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cmcc.migusso.auth.AuthnConstants;
import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.common.BoolCallBack;
import com.cmcc.migusso.sdk.common.ICallBack;
import com.cmcc.migusso.sdk.common.MiguUI;
import com.cmcc.migusso.utils.EncUtil;
import com.cmcc.migusso.sdk.util.ResUtil;
import com.cmcc.migusso.sdk.util.SsoSdkConstants;
import com.cmcc.migusso.sdk.view.CircleButton;
import com.cmcc.migusso.sdk.view.CustomEditText;
import com.cmcc.migusso.sdk.view.TitleBar;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 直接找回密码的界面
 *
 */
public class FindPasswordActivity extends BaseActivity {
	private static final String TAG = "FindPasswordActivity";// 打印TAG
	private static final float MARGIN_LEFT = 17F;//左间距
	private static final float EDIT_MARGIN_LEFT = 17F;//左间距
	private static final float HEIGHT_SENDSMS_BTN = 34F;// 高度
	private static final float MARGIN_TOP = 5F;

	/**
	 * These ids are assigned with setId in setContentView and matched in onClick; they must be
	 * compile-time constants because they serve as switch case labels.
	 */
	private static final int getSmsCodeBtnId = 2131296294;// 获取验证码按钮的id
	private static final int okBtnId = 2131296295;// 确定按钮id
	private static final int pwdTvId = 2131296296;//密保找回

	private TitleBar titleBar;
	private CustomEditText userNameEt;// 用户名手机号码输入框
	private CustomEditText validCodeEt;// 验证码输入框
	private CircleButton getValidCodeBtn;// 获取验证码

	private TextView userNameErrorTv;// 用户名手机号码错误提醒
	private TextView validCodeErrorTv;// 验证码错误提醒
	private TextView newPwdErrorTv;// 新密码错误提醒
	private TextView rePwdErrorTv;// 确认密码错误提醒
	private TextView messageErrorTv;// 错误信息提醒

	private CustomEditText newPwdEt;// 新密码输入框
	private CustomEditText rePwdEt;// 重复密码输入框

	private CircleButton okBtn;//确定按钮
	private ScrollView scrollContent;

	private TextView pwdSafeTv;

	private String mAppid;
	private String mAppkey;
	private String mUsername;
	private String mValidCode;
	private String mNewPassword;
	private String mRePassword;
	/**
	 * The resend countdown length in seconds; CURRENT_LIFE is reset to this value when a countdown
	 * ends.
	 */
	private int LIFE_CIRCLE = 60;//验证码时长
	/**
	 * The number of seconds left in the countdown. The timer thread reads it to choose SUCCESS or
	 * TIMEOUT, and handleMessage decrements it on the main thread.
	 */
	private int CURRENT_LIFE = LIFE_CIRCLE;
	/**
	 * A daemon Timer that fires once per second while a resend countdown is running; it is null
	 * when no countdown is active.
	 */
	private Timer timer;

	/**
	 * The what codes for messages posted to mHandler from the AuthnHelper listeners and from the
	 * countdown timer.
	 */
	private static final int GET_SMS_SUCCESS = 0X11;// 获取验证码成功
	private static final int GET_SMS_TIMEOUT = 0X12;// 获取验证码超时
	private static final int GET_SMS_ERROR = 0X13;// 获取验证码失败
	private static final int RESET_PWD_ERROR = 0X14;// 重新设置密码错误
	private static final int RESET_PWD_SUCCESS = 0X15;// 重新设置密码成功
	private AuthnHelper mAuthnHelper;// 授权与认证类
	/**
	 * Stays null when the screen is opened from the default login screen, so no result callback
	 * fires in that case.
	 */
	private BoolCallBack mFindPwdCallBack;//直接找回密码回调
	private ICallBack mPwdSafeCallBack;//密码保护找回回调

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Must run before setContentView, because every CustomEditText and CircleButton there is built
	 * with mThemeColor. When isFree is set, a MiguUI theme color of 0 means no override, so the
	 * inherited mThemeColor is kept.
	 */
	@Override
	protected void initParams() {
		mAppid = MiguUI.getInstance().getAppid();
		loadUIPramasByAppid(mAppid);
		mAppkey = MiguUI.getInstance().getAppkey();
		mAuthnHelper = MiguUI.getInstance().getAuthnHelper();
		if (getIntent().getBooleanExtra("FROM_DEFAULT_LOGINACTIVITY", false)) { //来自默认登录界面
			mFindPwdCallBack = null;
		} else {
			mFindPwdCallBack = MiguUI.getInstance().getFindPwdCallBack();
		}
		mPwdSafeCallBack = MiguUI.getInstance().getPwdSafeCallBack();
		if (isFree) {
			mThemeColor = MiguUI.getInstance().getThemeColor() == 0 ? mThemeColor : MiguUI.getInstance().getThemeColor();
		}
	}

	/**
	 * Cancels the countdown so the timer thread stops posting ticks to mHandler once the screen is
	 * gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Builds the whole view tree in code: a title bar above a ScrollView that holds each input
	 * with its red error label below it, then the general message label, the OK button and the
	 * password-protection link.
	 */
	@Override
	protected View setContentView() {
		LinearLayout layoutRoot = new LinearLayout(mContext);
		layoutRoot.setBackgroundColor(Color.WHITE);
		layoutRoot.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layoutRoot.setOrientation(LinearLayout.VERTICAL);

		titleBar = new TitleBar(mContext);
		LinearLayout.LayoutParams titleBarParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResUtil.dp2px(mContext, 41F));
		titleBar.setLayoutParams(titleBarParams);
		titleBar.setTitle("找回密码");
		titleBar.setUnderlineVisiable(true);

		scrollContent = new ScrollView(mContext);
		LinearLayout.LayoutParams scrollPramas = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		scrollContent.setLayoutParams(scrollPramas);
		scrollContent.setVerticalScrollBarEnabled(false);

		LinearLayout layoutContent = new LinearLayout(mContext);
		layoutContent.setBackgroundColor(Color.WHITE);
		layoutContent.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layoutContent.setOrientation(LinearLayout.VERTICAL);

		/* 手机号码输入框   */
		userNameEt = new CustomEditText(mContext, mThemeColor);//用户名输入框
		LinearLayout.LayoutParams userParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		userParams.setMargins(ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), ResUtil.dp2px(mContext, 40F), ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), 0);
		userNameEt.setLayoutParams(userParams);
		userNameEt.setHint("输入手机号");
		// Limits input to 11 digits, the length a mainland phone number has;
		// EncUtil.isRightPhoneNum does the real check later.
		userNameEt.setFilters(new InputFilter[] {new LengthFilter(11) });
		userNameEt.setInputType(InputType.TYPE_CLASS_NUMBER);
		userNameEt.setHintTextColor(Color.parseColor("#a4a4a4"));
		userNameEt.setTextSize(15);

		userNameErrorTv = new TextView(mContext);//错误提醒
		LinearLayout.LayoutParams userNameErrorTvParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		userNameErrorTvParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT), 0, 0, 0);
		userNameErrorTv.setLayoutParams(userNameErrorTvParams);
		userNameErrorTv.setTextSize(12);
		userNameErrorTv.setTextColor(Color.RED);
		userNameErrorTv.setVisibility(View.VISIBLE);

		/* 短信验证码输入框 */
		RelativeLayout smsCodeRL = new RelativeLayout(mContext);
		LinearLayout.LayoutParams smsCodeRLParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResUtil.dp2px(mContext, HEIGHT_SENDSMS_BTN));
		smsCodeRLParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT), ResUtil.dp2px(mContext, MARGIN_TOP * 2), ResUtil.dp2px(mContext, MARGIN_LEFT), 0);
		smsCodeRL.setLayoutParams(smsCodeRLParams);
		validCodeEt = new CustomEditText(mContext, mThemeColor);//验证码输入框
		RelativeLayout.LayoutParams smsCodeEtParams = new RelativeLayout.LayoutParams(ResUtil.dp2px(mContext, 150), LayoutParams.MATCH_PARENT);
		smsCodeEtParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		validCodeEt.setLayoutParams(smsCodeEtParams);
		validCodeEt.setHint("输入验证码");
		validCodeEt.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Caps the code at 6 digits; resetPassword also rejects shorter codes, so exactly 6 digits
		// are accepted.
		validCodeEt.setFilters(new InputFilter[] {new LengthFilter(6) });
		validCodeEt.setHintTextColor(Color.parseColor("#a4a4a4"));
		validCodeEt.setTextSize(15);
		smsCodeRL.addView(validCodeEt);
		getValidCodeBtn = new CircleButton(mContext, mThemeColor);//获取验证码按钮
		getValidCodeBtn.setId(getSmsCodeBtnId);
		RelativeLayout.LayoutParams getSmsCodeBtnParams = new RelativeLayout.LayoutParams(ResUtil.dp2px(mContext, 150), ResUtil.dp2px(mContext, HEIGHT_SENDSMS_BTN));
		getSmsCodeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		getValidCodeBtn.setLayoutParams(getSmsCodeBtnParams);
		getValidCodeBtn.setText("获取短信验证码");
		getValidCodeBtn.setGravity(Gravity.CENTER);
		getValidCodeBtn.setTextSize(15F);
		smsCodeRL.addView(getValidCodeBtn);

		validCodeErrorTv = new TextView(mContext);//错误提醒
		LinearLayout.LayoutParams smsCodeErrorParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		smsCodeErrorParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT), 0, 0, 0);
		validCodeErrorTv.setLayoutParams(smsCodeErrorParams);
		validCodeErrorTv.setTextSize(12);
		validCodeErrorTv.setTextColor(Color.RED);
		validCodeErrorTv.setVisibility(View.VISIBLE);

		/* 新密码输入框 */
		newPwdEt = new CustomEditText(mContext, mThemeColor);//新密码输入框
		LinearLayout.LayoutParams newPwdEtParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		newPwdEtParams.setMargins(ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), ResUtil.dp2px(mContext, MARGIN_TOP * 2), ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), 0);
		newPwdEt.setLayoutParams(newPwdEtParams);
		newPwdEt.setHint("输入密码: 6至16位的数字、字母或字符");
		// The 16-character cap matches the upper bound in the hint; the 6-character lower bound is
		// left to EncUtil.isRightPwd.
		newPwdEt.setFilters(new InputFilter[] {new LengthFilter(16) });
		newPwdEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		newPwdEt.setHintTextColor(Color.parseColor("#a4a4a4"));
		newPwdEt.setTextSize(15);

		newPwdErrorTv = new TextView(mContext);//错误提醒
		LinearLayout.LayoutParams newPwdErrorTvParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		newPwdErrorTvParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT), 0, 0, 0);
		newPwdErrorTv.setLayoutParams(newPwdErrorTvParams);
		newPwdErrorTv.setTextSize(12);
		newPwdErrorTv.setTextColor(Color.RED);
		newPwdErrorTv.setVisibility(View.VISIBLE);
		newPwdErrorTv.setPadding(0, 0, 0, 0);

		/* 确认密码输入框 */
		rePwdEt = new CustomEditText(mContext, mThemeColor);//再次输入的密码输入框
		LinearLayout.LayoutParams rePwdEtParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rePwdEtParams.setMargins(ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), ResUtil.dp2px(mContext, MARGIN_TOP), ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), 0);
		rePwdEt.setLayoutParams(rePwdEtParams);
		rePwdEt.setHint("重复输入密码：两次输入密码必须一致");
		rePwdEt.setHintTextColor(Color.parseColor("#a4a4a4"));
		rePwdEt.setTextSize(15);
		rePwdEt.setFilters(new InputFilter[] {new LengthFilter(16) });
		rePwdEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

		rePwdErrorTv = new TextView(mContext);//错误提醒
		LinearLayout.LayoutParams rePwdErrorTvParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rePwdErrorTvParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT), 0, 0, 0);
		rePwdErrorTv.setLayoutParams(rePwdErrorTvParams);
		rePwdErrorTv.setTextSize(12);
		rePwdErrorTv.setTextColor(Color.RED);
		rePwdErrorTv.setVisibility(View.VISIBLE);
		rePwdErrorTv.setPadding(0, 0, 0, 0);

		messageErrorTv = new TextView(mContext);//错误提醒
		LinearLayout.LayoutParams messageErrTvParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		messageErrorTv.setLayoutParams(messageErrTvParams);
		messageErrorTv.setTextSize(12);
		messageErrorTv.setGravity(Gravity.CENTER);
		messageErrorTv.setTextColor(Color.RED);
		// Starts hidden and becomes visible only when setErrorMessage writes a general error into
		// it.
		messageErrorTv.setVisibility(View.GONE);
		messageErrorTv.setPadding(0, 0, 0, 0);

		/* 确定按钮  */
		okBtn = new CircleButton(mContext, mThemeColor);// 确定
		okBtn.setId(okBtnId);
		LinearLayout.LayoutParams okBtnParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResUtil.dp2px(mContext, 45));
		okBtnParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT), 0, ResUtil.dp2px(mContext, MARGIN_LEFT), 0);
		okBtn.setLayoutParams(okBtnParams);
		okBtn.setText("确定");
		okBtn.setTextSize(18);

		pwdSafeTv = new TextView(mContext);// 密保找回
		pwdSafeTv.setId(pwdTvId);
		LinearLayout.LayoutParams pwdSafeTvParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pwdSafeTvParams.gravity = Gravity.RIGHT;
		pwdSafeTvParams.rightMargin = ResUtil.dp2px(mContext, MARGIN_LEFT);
		pwdSafeTvParams.topMargin = ResUtil.dp2px(mContext, MARGIN_TOP * 2);
		pwdSafeTv.setLayoutParams(pwdSafeTvParams);
		pwdSafeTv.setText("密保找回？");
		pwdSafeTv.setPadding(0, 0, 0, 0);
		pwdSafeTv.setTextColor(mThemeColor);
		pwdSafeTv.setClickable(true);
		pwdSafeTv.setTextSize(17);

		layoutContent.addView(userNameEt);
		layoutContent.addView(userNameErrorTv);

		layoutContent.addView(smsCodeRL);
		layoutContent.addView(validCodeErrorTv);

		layoutContent.addView(newPwdEt);
		layoutContent.addView(newPwdErrorTv);

		layoutContent.addView(rePwdEt);
		layoutContent.addView(rePwdErrorTv);

		layoutContent.addView(messageErrorTv);
		layoutContent.addView(okBtn);
		layoutContent.addView(pwdSafeTv);

		//添加下面这两个属性避免输入框一打开键盘就获得焦点
		layoutContent.setFocusable(true);
		layoutContent.setFocusableInTouchMode(true);//获得和失去焦点

		scrollContent.addView(layoutContent);

		layoutRoot.addView(titleBar);
		layoutRoot.addView(scrollContent);

		return layoutRoot;
	}

	@Override
	protected void initView() {

	}

	/**
	 * The back icon only closes the screen and fires no callback; the other three views share
	 * onClick and are told apart by their ids.
	 */
	@Override
	protected void setListener() {
		titleBar.setLeftImageListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getValidCodeBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
		pwdSafeTv.setOnClickListener(this);
	}

	/**
	 * The password-protection link does nothing unless the MiguUI singleton supplied a callback.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case getSmsCodeBtnId:
				getSmsCode();
				break;
			case okBtnId:
				resetPassword();
				break;

			case pwdTvId:
				if (mPwdSafeCallBack != null) {
					mPwdSafeCallBack.callback();
				}
				break;
			default:
				break;
		}
	}
	
	
	// 接收子线程的消息，更新UI
		private Handler mHandler = new Handler(Looper.getMainLooper()) {
			// Every view change happens here, on the main looper, whatever thread the AuthnHelper
			// listener or the Timer posts from.
			@Override
			public void handleMessage(Message msg) {
				int what = msg.what;
				switch (what) {
					case GET_SMS_SUCCESS:// 获取验证码
						// Shows the current count and then decrements it. With LIFE_CIRCLE at 60,
						// the ticks show 60, 59, … 1; the next tick finds 0 and posts
						// GET_SMS_TIMEOUT.
						getValidCodeBtn.setText("请(" + CURRENT_LIFE + ")秒后重试");
						CURRENT_LIFE--;
						// Keeping the button disabled during the countdown stops a second request
						// from starting another timer.
						getValidCodeBtn.setEnabled(false);
						break;
					case GET_SMS_TIMEOUT:// 获取验证码超时
						if (timer != null) {
							timer.cancel();
							timer = null;
						}
						// Resets the counter, so the next successful request counts down from 60
						// again.
						CURRENT_LIFE = LIFE_CIRCLE;
						getValidCodeBtn.setText("获取短信验证码");
						getValidCodeBtn.setEnabled(true);
						break;
					case GET_SMS_ERROR:// 获取验证码错误
						// obj is null only if a sender left it unset; both senders in this class
						// always set it.
						if (msg.obj != null) {
							setSmartErrorMessage(msg.arg1, msg.obj.toString());
						}
						break;

					case RESET_PWD_ERROR:
						// Both reset outcomes close the dialog that resetPassword showed before
						// its network call.
						dismissProgressDialog();
						if (msg.obj != null) {
							setSmartErrorMessage(msg.arg1, msg.obj.toString());
						}
						if(mFindPwdCallBack != null){
							mFindPwdCallBack.callback(false);
						}
						break;

					case RESET_PWD_SUCCESS:
						dismissProgressDialog();
						//清空所有的错误信息
						setErrorMessage(null, "");
						// RESULT_OK is set before finish() so that a caller who used
						// startActivityForResult sees the success.
						setResult(RESULT_OK);
						//修改密码成功，回调callback标识
						if(mFindPwdCallBack != null){
							mFindPwdCallBack.callback(true);
						}
						finish();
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
			// 手机号码校验
			mUsername = userNameEt.getText().toString();
			// Validates the number before any request; the first failed check shows its label,
			// focuses the field and stops.
			if (EncUtil.isEmpty(mUsername)) {
				setErrorMessage(userNameErrorTv, "请输入正确的手机号码");
				userNameEt.requestFocus();
				return;
			}
			if (!EncUtil.isRightPhoneNum(mUsername)) {
				setErrorMessage(userNameErrorTv, "请输入正确的手机号码");
				userNameEt.requestFocus();
				return;
			}
			// 清空所有的错误信息
			setErrorMessage(null, "");

			if (mAuthnHelper == null) {
				return;
			}
			// The request is tagged with the reset-password business type. The listener only
			// builds messages and never touches views directly.
			mAuthnHelper.getSmsCode(mAppid, mAppkey, mUsername, SsoSdkConstants.BUSI_TYPE_RESETPWD, new TokenListener() {

				@Override
				public void onGetTokenComplete(JSONObject json) {
					if (json == null) {
						// 数据错误
						Message msg = Message.obtain();
						msg.what = GET_SMS_ERROR;
						// arg1 is left unset, so it keeps the 0 that Message.obtain gives, and
						// setSmartErrorMessage routes this text by code 0.
						msg.obj = new String("获取短信验证码失败");
						FindPasswordActivity.this.mHandler.sendMessage(msg);
						return;
					}
					// A reply with no resultCode field reads as -1.
					int resultCode = json.optInt("resultCode", -1);
					if (resultCode != AuthnConstants.CLIENT_CODE_SUCCESS) {
						Message msg = Message.obtain();
						msg.what = GET_SMS_ERROR;
						msg.arg1 = resultCode;
						// A local text is preferred; when the code is unmapped, the server's own
						// resultString is shown instead, and optString yields an empty string if
						// that field is missing.
						String resultString = getResultErrorString(resultCode);
						if (TextUtils.isEmpty(resultString)) {
							msg.obj = json.optString("resultString");
						} else {
							msg.obj = resultString;
						}
						FindPasswordActivity.this.mHandler.sendMessage(msg);
						return;
					}
					// 获取验证码成功，开始倒计时
					if (timer != null) {
						timer.cancel();
					}
					timer = new Timer(true);
					// The first tick fires at once with delay 0, then one every 1000 ms. The timer
					// is only cancelled by the TIMEOUT branch or by onDestroy.
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							if (CURRENT_LIFE > 0) {
								mHandler.sendEmptyMessage(GET_SMS_SUCCESS);
							} else {
								mHandler.sendEmptyMessage(GET_SMS_TIMEOUT);
							}
						}
					}, 0, 1000);
				}
			});

		}

		/**
		 * 根据code返回失败提示信息
		 * @param resultCode 错误码
		 * @return 错误提示语
		 */
		private String getResultErrorString(int resultCode) {
			// Maps server codes to local texts. Both SMS-code errors share one text, and unmapped
			// codes return "", which tells the callers to fall back to the server text.
			String resultString = null;
			switch (resultCode) {
				/*  未注册  */
				case AuthnConstants.SERVER_CODE_USER_NO_EXIST:
					resultString = "手机号码未注册";
					break;
				/* 手机号码错误   */
				case AuthnConstants.SERVER_CODE_ERROR_USERNAME:
					resultString = "请输入正确的手机号码";
					break;
				/*  验证码错误  */
				case AuthnConstants.SERVER_CODE_SMS_PASSWORD_ERROR:
				case AuthnConstants.SERVER_CODE_SMS_PASSWORD_EXPIRE_ERROR:
					resultString = "短信验证码输入有误";
					break;
				/*   密码过于简单 */
				case AuthnConstants.SERVER_CODE_PASSWORD_TOO_SIMPLE:
					resultString = "您的密码过于简单";
					break;
				/*  密码格式错误 */
				case AuthnConstants.SERVER_CODE_REGISTER_USER_PWD_ERROR:
					resultString = "密码格式有误，请输入6至16位的数字、字母或字符";
					break;
				default:
					resultString = "";
					break;
			}
			return resultString;
		}

		/**
		 * 错误提示
		 * @param resultCode 错误码
		 * @param resultString 错误提示语
		 */
		private void setSmartErrorMessage(int resultCode, String resultString) {
			// Chooses which label shows the error by the same codes as getResultErrorString. Codes
			// with no match, including 0 from a null reply, go to the general message label under
			// the inputs.
			switch (resultCode) {
				case AuthnConstants.SERVER_CODE_ERROR_USERNAME:
				case AuthnConstants.SERVER_CODE_USER_NO_EXIST:// 未注册
					setErrorMessage(userNameErrorTv, resultString);
					break;
				case AuthnConstants.SERVER_CODE_SMS_PASSWORD_ERROR:
				case AuthnConstants.SERVER_CODE_SMS_PASSWORD_EXPIRE_ERROR:
					setErrorMessage(validCodeErrorTv, resultString);
					break;
				case AuthnConstants.SERVER_CODE_PASSWORD_TOO_SIMPLE:// 密码过于简单
					setErrorMessage(newPwdErrorTv, resultString);
					break;
				case AuthnConstants.SERVER_CODE_REGISTER_USER_PWD_ERROR:
					setErrorMessage(newPwdErrorTv, resultString);
					break;
				default:
					setErrorMessage(messageErrorTv, resultString);
					break;
			}
		}

		/**
		 * 错误提示
		 * @param textView 错误提示
		 * @param content 错误提示语
		 */
		private void setErrorMessage(TextView textView, String content) {
			// All five labels are cleared first, so at most one error is shown at a time.
			messageErrorTv.setText("");
			userNameErrorTv.setText("");
			validCodeErrorTv.setText("");
			newPwdErrorTv.setText("");
			rePwdErrorTv.setText("");

			if (textView != null) {
				textView.setText(content);
				textView.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * 重置密码
		 */
		private void resetPassword() {

			// The fields are checked in screen order: phone, code, new password, repeat. The first
			// failure sets its label, takes focus and returns, so only one error shows.
			mUsername = userNameEt.getText().toString();
			mValidCode = validCodeEt.getText().toString();
			mNewPassword = newPwdEt.getText().toString();
			mRePassword = rePwdEt.getText().toString();

			// 手机号码校验
			if (TextUtils.isEmpty(mUsername)) {
				setErrorMessage(userNameErrorTv, "请输入正确的手机号码");
				userNameEt.requestFocus();
				return;
			}
			if (!EncUtil.isRightPhoneNum(mUsername)) {
				setErrorMessage(userNameErrorTv, "请输入正确的手机号码");
				userNameEt.requestFocus();
				return;
			}

			// 验证码校验
			if (TextUtils.isEmpty(mValidCode)) {
				setErrorMessage(validCodeErrorTv, "短信验证码输入有误");
				validCodeEt.requestFocus();
				return;
			}
			// The empty case has already returned above, so this check only enforces the minimum
			// length; with the 6-digit filter, exactly 6 digits pass.
			if (!TextUtils.isEmpty(mValidCode)) {
				if (mValidCode.length() < 6) {
					setErrorMessage(validCodeErrorTv, "短信验证码输入有误");
					validCodeEt.requestFocus();
					return;
				}
			}

			// 密码校验
			if (TextUtils.isEmpty(mNewPassword)) {
				setErrorMessage(newPwdErrorTv, "密码格式有误，请输入6至16位的数字、字母或字符");
				newPwdEt.requestFocus();
				return;
			}
			// Format rules for the new password live in EncUtil.isRightPwd; only the 16-character
			// maximum is enforced by the field itself.
			if (!EncUtil.isRightPwd(mNewPassword)) {
				setErrorMessage(newPwdErrorTv, "密码格式有误，请输入6至16位的数字、字母或字符");
				newPwdEt.requestFocus();
				return;
			}
			if (TextUtils.isEmpty(mRePassword)) {
				setErrorMessage(rePwdErrorTv, "两次密码输入不一致");
				rePwdEt.requestFocus();
				return;
			}
			// Uses an exact, case-sensitive comparison, so "Abc123" and "abc123" count as
			// different.
			if (!mNewPassword.equals(mRePassword)) {
				setErrorMessage(rePwdErrorTv, "两次密码输入不一致");
				newPwdEt.requestFocus();
				return;
			}

			// 清空所有的错误信息
			setErrorMessage(null, "");

			if (mAuthnHelper == null) {
				return;
			}
			//显示wait弹框
			showProgressDialog();
			// Sends the plain new password and the code. The reply comes back through the listener
			// and on to mHandler as RESET_PWD_ERROR or RESET_PWD_SUCCESS.
			mAuthnHelper.resetPassword(mAppid, mAppkey, mUsername, mNewPassword, mValidCode, new TokenListener() {

				@Override
				public void onGetTokenComplete(JSONObject json) {
					if (json == null) {
						// 数据错误
						Message msg = Message.obtain();
						msg.what = RESET_PWD_ERROR;
						msg.obj = new String("重置密码失败");
						FindPasswordActivity.this.mHandler.sendMessage(msg);
						return;
					}
					int resultCode = json.optInt("resultCode", -1);
					if (resultCode != AuthnConstants.CLIENT_CODE_SUCCESS) {
						Message msg = Message.obtain();
						msg.what = RESET_PWD_ERROR;
						msg.arg1 = resultCode;
						String resultString = getResultErrorString(resultCode);
						// The same fallback as in getSmsCode: the local text for a known code,
						// otherwise the server's resultString.
						if (TextUtils.isEmpty(resultString)) {
							msg.obj = json.optString("resultString");
						} else {
							msg.obj = resultString;
						}
						FindPasswordActivity.this.mHandler.sendMessage(msg);
						return;
					}

					//修改密码成功
					Message msg = Message.obtain();
					msg.what = RESET_PWD_SUCCESS;
					FindPasswordActivity.this.mHandler.sendMessage(msg);
				}
			});
		}
	
}

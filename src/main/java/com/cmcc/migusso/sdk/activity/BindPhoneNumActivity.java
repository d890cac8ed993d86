/*
 * Runs the account-center screen that binds a new phone number to the signed-in user. The phone
 * number is checked locally, then `getSmsCode` asks `mAuthnHelper` to send a code.
 * `doBindPhoneNum` sends the user name from the intent, the new number and the typed code. Every
 * helper callback posts a `what` code to `mHandler`, which runs on the main looper and alone
 * updates the views: the resend countdown, the error labels and the result dialogs. The fields set
 * by `setContentView` are used by `setListener` and the handler, so the view tree must exist
 * before listeners are attached.
 */
package com.cmcc.migusso.sdk.activity;

import android.app.Activity;
import android.content.Intent;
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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.migusso.auth.AuthnConstants;
import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.common.MiguUI;
import com.cmcc.migusso.sdk.dialog.CommonReminderDialog;
import com.cmcc.migusso.utils.EncUtil;
import com.cmcc.migusso.sdk.util.ResUtil;
import com.cmcc.migusso.sdk.util.SsoSdkConstants;
import com.cmcc.migusso.sdk.view.CircleButton;
import com.cmcc.migusso.sdk.view.ClearEditText;
import com.cmcc.migusso.sdk.view.SimpleToast;
import com.cmcc.migusso.sdk.view.StrokeCircleButton;
import com.cmcc.migusso.sdk.view.TitleBar;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 个人中心  ->   手机绑定
 */
public class BindPhoneNumActivity extends BaseActivity {

	private static final String TAG = BindPhoneNumActivity.class.getSimpleName();

	private static final float MARGIN_LEFT = 17;
	private static final float EDIT_MARGIN_LEFT = 17;
	private static final float MARGIN_TOP = 5;

	/**
	 * View id given to the SMS-code button in `setContentView` and matched in `onClick`; `okBtnId`
	 * plays the same role for the confirm button.
	 */
	private static final int getSmsCodeBtnId = 0x7f090026;

	private static final int okBtnId = 0x7f090027;

	/**
	 * Both watchers update these two flags, and the confirm button is enabled only while both are
	 * true.
	 */
	private boolean userNotEmpty = false;// 手机号是否为空
	private boolean validCodeNotEmpty = false;

	/**
	 * Length of the resend countdown in seconds. `CURRENT_LIFE` is the number shown on the next
	 * tick; it counts down to 0 and is reset to 60 on timeout.
	 */
	private int LIFE_CIRCLE = 60;
	private int CURRENT_LIFE = LIFE_CIRCLE;

	/**
	 * Ticks once per second while a code request is cooling down. It is replaced on each
	 * successful request and cancelled on timeout and in `onDestroy`.
	 */
	private Timer timer;

	// handler
	private static final int GET_SMS_SUCCESS = 0x0011;
	/**
	 * Message codes posted to `mHandler` from the helper callbacks and the timer thread, so that
	 * each UI change runs on the main thread.
	 */
	private static final int GET_SMS_TIMEOUT = 0x0012;
	private static final int GET_SMS_ERROR = 0x0013;
	private static final int BIND_SUCCESS = 0x0014;
	private static final int BIND_ERROR = 0x0015;
	private static final int BIND_OTHER_ERROR = 0x0016;

	private TitleBar titleBar;
	private ClearEditText usernameEt;
	private ClearEditText validCodeEt;
	private CircleButton okBtn;
	private StrokeCircleButton getValidCodeBtn;

	private TextView userNameErrorTv;
	private TextView validCodeErrorTv;
	private TextView messageErrorTv;

	private String mUserName;
	private String mNewPhoneNum;
	private String mValidCode;

	private String mAppid;
	private String mAppkey;

	private AuthnHelper mAuthnHelper;

	/**
	 * Only delegates. The init and view-building hooks below are not called from here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the per-second task so no countdown messages are posted after the screen is gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Reads app id, key and helper from the shared `MiguUI` singleton, and reads the account name
	 * from the intent extra `userName`. `doBindPhoneNum` does nothing while that name is empty.
	 */
	protected void initParams() {
		mAppid = MiguUI.getInstance().getAppid();
		loadUIPramasByAppid(mAppid);
		mAppkey = MiguUI.getInstance().getAppkey();
		mAuthnHelper = MiguUI.getInstance().getAuthnHelper();
		// The configured theme color replaces the default only when it is non-zero. For example, 0
		// keeps `mThemeColor` as it is.
		if (isFree) {
			mThemeColor = MiguUI.getInstance().getThemeColor() == 0 ? mThemeColor : MiguUI.getInstance().getThemeColor();
		}

		mUserName = getIntent().getStringExtra("userName");
	}

	protected void initView() {
	}

	/**
	 * Dereferences the views built in `setContentView`, so it must run after that method.
	 */
	protected void setListener() {
		titleBar.setLeftImageListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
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
				if (TextUtils.isEmpty(s.toString())) {
					userNotEmpty = false;
				} else {
					userNotEmpty = true;
				}
				// The same check sits in both watchers, so typing in either field re-evaluates the
				// button. For example, a phone number with an empty code leaves it disabled.
				if (userNotEmpty && validCodeNotEmpty) {
					okBtn.setEnabled(true);
				} else {
					okBtn.setEnabled(false);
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
					okBtn.setEnabled(true);
				} else {
					okBtn.setEnabled(false);
				}
			}
		});

		// Both buttons send clicks to `onClick`, which tells them apart by the ids set in
		// `setContentView`.
		getValidCodeBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case getSmsCodeBtnId:
			getSmsCode();
			break;
		case okBtnId:
			doBindPhoneNum();
			break;
		}
	}

	/**
	 * Bound to the main looper, so messages from background callbacks and the `Timer` thread
	 * update views safely in arrival order.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {

		public void handleMessage(Message msg) {

			int what = msg.what;

			// Runs for every message, including countdown ticks. A progress dialog opened by
			// `doBindPhoneNum` is closed by whichever result arrives.
			dismissProgressDialog();
			switch (what) {
			case GET_SMS_SUCCESS:
				// Only the first tick still sees the full 60, so the "code sent" toast appears
				// once per request and later ticks only relabel.
				if (CURRENT_LIFE == LIFE_CIRCLE) {
					new SimpleToast(mContext, "验证码已发送至您的手机，请注意查收").show(0, userNameErrorTv.getTop());
				}
				getValidCodeBtn.setText(new StringBuilder(CURRENT_LIFE + "").append("秒后重新获取").toString());
				// Trace: ticks at 0 s … 59 s show 60 down to 1 and leave 0. The tick at 60 s finds
				// 0 and posts `GET_SMS_TIMEOUT`.
				CURRENT_LIFE--;
				getValidCodeBtn.setEnabled(false);
				break;
			case GET_SMS_TIMEOUT:
				// Cancels the repeating task, then restores 60 and the button label so a new
				// request starts a fresh countdown.
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				CURRENT_LIFE = LIFE_CIRCLE;
				getValidCodeBtn.setText("获取验证码");
				getValidCodeBtn.setEnabled(true);
				break;
			case GET_SMS_ERROR:
				// `arg1` carries the server result code; it stays 0 when the response itself was
				// null, which routes the text to the general message label.
				if (msg.obj != null) {
					setSmartErrorMessage(msg.arg1, msg.obj.toString());
				}
				break;
			case BIND_SUCCESS:
				Intent intent = new Intent();
				// Hands the bound number back to the caller under `newbindphone` before showing
				// the success dialog.
				intent.putExtra("newbindphone", mNewPhoneNum);
				setResult(Activity.RESULT_OK, intent);
				new CommonReminderDialog(mContext, "手机绑定成功", new StringBuilder("手机号").append(mNewPhoneNum).append("已绑定您的咪咕账号，今后请使用该手机号登录。").toString()).show();
				break;
			case BIND_ERROR:
				if (msg.obj != null) {
					setSmartErrorMessage(msg.arg1, msg.obj.toString());
				}
				break;
			case BIND_OTHER_ERROR:
				// Reports RESULT_OK without the `newbindphone` extra. The label text is set only
				// when a reason string was attached; for a null response it is absent.
				setResult(Activity.RESULT_OK);
				new CommonReminderDialog(mContext, "手机绑定失败", "网络忙，请稍后再试~").show();
				if (msg.obj != null) {
					setErrorMessage(messageErrorTv, msg.obj.toString());
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 获取验证码
	 */
	private void getSmsCode() {
		// Clears all three error labels before validating, so messages from an earlier attempt do
		// not linger.
		setErrorMessage(null, "");

		mNewPhoneNum = usernameEt.getText().toString();

		// 检测手机号
		if (EncUtil.isEmpty(mNewPhoneNum)) {
			setErrorMessage(userNameErrorTv, "请输入正确的手机号码");
			return;
		}
		// 检测手机号格式
		if (!EncUtil.isRightPhoneNum(mNewPhoneNum)) {
			setErrorMessage(userNameErrorTv, "请输入正确的手机号码");
			return;
		}
		// Returns silently when no helper was supplied by `MiguUI`; no request or countdown
		// starts.
		if (mAuthnHelper == null) {
			return;
		}

		// The callback thread is decided by the helper. The callback only posts messages or
		// schedules the timer and never touches views directly.
		mAuthnHelper.getSmsCode(mAppid, mAppkey, mNewPhoneNum, SsoSdkConstants.BUSI_TYPE_BIND_NEWPHONE, new TokenListener() {

			@Override
			public void onGetTokenComplete(JSONObject jsonobj) {
				// A null response gets a fixed message with `arg1` left at 0, so
				// `setSmartErrorMessage` shows it in the general label.
				if (jsonobj == null) {
					Message msg = Message.obtain();
					msg.what = GET_SMS_ERROR;
					msg.obj = new String("获取短信验证码失败");
					mHandler.sendMessage(msg);
					return;
				}
				// A missing `resultCode` reads as -1 and is handled as a failure, with text from
				// `getResultErrorString`.
				int resultCode = jsonobj.optInt("resultCode", -1);

				if (resultCode != AuthnConstants.CLIENT_CODE_SUCCESS) {
					Message msg = Message.obtain();
					msg.what = GET_SMS_ERROR;
					msg.arg1 = resultCode;
					msg.obj = getResultErrorString(resultCode, jsonobj);
					mHandler.sendMessage(msg);
					return;
				}

				// 每秒刷新一次倒计时
				if (timer != null) {
					// Cancels any previous countdown so two timers never post ticks at once.
					timer.cancel();
				}
				// A daemon timer thread, so it does not keep the process alive. A delay of 0 makes
				// the first tick fire right away.
				timer = new Timer(true);
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						// Reads the counter on the timer thread while the handler decrements it on
						// the main thread; each tick only chooses which message to post.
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
	 * 绑定新手机号
	 */
	private void doBindPhoneNum() {
		// Like `getSmsCode`, clears old errors and re-reads both fields, so the number bound is
		// the one typed now, not the one the code was sent to.
		setErrorMessage(null, "");

		mNewPhoneNum = usernameEt.getText().toString();
		mValidCode = validCodeEt.getText().toString();

		// 检测手机号
		if (EncUtil.isEmpty(mNewPhoneNum)) {
			setErrorMessage(userNameErrorTv, "请输入正确的手机号码");
			return;
		}
		// 检测手机号格式
		if (!EncUtil.isRightPhoneNum(mNewPhoneNum)) {
			setErrorMessage(userNameErrorTv, "请输入正确的手机号码");
			return;
		}
		// 检测短信验证码
		if (TextUtils.isEmpty(mValidCode)) {
			setErrorMessage(validCodeErrorTv, "请输入正确的短信验证码");
			return;
		}
		// With the 6-character `LengthFilter` on the code field, this requires exactly six
		// characters. For example, "12345" is rejected and focus returns to the code field.
		if (!TextUtils.isEmpty(mValidCode) && mValidCode.length() < 6) {
			setErrorMessage(validCodeErrorTv, "请输入正确的短信验证码");
			validCodeEt.requestFocus();
			return;
		}
		// Returns without any message when the helper or the account name from the intent is
		// missing.
		if (mAuthnHelper == null || TextUtils.isEmpty(mUserName)) {
			return;
		}
		// Shown before the request and closed by the handler when any result message arrives.
		showProgressDialog();
		// The whole response is passed to `parseBindNewPhoneResult`, which turns it into one
		// handler message.
		mAuthnHelper.bindNewPhone(mAppid, mAppkey, mUserName, mNewPhoneNum, mValidCode, new TokenListener() {

			@Override
			public void onGetTokenComplete(JSONObject jsonobj) {
				parseBindNewPhoneResult(jsonobj);
			}
		});
	}

	/**
	 * 绑定结果解析
	 */
	private void parseBindNewPhoneResult(JSONObject jsonobj) {
		// A null response becomes `BIND_OTHER_ERROR` with no `obj`, so the handler shows the busy
		// dialog but sets no label text.
		if (jsonobj == null) {
			// 其它错误，此处先统一提示错误信息
			Message msg = Message.obtain();
			msg.what = BIND_OTHER_ERROR;
			mHandler.sendMessage(msg);
			return;
		}
		// A missing `resultCode` reads as -1. Unless that equals one of the client codes below, it
		// falls through to `BIND_ERROR`.
		int resultCode = jsonobj.optInt("resultCode", -1);
		
		// Client-side transport failures (empty response, non-200, no result code, network error)
		// get the generic busy dialog instead of a field-level message.
		if (resultCode == AuthnConstants.CLIENT_CODE_RESPONSE_ISNULL || resultCode == AuthnConstants.CLIENT_CODE_RESPONSE_NO200 || resultCode == AuthnConstants.CLIENT_CODE_RESPONSE_NO_RESULTCODE || resultCode == AuthnConstants.CLIENT_CODE_NETWORK_ERROR) {
			Message msg = Message.obtain();
			msg.what = BIND_OTHER_ERROR;
			msg.obj = getResultErrorString(resultCode, jsonobj);
			mHandler.sendMessage(msg);
		} else if (resultCode != AuthnConstants.CLIENT_CODE_SUCCESS) {
			Message msg = Message.obtain();
			msg.what = BIND_ERROR;
			msg.arg1 = resultCode;
			msg.obj = getResultErrorString(resultCode, jsonobj);
			mHandler.sendMessage(msg);
		} else {
			Message msg = Message.obtain();
			msg.what = BIND_SUCCESS;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Known server codes map to fixed prompts; two different codes both mean the number is already
	 * bound. Any other code takes the server's `resultString`, and `optString` gives "" when that
	 * key is missing. The result is null only when the default branch gets a null object.
	 */
	private String getResultErrorString(int resultCode, JSONObject jsonObject) {
		String resultString = null;
		switch (resultCode) {
		case AuthnConstants.SERVER_CODE_USER_NO_EXIST:
			resultString = "手机号码未注册";
			break;
		case AuthnConstants.SERVER_CODE_ERROR_USERNAME:
			resultString = "请输入正确的手机号码";
			break;
		case AuthnConstants.SERVER_CODE_SMS_PASSWORD_ERROR:
		case AuthnConstants.SERVER_CODE_SMS_PASSWORD_EXPIRE_ERROR:
			resultString = "请输入正确的短信验证码";
			break;
		case AuthnConstants.SERVER_CODE_BINDUSER_EXITS_ERROR:
			resultString = "该手机号码已被其他用户绑定";
			break;
		case AuthnConstants.SERVER_CODE_REGISTER_USER_EXIST:
			resultString = "该手机号码已被其他用户绑定";
			break;
		default:
			if (jsonObject != null) {
				resultString = jsonObject.optString("resultString");
			}
			break;
		}

		return resultString;
	}

	/**
	 * 根据resultCode智能提示打印错误信息
	 */
	private void setSmartErrorMessage(int resultCode, String resultString) {
		// Picks the label under the field the error concerns: account and number errors go under
		// the phone input, code errors under the code input, and everything else under the general
		// message above the button.
		switch (resultCode) {
		case AuthnConstants.SERVER_CODE_USER_NO_EXIST:
			setErrorMessage(userNameErrorTv, resultString);
			break;
		case AuthnConstants.SERVER_CODE_ERROR_USERNAME:
			setErrorMessage(userNameErrorTv, resultString);
			break;
		case AuthnConstants.SERVER_CODE_SMS_PASSWORD_ERROR:
		case AuthnConstants.SERVER_CODE_SMS_PASSWORD_EXPIRE_ERROR:
			setErrorMessage(validCodeErrorTv, resultString);
			break;
		case AuthnConstants.SERVER_CODE_BINDUSER_EXITS_ERROR:
			setErrorMessage(userNameErrorTv, resultString);
			break;
		case AuthnConstants.SERVER_CODE_REGISTER_USER_EXIST:
			setErrorMessage(userNameErrorTv, resultString);
			break;
		default:
			setErrorMessage(messageErrorTv, resultString);
			break;
		}
	}

	/**
	 * 清空所有错误提示，再在tv上显示content；setErrorMessage(null, "")仅清空
	 */
	private void setErrorMessage(TextView tv, String content) {
		// Clears every label first, so at most one error is visible at a time.
		messageErrorTv.setText("");
		userNameErrorTv.setText("");
		validCodeErrorTv.setText("");
		if (tv != null) {
			tv.setText(content);
		}
	}

	@Override
	protected View setContentView() {
		// Builds the whole screen in code and assigns every view field used by the listeners and
		// the handler. Children are stacked vertically in the order added at the end.
		LinearLayout layoutRoot = new LinearLayout(mContext);
		layoutRoot.setBackgroundColor(Color.WHITE);
		layoutRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		layoutRoot.setOrientation(LinearLayout.VERTICAL);

		// titlebar
		titleBar = new TitleBar(mContext);
		LinearLayout.LayoutParams titleBarParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ResUtil.dp2px(mContext, 40));
		titleBar.setLayoutParams(titleBarParams);
		titleBar.setTitle("手机绑定");
		titleBar.setTitleSize(18);
		titleBar.setUnderlineVisiable(true);

		// 提醒文字
		TextView reminderTv = new TextView(mContext);
		LinearLayout.LayoutParams reminderTvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		reminderTvParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT), ResUtil.dp2px(mContext, 15), 0, 0);
		reminderTv.setLayoutParams(reminderTvParams);
		reminderTv.setText("绑定手机号码后，下次您可使用该手机号码登录。");
		reminderTv.setTextSize(14);
		reminderTv.setPadding(0, 0, 0, 0);
		reminderTv.setTextColor(0xFF727272);

		// 手机号输入框
		usernameEt = new ClearEditText(mContext, mThemeColor);
		LinearLayout.LayoutParams userParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		userParams.setMargins(ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), ResUtil.dp2px(mContext, 30),
				ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), 0);
		usernameEt.setLayoutParams(userParams);
		usernameEt.setHint("请先输入手机号码，再点击获取验证码");
		// Caps input at 11 digits. Format is still checked by `EncUtil.isRightPhoneNum` on each
		// click.
		usernameEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		usernameEt.setInputType(InputType.TYPE_CLASS_NUMBER);
		usernameEt.setHintTextColor(Color.parseColor("#a4a4a4"));
		usernameEt.setTextSize(15);

		// 错误输入提示
		userNameErrorTv = new TextView(mContext);
		LinearLayout.LayoutParams userNameErrorTvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		userNameErrorTvParams.setMargins(ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), 0, 0, 0);
		userNameErrorTv.setLayoutParams(userNameErrorTvParams);
		userNameErrorTv.setTextSize(12);
		userNameErrorTv.setTextColor(Color.RED);
		userNameErrorTv.setVisibility(View.VISIBLE);

		// 短信验证码一栏
		RelativeLayout smsCodeRL = new RelativeLayout(mContext);
		LinearLayout.LayoutParams smsCodeRLParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ResUtil.dp2px(mContext, 34));
		smsCodeRLParams.setMargins(ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), ResUtil.dp2px(mContext, 10),
				ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), 0);
		smsCodeRL.setLayoutParams(smsCodeRLParams);
		// 短信验证码输入框
		validCodeEt = new ClearEditText(mContext, mThemeColor);
		RelativeLayout.LayoutParams smsCodeEtParams = new RelativeLayout.LayoutParams(ResUtil.dp2px(mContext, 150),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		smsCodeEtParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		validCodeEt.setLayoutParams(smsCodeEtParams);
		validCodeEt.setHint("请输入验证码");
		validCodeEt.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Caps the code at 6 digits; `doBindPhoneNum` rejects anything shorter, so only 6-digit
		// codes are sent.
		validCodeEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		validCodeEt.setHintTextColor(Color.parseColor("#a4a4a4"));
		validCodeEt.setTextSize(15);
		validCodeEt.setGravity(Gravity.BOTTOM);
		smsCodeRL.addView(validCodeEt);

		// 获取验证码按钮
		getValidCodeBtn = new StrokeCircleButton(mContext, mThemeColor);
		// Sets the id that `onClick` switches on; without it, clicks on this button would match no
		// case.
		getValidCodeBtn.setId(getSmsCodeBtnId);
		RelativeLayout.LayoutParams getSmsCodeBtnParams = new RelativeLayout.LayoutParams(ResUtil.dp2px(mContext, 150),
				ResUtil.dp2px(mContext, 34));
		getSmsCodeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		getValidCodeBtn.setLayoutParams(getSmsCodeBtnParams);
		getValidCodeBtn.setText("获取验证码");
		getValidCodeBtn.setGravity(Gravity.CENTER);
		getValidCodeBtn.setTextSize(15);
		smsCodeRL.addView(getValidCodeBtn);

		// smsCode错误输入提示
		validCodeErrorTv = new TextView(mContext);
		LinearLayout.LayoutParams smsCodeErrorParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		smsCodeErrorParams.setMargins(ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), 0, 0, 0);
		validCodeErrorTv.setLayoutParams(smsCodeErrorParams);
		validCodeErrorTv.setTextSize(12);
		validCodeErrorTv.setTextColor(Color.RED);
		validCodeErrorTv.setVisibility(View.VISIBLE);

		// 最终错误提示
		messageErrorTv = new TextView(mContext);
		LinearLayout.LayoutParams messageTvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		messageTvParams.setMargins(ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), ResUtil.dp2px(mContext, 30),
				ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), 0);
		messageErrorTv.setLayoutParams(messageTvParams);
		messageErrorTv.setTextSize(12);
		messageErrorTv.setTextColor(Color.RED);
		messageErrorTv.setGravity(Gravity.CENTER);

		// 确定
		okBtn = new CircleButton(mContext, mThemeColor);
		okBtn.setId(okBtnId);
		LinearLayout.LayoutParams okBtnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ResUtil.dp2px(mContext, 45));
		okBtnParams.setMargins(ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), 0, ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), 0);
		okBtn.setLayoutParams(okBtnParams);
		okBtn.setTextSize(18);
		// Starts disabled because both input flags start false; only the text watchers enable it.
		okBtn.setEnabled(false);
		okBtn.setText("确定");

		layoutRoot.addView(titleBar);
		layoutRoot.addView(reminderTv);
		layoutRoot.addView(usernameEt);
		layoutRoot.addView(userNameErrorTv);
		layoutRoot.addView(smsCodeRL);
		layoutRoot.addView(validCodeErrorTv);
		layoutRoot.addView(messageErrorTv);
		layoutRoot.addView(okBtn);

		// Lets the root container take focus.
		layoutRoot.setFocusable(true);
		layoutRoot.setFocusableInTouchMode(true);
		return layoutRoot;
	}

}

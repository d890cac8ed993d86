/*
 * Shows a login form for a phone number and an SMS code inside a ControlDialog. It builds the form
 * in code and turns button presses into command bundles for the dialog's worker thread. Requesting
 * a code starts a one-second Timer. Its ticks go to mHandler on the main thread, which counts
 * CURRENT_LIFE down on the button and keeps an SMS broadcast receiver registered. mHandler resets
 * both when the count reaches zero or the request fails. The receiver copies a code from a
 * matching incoming message into the code field, and confirming or cancelling posts the final
 * command with the dialog's own callback before stopping the timer, dropping the receiver and
 * closing the dialog.
 */
package com.cmcc.migusso.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.migusso.auth.AuthnConstants;
import com.cmcc.migusso.service.IPCCallback;
import com.cmcc.migusso.utils.EncUtil;
import com.cmcc.migusso.utils.SsoConstants;
import com.cmcc.migusso.values.ResColor;
import com.cmcc.migusso.values.ResDimen;
import com.cmcc.migusso.values.ResString;
import com.cmcc.migusso.sdk.util.ResUtil;

import java.util.Timer;
import java.util.TimerTask;

public class TempSmsLoginView extends CustomBaseView {
	private ClearEditText tempSmsUsername, tempSmsPassword;

	private Button btnGetSms, btnSure, btnCancel;

	private RelativeLayout rlLoginForm;

	private String mUsername,mPassword;

	/**
	 * Length of the request countdown in timer ticks; with the one-second period set in
	 * getAuthCode this is 60 seconds before the button is enabled again.
	 */
	private int LIFE_CIRCLE=60;

	/**
	 * Ticks left in the current countdown; it is read on the Timer thread to choose GET_SMS or
	 * GET_SMS_TIMEOUT and changed only in mHandler on the main thread.
	 */
	private int CURRENT_LIFE = LIFE_CIRCLE;

	/**
	 * Replaced by a daemon Timer on each code request and set to null once cancelled, so every
	 * user of this field checks for null first.
	 */
	private Timer timer = new Timer();

	/**
	 * Message codes handled by mHandler.
	 */
	public static final int GET_SMS = 17;
	public static final int GET_SMS_TIMEOUT = 18;
	public static final int GET_SMS_FAIL = 19;

	/**
	 * Bound to the main looper so the Timer thread and the IPC callback can post here while every
	 * button and receiver change runs on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case GET_SMS: {
					// Shows the count before decrementing it: the first tick shows 60, the
					// sixtieth shows 1 and leaves CURRENT_LIFE at 0, so the next tick sends
					// GET_SMS_TIMEOUT.
					btnGetSms.setText(new StringBuilder().append(ResString.str_action_get_tempsms_pwd)
							.append("(").append(CURRENT_LIFE).append(")").toString());
					CURRENT_LIFE--;
					btnGetSms.setEnabled(false);
					btnGetSms.setTextColor(Color.GRAY);
					// Called on every tick; the null check inside makes repeats do nothing, and it
					// registers the receiver again if that receiver removed itself after an
					// earlier SMS.
					registerReceiver();
					break;
				}
				case GET_SMS_FAIL: {
					// Uses the server's resultString when the callback supplied one, otherwise a
					// generic retrieval error.
					setError(tempSmsUsername,
							msg.obj == null ? ResString.str_retrive_SMS_code_error
									: msg.obj.toString());
				}
				// a failure also resets the button like a timeout
				case GET_SMS_TIMEOUT: {
					CURRENT_LIFE = LIFE_CIRCLE;
					btnGetSms.setText(ResString.str_action_get_tempsms_pwd);
					btnGetSms.setEnabled(true);
					btnGetSms.setTextColor(Color.BLACK);
					// Ends SMS auto-fill together with the countdown, so a code arriving after the
					// reset must be typed by hand.
					unregisterReceiver();
					break;
				}
			}
		}

	};
	// 实例化手机号输入框ID
	private static final int tempSmsUsernameId = 0x7f0c0003;
	// 实现获取临时密码按钮ID
	private static final int btnGetSmsId = 0x7f0c0004;
	// 实例化临时密码ID
	private static final int tempSmsPasswordId = 0x7f0c0005;
	// 实例化确定按钮ID
	private static final int btnSureId = 0x7f0c0006;
	// 实例化取消按钮ID
	private static final int btnCancelId = 0x7f0c0007;

	/**
	 * Broadcast action the receiver is registered for and also checks again in onReceive, ignoring
	 * case.
	 */
	private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";


	public TempSmsLoginView(ControlDialog dialog) {
		super(dialog);
	}

	@Override
	protected View setContentView() {
		// The tree is root, then title, divider and a FrameLayout holding the RelativeLayout form;
		// form children are placed by the fixed ids set below, so each id is set before another
		// view's rule reads it through getId.
		LinearLayout layoutRoot = new LinearLayout(mContext);
		layoutRoot.setBackgroundColor(Color.WHITE);
		layoutRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		layoutRoot
				.setPadding(0, 0, 0, ResUtil.dp2px(mContext, 15));
		layoutRoot.setOrientation(LinearLayout.VERTICAL);

		// 实例化标题
		TextView tvTitle = new TextView(mContext);
		tvTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		tvTitle.setPadding(ResUtil.dp2px(mContext,
				16), ResUtil.dp2px(mContext, 16),
				ResUtil.dp2px(mContext, 16),
				ResUtil.dp2px(mContext, 16));
		tvTitle.setTextColor(Color.parseColor(ResColor.BLUE));
		tvTitle.setTextSize(ResDimen.activity_login_title_size);
		tvTitle.setText(ResString.str_title_activity);

		// 实例化分割线
		TextView tvDivider = new TextView(mContext);
		tvDivider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				ResUtil.dp2px(mContext, 2)));
		tvDivider.setBackgroundColor(Color.parseColor(ResColor.BLUE));

		// 实现布局
		FrameLayout fLayout = new FrameLayout(mContext);
		fLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		rlLoginForm = new RelativeLayout(mContext);
		rlLoginForm.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		rlLoginForm.setPadding(ResUtil.dp2px(mContext, 5),
				ResUtil.dp2px(mContext, 5),
				ResUtil.dp2px(mContext, 5),
				ResUtil.dp2px(mContext, 5));

		// 实例化手机号输入框
		tempSmsUsername = new ClearEditText(mContext);
		tempSmsUsername.setId(tempSmsUsernameId);
		RelativeLayout.LayoutParams tempSmsUsernameParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tempSmsUsername.setLayoutParams(tempSmsUsernameParams);
		tempSmsUsername.setMaxLines(1);
		tempSmsUsername.setSingleLine(true);
		tempSmsUsername.setInputType(InputType.TYPE_CLASS_PHONE);
		tempSmsUsername.setHint(ResString.str_prompt_username);
		tempSmsUsername.setHintTextColor(Color.GRAY);
		tempSmsUsername.setTextSize(18);
		tempSmsUsername.setTextColor(Color.BLACK);
		tempSmsUsername.setBackgroundDrawable(ResUtil.getSelector(mContext,
				"edittext_bg_normal.9.png", "edittext_bg_pressed.9.png"));
		tempSmsUsername.setPadding(
				ResUtil.dp2px(mContext, 10),
				ResUtil.dp2px(mContext, 15),
				0,
				ResUtil.dp2px(mContext, 15));
		tempSmsUsername.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,
									  int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// drop the last typed character if it is not a digit
				if (s != null && s.toString() != null) {
					// Deleting inside afterTextChanged calls this watcher again, so deletion
					// repeats until the text is all digits: "13a" becomes "13", and "1a3" becomes
					// "1a" and then "1".
					if (!s.toString().matches("[0-9]*")) {
						s.delete(s.length() - 1, s.length());
					}
				}
			}
		});

		// 实现获取临时密码按钮
		btnGetSms = new Button(mContext);
		btnGetSms.setId(btnGetSmsId);
		RelativeLayout.LayoutParams btnGetSmsParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		btnGetSmsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Puts the request button under the phone field at the right edge; the code field is then
		// placed left of it, so both share one row.
		btnGetSmsParams.addRule(RelativeLayout.BELOW, tempSmsUsername.getId());
		btnGetSmsParams.setMargins(0, ResUtil.dp2px(mContext, 15), 0, 0);
		btnGetSms.setLayoutParams(btnGetSmsParams);
		btnGetSms.setText(ResString.str_action_get_tempsms_pwd);
		btnGetSms.setTextColor(Color.BLACK);
		btnGetSms.setTypeface(Typeface.DEFAULT,
				Typeface.BOLD);
		btnGetSms
				.setBackgroundDrawable(ResUtil.getSelector(mContext,
						"btn_bg_normal.9.png", "btn_bg_pressed.9.png"));
		btnGetSms.setPadding(ResUtil.dp2px(mContext,
				20), ResUtil.dp2px(mContext, 15),
				ResUtil.dp2px(mContext, 20),
				ResUtil.dp2px(mContext, 15));

		// 实现临时密码输入框
		tempSmsPassword = new ClearEditText(mContext);
		tempSmsPassword.setId(tempSmsPasswordId);
		RelativeLayout.LayoutParams tempSmsPasswordParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tempSmsPasswordParams.addRule(RelativeLayout.BELOW,
				tempSmsUsername.getId());
		tempSmsPasswordParams.addRule(RelativeLayout.LEFT_OF,
				btnGetSms.getId());
		tempSmsPasswordParams.topMargin = ResUtil.dp2px(mContext, 10);
		tempSmsPassword.setLayoutParams(tempSmsPasswordParams);
		tempSmsPassword.setMaxLines(1);
		tempSmsPassword.setSingleLine(true);
		tempSmsPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
		tempSmsPassword.setEllipsize(TextUtils.TruncateAt.END);
		tempSmsPassword.setHint(ResString.str_prompt_password_tempsms);
		tempSmsPassword.setHintTextColor(Color.GRAY);
		tempSmsPassword.setTextSize(18);
		tempSmsPassword.setTextColor(Color.BLACK);
		tempSmsPassword
				.setBackgroundDrawable(ResUtil.getSelector(mContext,
						"edittext_bg_normal.9.png", "edittext_bg_pressed.9.png"));
		tempSmsPassword.setPadding(
				ResUtil.dp2px(mContext, 10),
				ResUtil.dp2px(mContext, 15),
				0,
				ResUtil.dp2px(mContext, 15));

		// 实例化按钮布局
		LinearLayout btnLayout = new LinearLayout(mContext);
		btnLayout.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams btnParentParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		btnParentParams.addRule(RelativeLayout.BELOW, tempSmsPassword.getId());
		btnParentParams.setMargins(0, ResUtil.dp2px(mContext, 10), 0, 0);
		btnLayout.setLayoutParams(btnParentParams);

		// 实例化确定按钮
		btnSure = new Button(mContext);
		btnSure.setId(btnSureId);
		LinearLayout.LayoutParams btnSureParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		btnSureParams
				.setMargins(0, 0, ResUtil.dp2px(mContext, 5), 0);
		// Both buttons have weight 1 and a WRAP_CONTENT width, so the row's spare width is split
		// equally between them.
		btnSureParams.weight = 1;// 权重
		btnSure.setLayoutParams(btnSureParams);
		btnSure.setText(ResString.str_action_ok);
		btnSure.setTextColor(Color.BLACK);
		btnSure.setTypeface(null, Typeface.BOLD);
		btnSure.setBackgroundDrawable(ResUtil.getSelector(mContext,
				"btn_bg_normal.9.png", "btn_bg_pressed.9.png"));
		btnSure.setPadding(ResUtil.dp2px(mContext,
				20), ResUtil.dp2px(mContext, 15),
				ResUtil.dp2px(mContext, 20),
				ResUtil.dp2px(mContext, 15));

		// 实例化取消按钮
		btnCancel = new Button(mContext);
		btnCancel.setId(btnCancelId);
		LinearLayout.LayoutParams btnCancelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		btnCancelParams.setMargins(ResUtil.dp2px(mContext, 5), 0, 0, 0);
		btnCancelParams.weight = 1;// 权重
		btnCancel.setLayoutParams(btnCancelParams);
		btnCancel.setText(ResString.str_action_cancel);
		btnCancel.setTextColor(Color.BLACK);
		btnCancel.setTypeface(null, Typeface.BOLD);
		btnCancel.setBackgroundDrawable(ResUtil.getSelector(mContext,
				"btn_bg_normal.9.png", "btn_bg_pressed.9.png"));
		btnCancel.setPadding(ResUtil.dp2px(mContext,
				20), ResUtil.dp2px(mContext, 15),
				ResUtil.dp2px(mContext, 20),
				ResUtil.dp2px(mContext, 15));

		// 布局绑定
		btnLayout.addView(btnSure);
		btnLayout.addView(btnCancel);
		rlLoginForm.addView(tempSmsUsername);
		rlLoginForm.addView(btnGetSms);
		rlLoginForm.addView(tempSmsPassword);
		rlLoginForm.addView(btnLayout);
		fLayout.addView(rlLoginForm);

		layoutRoot.addView(tvTitle);
		layoutRoot.addView(tvDivider);
		layoutRoot.addView(fLayout);
		return layoutRoot;
	}

	@Override
	protected void setListener() {
		// All three buttons go to onClick, which tells them apart by id.
		btnGetSms.setOnClickListener(this);
		btnSure.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		// Bundle.getString gives null and getInt gives 0 for missing keys, so a first showing has
		// no prefilled number and no error.
		String uname = mDialog.mValues.getString("showuname");
		int resultCode = mDialog.mValues.getInt("resultCode");
		if (!TextUtils.isEmpty(uname)) {
			tempSmsUsername.setText(uname);
		}

		// Errors about the SMS code are shown on the code field; any other non-zero result is
		// shown on the phone field.
		if (resultCode == AuthnConstants.SERVER_CODE_SMS_PASSWORD_EXPIRE_ERROR || resultCode == AuthnConstants.SERVER_CODE_SMS_PASSWORD_ERROR) {
			setError(tempSmsPassword, AuthnConstants.getResultString(resultCode));
		} else if (resultCode != 0) {
			setError(tempSmsUsername, AuthnConstants.getResultString(resultCode));
		}
	}

	@Override
	public void onClick(View v) {
		// The id fields are static final constants, which Java requires for these case labels; any
		// other view id is ignored.
		switch (v.getId()) {
			case btnGetSmsId:
				getAuthCode();
				break;
			case btnSureId:
				login();
				break;
			case btnCancelId:
				onCancel();
				break;
		}
	}

	/**
	 * Validates the number, starts the countdown and sends a code request through the dialog's
	 * worker thread with its own callback, leaving mDialog.mValues untouched.
	 */
	private void getAuthCode() {
		mUsername = tempSmsUsername.getText().toString();

		if (EncUtil.isEmpty(mUsername)) {
			setError(tempSmsUsername, ResString.str_phonenum_empty);
			return;
		} else if (!EncUtil.isRightPhone(mUsername)) {
			// An invalid number is cleared before the error is shown; an empty one is only
			// flagged.
			tempSmsUsername.setText("");
			setError(tempSmsUsername, ResString.str_phonenum_error);
			return;
		}

		// A daemon timer with delay 0 and period 1000 ms, so the first GET_SMS tick is immediate;
		// the task cancels its own timer after posting the timeout.
		timer = new Timer(true);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (CURRENT_LIFE > 0) {
					mHandler.sendEmptyMessage(GET_SMS);
				} else {
					mHandler.sendEmptyMessage(GET_SMS_TIMEOUT);
					timer.cancel();
					timer = null;
				}
			}
		}, 0, 1000);

		// A fresh Bundle that carries only the appid copied from the dialog values plus the
		// request fields.
		Bundle values = new Bundle();
		values.putInt("commandid", SsoConstants.SERVICE_GETSMSCODE);
		values.putString("appid", mDialog.mValues.getString("appid"));
		values.putString("username", mUsername);
		values.putString("busitype", SsoConstants.BUSI_TYPE_SMSLOGIN);
		mDialog.mThread.addPacket(values, new IPCCallback.Stub() {
			@Override
			public void callback(Bundle bundle) throws RemoteException {
				// On success nothing is posted; the countdown keeps running until the timeout
				// enables the button again.
				int resultCode = bundle
						.getInt("resultCode");
				// Any result other than CLIENT_CODE_SUCCESS counts as a failure. GET_SMS_FAIL shows the error
				// and falls through to the timeout reset. The timer is stopped so no more ticks
				// arrive after the reset.
				if (AuthnConstants.CLIENT_CODE_SUCCESS != resultCode) {
					Message message = new Message();
					message.what = GET_SMS_FAIL;
					message.obj = bundle
							.getString("resultString");
					mHandler.sendMessage(message);
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
				}
			}
		});
	}

	/**
	 * Checks phone empty, phone format, code empty and code format in that order and stops at the
	 * first failure; a bad format clears that field.
	 */
	private void login() {
		mUsername = tempSmsUsername.getText().toString();
		mPassword = tempSmsPassword.getText().toString();
		// Clears earlier errors so only the failure found now is shown.
		tempSmsUsername.setError(null);
		tempSmsPassword.setError(null);

		if (EncUtil.isEmpty(mUsername)) {
			setError(tempSmsUsername, ResString.str_phonenum_empty);
			return;
		} else if (!EncUtil.isRightPhone(mUsername)) {
			tempSmsUsername.setText("");
			setError(tempSmsUsername, ResString.str_phonenum_error);
			return;
		} else if (EncUtil.isEmpty(mPassword)) {
			setError(tempSmsPassword, ResString.str_captcha_empty);
			return;
		} else if (!EncUtil.isRightTempSmsPwd(mPassword)) {
			tempSmsPassword.setText("");
			setError(tempSmsPassword, ResString.str_captcha_error);
			return;
		}

		// Writes into the dialog's shared bundle, overwriting any earlier commandid, username and
		// password, and hands it to the dialog's callback rather than a local one.
		mDialog.mValues.putInt("commandid", SsoConstants.SERVICE_GETTOKENBYSMSCODE);
		mDialog.mValues.putString("username", mUsername);
		mDialog.mValues.putString("password", mPassword);
		mDialog.mThread.addPacket(mDialog.mValues, mDialog.mCallback);

		// Closes the view right after queueing the request, without waiting for its result.
		onDestroy();
	}

	private void onCancel() {
		// Reuses the shared bundle with only commandid replaced, so any fields already in it
		// travel with the cancel command.
		mDialog.mValues.putInt("commandid", SsoConstants.SERVICE_CANCELLOGIN);
		mDialog.mThread.addPacket(mDialog.mValues, mDialog.mCallback);

		onDestroy();
	}

	/**
	 * Each step checks its own null state, so this can run after the countdown has already reset.
	 */
	private void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		unregisterReceiver();

		cancelDialog();
	}

	private SmsReceiver mSmsReceiver = null;

	/**
	 * At most one receiver is registered at a time; a non-null field marks it as registered.
	 */
	private void registerReceiver() {
		if (mSmsReceiver == null) {
			mSmsReceiver = new SmsReceiver();
			IntentFilter intentFilter = new IntentFilter(ACTION);
			mContext.registerReceiver(mSmsReceiver, intentFilter);
		}
	}

	/**
	 * Clearing the field lets the next GET_SMS tick register a new receiver and makes a second
	 * call do nothing.
	 */
	private void unregisterReceiver() {
		if (mSmsReceiver != null) {
			mContext.unregisterReceiver(mSmsReceiver);
			mSmsReceiver = null;
		}
	}

	/**
	 * 验证码短信监听
	 *
	 */
	private class SmsReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction() != null
					&& ACTION.compareToIgnoreCase(intent.getAction()) == 0) {
				try {
					// Each pdu is one raw message part; a missing extras bundle or pdus entry
					// throws and lands in the catch below.
					Object[] pduArray = (Object[]) intent.getExtras().get("pdus");
					SmsMessage[] messages = new SmsMessage[pduArray.length];
					for (int i = 0; i < pduArray.length; i++) {
						messages[i] = SmsMessage.createFromPdu((byte[]) pduArray[i]);
					}

					String body = null;
					String smscode = null;
					// When several parts match, the last one wins.
					for (SmsMessage message : messages) {
						body = message.getDisplayMessageBody();
						// Only bodies containing the fixed marker phrase are used; the code is
						// taken as the six characters at indexes 6 to 11, and a body shorter than
						// 12 characters makes substring throw into the catch.
						if (body.indexOf("中国移动和通行证") != -1) {
							smscode = body.substring(6, 12);
						}
					}

					if (!TextUtils.isEmpty(smscode)) {
						// Fills the code field only; the user still has to press the confirm
						// button.
						tempSmsPassword.setText(smscode);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Runs after every broadcast, matched or not, so listening pauses until the next
			// countdown tick registers the receiver again.
			unregisterReceiver();
		}
	}

}

/*
 * Builds, in code, a screen where a user whose account name arrives in the intent sets and
 * confirms a new password to upgrade the account. Two text watchers keep the confirm button
 * enabled only while both password fields hold text, and the first watcher also shows a strength
 * label. Tapping the button runs doUpgrade, which validates locally and then calls
 * AuthnHelper.upgradeUser. The callback turns the JSON reply into a Message for mHandler, which on
 * the main thread shows a field error, a failure dialog or a success dialog. setErrorMessage
 * clears all three error labels before it writes into one of them.
 */
package com.cmcc.migusso.sdk.activity;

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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.migusso.auth.AuthnConstants;
import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.common.MiguUI;
import com.cmcc.migusso.sdk.dialog.UpgradeFailDialog;
import com.cmcc.migusso.sdk.dialog.UpgradeSuccessDialog;
import com.cmcc.migusso.utils.EncUtil;
import com.cmcc.migusso.sdk.util.ResUtil;
import com.cmcc.migusso.sdk.view.CircleButton;
import com.cmcc.migusso.sdk.view.CustomEditText;
import com.cmcc.migusso.sdk.view.TitleBar;

import org.json.JSONObject;

public class UpgradeUserActivity extends BaseActivity {
	private static final String TAG = UpgradeUserActivity.class.getSimpleName();

	private static final float MARGIN_LEFT = 17;
	private static final float EDIT_MARGIN_LEFT = 17;
	// 5dp
	private static final float MARGIN_TOP = 5;

	/**
	 * View id given to okBtn in setContentView and matched in onClick to start the upgrade.
	 */
	private static final int okBtnId = 2131296295;

	private TitleBar titleBar;
	private TextView usernameTv;

	private CustomEditText newPwdEdt;
	private CustomEditText rePwdEdt;
	private TextView newPwdErrorTv;
	private TextView rePwdErrorTv;
	private TextView messageErrorTv;
	private CircleButton okBtn;

	/**
	 * Account name from the USER_NAME intent extra; may be null, in which case the label stays
	 * blank and doUpgrade stops with an empty-account error.
	 */
	private String userName;

	private String newPwdString;
	private String rePwdString;

	private String mAppid;
	private String mAppkey;

	/**
	 * Set by the two text watchers; okBtn is enabled only when both are true, so each watcher
	 * reads the other field's flag instead of re-reading that field.
	 */
	private boolean rePwdNotEmpty = false;
	private boolean newPwdNotEmpty = false;

	private AuthnHelper mAuthnHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initParams() {
		mAppid = MiguUI.getInstance().getAppid();
		loadUIPramasByAppid(mAppid);
		mAppkey = MiguUI.getInstance().getAppkey();
		mAuthnHelper = MiguUI.getInstance().getAuthnHelper();
		// When isFree, a non-zero theme color from MiguUI replaces mThemeColor; a zero value keeps
		// the current color.
		if(isFree)
		{
			mThemeColor = MiguUI.getInstance().getThemeColor() == 0 ? mThemeColor : MiguUI.getInstance().getThemeColor();
		}
		userName = getIntent().getStringExtra("USER_NAME");
	}

	@Override
	protected View setContentView() {
		LinearLayout layoutRoot = new LinearLayout(mContext);
		layoutRoot.setBackgroundColor(Color.WHITE);
		layoutRoot.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		layoutRoot.setOrientation(LinearLayout.VERTICAL);

		titleBar = new TitleBar(mContext);
		LinearLayout.LayoutParams titleBarParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, ResUtil.dp2px(mContext,
						41));
		titleBar.setLayoutParams(titleBarParams);
		titleBar.setTitle("账号升级");
        titleBar.setTitleColor(mThemeColor);
        titleBar.setUnderlineVisiable(true);
        

		TextView tipTv = new TextView(mContext);
		LinearLayout.LayoutParams tipTvParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tipTvParams.setMargins(ResUtil.dp2px(mContext, 19), ResUtil
				.dp2px(mContext, 10), ResUtil
				.dp2px(mContext, 19), 0);
		tipTv.setLayoutParams(tipTvParams);
		tipTv.setText("尊敬的用户, 请设置您的咪咕账号密码, 以完成升级操作。");
		tipTv.setTextColor(0xff777777);
		tipTv.setTextSize(14);

		LinearLayout usernameLL = new LinearLayout(mContext);
		LinearLayout.LayoutParams usernameLLParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		usernameLLParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT), ResUtil
				.dp2px(mContext, 15), ResUtil.dp2px(mContext, MARGIN_LEFT), 0);
		usernameLL.setLayoutParams(usernameLLParams);

		TextView userPreTv = new TextView(mContext);
		LinearLayout.LayoutParams userPreTvParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		userPreTv.setText("账号： ");
		userPreTv.setTextSize(15);
		userPreTv.setTextColor(mThemeColor);
		userPreTv.setLayoutParams(userPreTvParams);
		usernameLL.addView(userPreTv);

		usernameTv = new TextView(mContext);
		LinearLayout.LayoutParams usernameTvParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		if (userName != null) {
			usernameTv.setText(userName);
		}
		usernameTv.setLayoutParams(usernameTvParams);
		usernameLL.addView(usernameTv);
		usernameTv.setTextSize(15);

		newPwdEdt = new CustomEditText(mContext, mThemeColor);
		LinearLayout.LayoutParams newPwdEtParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		newPwdEtParams.setMargins(ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT),
				ResUtil.dp2px(mContext, 25), ResUtil.dp2px(mContext,
						EDIT_MARGIN_LEFT), 0);
		newPwdEdt.setLayoutParams(newPwdEtParams);
		newPwdEdt.setHint("请输入6-16位数字、字母和特殊字符组合");
		// The length filter caps input at 16 characters, the upper bound of the 6–16 rule; the
		// lower bound is left to the watcher, the touch listener and doUpgrade.
		newPwdEdt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				16) });
		newPwdEdt.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		newPwdEdt.setHintTextColor(Color.parseColor("#a4a4a4"));
		newPwdEdt.setTextSize(15);

		newPwdErrorTv = new TextView(mContext);
		LinearLayout.LayoutParams newPwdErrorTvParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		newPwdErrorTvParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT), 0,
				0, 0);
		newPwdErrorTv.setLayoutParams(newPwdErrorTvParams);
		newPwdErrorTv.setTextSize(12);
		newPwdErrorTv.setTextColor(Color.RED);
		// Error labels stay visible and are cleared by setting empty text rather than by hiding
		// them.
		newPwdErrorTv.setVisibility(View.VISIBLE);
		newPwdErrorTv.setPadding(0, 0, 0, 0);

		rePwdEdt = new CustomEditText(mContext, mThemeColor);
		LinearLayout.LayoutParams rePwdEtParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		rePwdEtParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT),
				ResUtil.dp2px(mContext, 10), ResUtil.dp2px(
						mContext, MARGIN_LEFT), 0);
		rePwdEdt.setLayoutParams(rePwdEtParams);
		rePwdEdt.setHint("请再次输入密码");
		rePwdEdt.setHintTextColor(Color.parseColor("#a4a4a4"));
		rePwdEdt.setTextSize(15);
		rePwdEdt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				16) });

		rePwdEdt.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);

		rePwdErrorTv = new TextView(mContext);
		LinearLayout.LayoutParams rePwdErrorTvParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		rePwdErrorTvParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT), 0,
				0, 0);
		rePwdErrorTv.setLayoutParams(rePwdErrorTvParams);
		rePwdErrorTv.setTextSize(12);
		rePwdErrorTv.setTextColor(Color.RED);
		rePwdErrorTv.setVisibility(View.VISIBLE);
		rePwdErrorTv.setPadding(0, 0, 0, 0);

		messageErrorTv = new TextView(mContext);
		LinearLayout.LayoutParams messageErrTvParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		messageErrTvParams.topMargin = ResUtil.dp2px(mContext, MARGIN_TOP);
		messageErrorTv.setLayoutParams(messageErrTvParams);
		messageErrorTv.setTextSize(12);
		messageErrorTv.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		messageErrorTv.setTextColor(Color.RED);
		messageErrorTv.setVisibility(View.VISIBLE);
		messageErrorTv.setPadding(0, 0, 0, 0);

		okBtn = new CircleButton(mContext, mThemeColor);
		okBtn.setId(okBtnId);
		LinearLayout.LayoutParams okBtnParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, ResUtil.dp2px(mContext, 45));
		okBtnParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT),
				0,
				ResUtil.dp2px(mContext, MARGIN_LEFT), 0);
		okBtn.setLayoutParams(okBtnParams);
		okBtn.setText("确定");
		okBtn.setTextSize(18);
		// Starts disabled; only the text watchers in setListener enable it, once both password
		// fields hold text.
		okBtn.setEnabled(false);

		// The order of these addView calls is the top-to-bottom order on screen.
		layoutRoot.addView(titleBar);
		layoutRoot.addView(tipTv);
		layoutRoot.addView(usernameLL);
		layoutRoot.addView(newPwdEdt);
		layoutRoot.addView(newPwdErrorTv);
		layoutRoot.addView(rePwdEdt);
		layoutRoot.addView(rePwdErrorTv);
		layoutRoot.addView(messageErrorTv);
		layoutRoot.addView(okBtn);

		return layoutRoot;
	}

	@Override
	protected void initView() {
		titleBar.setLeftImageListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// A View keeps one click listener, so whichever of this and the setListener call runs
		// later decides what tapping okBtn does; only the listener set in setListener leads to
		// doUpgrade.
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	@Override
	protected void setListener() {
		okBtn.setOnClickListener(this);
		newPwdEdt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit: recomputes this field's flag, then the button state from
				// both flags.
				if (TextUtils.isEmpty(s.toString())) {
					newPwdNotEmpty = false;
				} else {
					newPwdNotEmpty = true;
				}
				if (newPwdNotEmpty && rePwdNotEmpty) {
					okBtn.setEnabled(true);
				} else {
					okBtn.setEnabled(false);
				}

				// Below 6 characters the strength label is cleared; from 6 on,
				// EncUtil.checkPwdStrengh grades the text, so typing the sixth character switches
				// the label from blank to a strength grade. Red is restored here because strength
				// labels are drawn in black.
				if (s.toString().length() < 6) {
					newPwdErrorTv.setText("");
					newPwdErrorTv.setTextColor(Color.RED);
					return;
				}

				// Results 0, 1 and 2 map to weak, medium and strong; any other value leaves the
				// previous label text and color unchanged.
				int result = EncUtil.checkPwdStrengh(s.toString());
				if (result == 0) {
					newPwdErrorTv.setText("密码强度：弱");
					newPwdErrorTv.setTextColor(Color.BLACK);
				} else if (result == 1) {
					newPwdErrorTv.setText("密码强度：中");
					newPwdErrorTv.setTextColor(Color.BLACK);
				} else if (result == 2) {
					newPwdErrorTv.setText("密码强度：强");
					newPwdErrorTv.setTextColor(Color.BLACK);
				}
			}
		});

		rePwdEdt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s.toString())) {
					rePwdNotEmpty = false;
				} else {
					rePwdNotEmpty = true;
				}
				if (newPwdNotEmpty && rePwdNotEmpty) {
					okBtn.setEnabled(true);
				} else {
					okBtn.setEnabled(false);
				}
			}
		});

		// Touching the confirmation field while the first field holds fewer than 6 characters
		// shows the length hint under the first field; returning false in both branches lets the
		// touch go on to the edit text so it still takes focus.
		rePwdEdt.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (newPwdEdt.getText().toString().length() < 6) {
					setErrorMessage(newPwdErrorTv, "请输入6-16位数字、字母和特殊字符");
					return false;
				} else {
					return false;
				}
			}
		});
	}

	/**
	 * Maps server result codes to local messages; any other code returns an empty string, which
	 * the upgrade callback treats as a cue to use the server's own resultString.
	 */
	private String getResultErrorString(int resultCode) {
		String resultString = null;
		switch (resultCode) {
		case AuthnConstants.SERVER_CODE_USER_NO_EXIST:
			resultString = "手机号码未注册";
			break;

		case AuthnConstants.SERVER_CODE_ERROR_USERNAME:
			resultString = "请输入正确的手机号码";
			break;

		case AuthnConstants.SERVER_CODE_PASSWORD_TOO_SIMPLE:
			resultString = "您的密码过于简单";
			break;

		case AuthnConstants.SERVER_CODE_REGISTER_USER_PWD_ERROR:
			resultString = "请输入6-16位数字、字母和特殊字符";
			break;

		default:
			resultString = "";
			break;
		}

		return resultString;
	}

	/**
	 * Password-rule codes go under the new-password field without a dialog; every other code goes
	 * to the general message label and also opens UpgradeFailDialog.
	 */
	private void setSmartErrorMessage(int resultCode, String resultString) {
		switch (resultCode) {
		case AuthnConstants.SERVER_CODE_PASSWORD_TOO_SIMPLE:
			setErrorMessage(newPwdErrorTv, resultString);
			break;

		case AuthnConstants.SERVER_CODE_REGISTER_USER_PWD_ERROR:
			setErrorMessage(newPwdErrorTv, resultString);
			break;

		default:
			setErrorMessage(messageErrorTv, resultString);
			new UpgradeFailDialog(mContext).show();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case okBtnId:
			doUpgrade();
			break;

		default:
			break;
		}
	}

	/**
	 * Checks run in a fixed order and stop at the first failure: empty account, account neither a
	 * phone number nor an email, empty new password, new password rejected by EncUtil.isRightPwd,
	 * empty confirmation, then mismatch. Each failure writes one label through setErrorMessage,
	 * which clears the others first.
	 */
	private void doUpgrade() {
		newPwdString = newPwdEdt.getText().toString();
		rePwdString = rePwdEdt.getText().toString();

		if (TextUtils.isEmpty(userName)) {
			setErrorMessage(messageErrorTv, "账号为空");
			return;
		}

		if (!EncUtil.isRightPhoneNum(userName)
				&& !EncUtil.isRightEmail(userName)) {
			setErrorMessage(messageErrorTv, "账号格式不正确");
			return;
		}

		if (TextUtils.isEmpty(newPwdString)) {
			setErrorMessage(newPwdErrorTv, "请输入6-16位数字、字母和特殊字符");
			newPwdEdt.requestFocus();
			return;
		}

		if (!EncUtil.isRightPwd(newPwdString)) {
			setErrorMessage(newPwdErrorTv, "请输入6-16位数字、字母和特殊字符");
			newPwdEdt.requestFocus();
			return;
		}

		if (TextUtils.isEmpty(rePwdString)) {
			setErrorMessage(rePwdErrorTv, "您两次输入的密码不一致");
			rePwdEdt.requestFocus();
			return;
		}

		// A mismatch is reported under the confirmation field, but focus moves to the new-password
		// field.
		if (!newPwdString.equals(rePwdString)) {
			setErrorMessage(rePwdErrorTv, "您两次输入的密码不一致");
			newPwdEdt.requestFocus();
			return;
		}

		// Passing null clears every error label without writing new text.
		setErrorMessage(null, "");

		// With no helper from MiguUI the tap ends after the labels are cleared, and no progress
		// dialog is shown.
		if (mAuthnHelper == null) {
			return;
		}

		showProgressDialog();
		// The callback only builds Messages; posting them to mHandler, which is bound to the main
		// Looper, moves all view updates onto the main thread.
		mAuthnHelper.upgradeUser(mAppid, mAppkey, userName, newPwdString, new TokenListener() {

			@Override
			public void onGetTokenComplete(JSONObject json) {
				// A null reply becomes an error with the fixed text 升级失败 and arg1 left at 0 by
				// Message.obtain.
				if (json == null) {
					Message msg = Message.obtain();
					msg.what = UPGRADE_ERROR;
					msg.obj = new String("升级失败");
					mHandler.sendMessage(msg);
					return;
				}

				// A missing resultCode reads as -1. For a failure code, arg1 carries the code so
				// setSmartErrorMessage can pick the label, and obj holds the local text or, when
				// there is none, the server's resultString (optString gives an empty string if it
				// is absent).
				int resultCode = json.optInt("resultCode", -1);
				if (resultCode != AuthnConstants.CLIENT_CODE_SUCCESS) {
					Message msg = Message.obtain();
					msg.what = UPGRADE_ERROR;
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

				Message msg = Message.obtain();
				msg.what = UPGRAGE_SUCCESS;
				mHandler.sendMessage(msg);
				return;
			}
		});
	}

	/**
	 * Message what codes shared between the upgrade callback and mHandler.
	 */
	private static final int UPGRADE_ERROR = 20;
	private static final int UPGRAGE_SUCCESS = 21;

	/**
	 * Both branches dismiss the progress dialog opened in doUpgrade; an error whose obj is null
	 * dismisses it without showing anything.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPGRADE_ERROR:
				dismissProgressDialog();
				if (msg.obj != null) {
					setSmartErrorMessage(msg.arg1, msg.obj.toString());
				}
				break;

			case UPGRAGE_SUCCESS:
				dismissProgressDialog();
				// Success clears all error labels before showing UpgradeSuccessDialog; this
				// handler does not finish the activity.
				setErrorMessage(null, "");
				new UpgradeSuccessDialog(mContext).show();
				break;
			}
		}
	};

	/**
	 * Empties all three labels on every call and resets the two password labels to red, undoing
	 * the black used by the strength label, then writes content into textView if one is given.
	 */
	private void setErrorMessage(TextView textView, String content) {
		messageErrorTv.setText("");
		newPwdErrorTv.setText("");
		newPwdErrorTv.setTextColor(Color.RED);
		rePwdErrorTv.setText("");
		rePwdErrorTv.setTextColor(Color.RED);

		if (textView != null) {
			textView.setText(content);
		}
	}
}

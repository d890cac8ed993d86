/*
 * Builds a login page in code, with a title, a divider, username and password fields, OK and
 * cancel buttons and a forget-password link, and sends the user's choice back through the owning
 * ControlDialog. setContentView creates every widget, setListener points the three buttons at this
 * view's onClick, and initView prefills the username and shows an error from the previous attempt.
 * Each button handler that goes ahead writes a commandid into the dialog's shared mValues. It then
 * hands mValues and mCallback to mDialog.mThread and closes the dialog with cancelDialog.
 */
package com.cmcc.migusso.views;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.migusso.auth.AuthnConstants;
import com.cmcc.migusso.utils.EncUtil;
import com.cmcc.migusso.utils.SsoConstants;
import com.cmcc.migusso.values.ResColor;
import com.cmcc.migusso.values.ResDimen;
import com.cmcc.migusso.values.ResString;
import com.cmcc.migusso.sdk.util.ResUtil;

public class UpLoginView extends CustomBaseView
{
	/**
	 * Fixed view IDs. setContentView assigns them and onClick switches on them, so every clickable
	 * view needs a distinct value here. The RelativeLayout BELOW rules also find the fields and
	 * the button row through these IDs.
	 */
	private static final int btnForgetPwdId = 0x7f090014;
	private static final int btnSureId = 0x7f090016;
	private static final int btnCancelId = 0x7f090017;
	private static final int mUsernameId = 0x7f090013;
	private static final int mPasswordId = 0x7f090015;
	private static final int btnLayoutId = 0x7f090011;
	/**
	 * Passed as the action id together with the password field's custom IME action label.
	 */
	public static final int loginid = 0x7f09000b;

	public UpLoginView(ControlDialog dialog) {
		super(dialog);
	}

	/**
	 * 用户名输入框
	 */
	private ClearEditText mUsernameEt;
	private ClearEditText mPasswordEt;
	
	private Button btnForgetPwd;
	private Button btnSure;
	private Button btnCancel;

	/**
	 * Copies of the field text taken at the start of onLogin; these copies are what gets validated
	 * and written into mValues.
	 */
	private String mUsername;
	private String mPassword;

	@Override
	protected View setContentView() {
		// The root is a vertical stack of the title, a 2dp-tall blue divider and a frame holding
		// the form, full width and wrapping its height.
		LinearLayout layoutRoot = new LinearLayout(mContext);
		layoutRoot.setBackgroundColor(Color.WHITE);
		layoutRoot.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		layoutRoot.setPadding(0, 0, 0, ResUtil.dp2px(mContext, 15));
		layoutRoot.setOrientation(LinearLayout.VERTICAL);
		
		TextView tvTitle = new TextView(mContext);
		tvTitle.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tvTitle.setPadding(ResUtil.dp2px(mContext, 16),ResUtil.dp2px(mContext, 16),
				ResUtil.dp2px(mContext, 16),ResUtil.dp2px(mContext, 16));
		tvTitle.setTextColor(Color.parseColor(ResColor.BLUE));
		tvTitle.setTextSize(ResDimen.activity_login_title_size);
		tvTitle.setText(ResString.str_title_activity);
		
		TextView tvDivider = new TextView(mContext);
		tvDivider.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,ResUtil.dp2px(mContext, 2)));
		tvDivider.setBackgroundColor(Color.parseColor(ResColor.BLUE));
		
		FrameLayout fLayout = new FrameLayout(mContext);
		fLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		
		RelativeLayout rlLoginForm = new RelativeLayout(mContext);
		rlLoginForm.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		rlLoginForm.setPadding(ResUtil.dp2px(mContext, 5),
				ResUtil.dp2px(mContext, 5), ResUtil.dp2px(mContext, 5),
				ResUtil.dp2px(mContext, 5));
		
		mUsernameEt = new ClearEditText(mContext);
		// The ID is set before the password field's BELOW rule reads mUsernameEt.getId(). Without
		// it, getId would return View.NO_ID and the password field would not be placed under the
		// username.
		mUsernameEt.setId(mUsernameId);
		RelativeLayout.LayoutParams usernameParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mUsernameEt.setLayoutParams(usernameParams);
		mUsernameEt.setMaxLines(1);
		mUsernameEt.setSingleLine(true);
		// Single-line text keyboard with the email variation. The field accepts a phone number,
		// email or pass ID, and onLogin checks which.
		mUsernameEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		mUsernameEt.setHint(ResString.str_prompt_phone_mail_appid);
		mUsernameEt.setHintTextColor(Color.GRAY);
		mUsernameEt.setTextColor(Color.BLACK);
		mUsernameEt.setTextSize(18);
		mUsernameEt.setBackgroundDrawable(ResUtil.getSelector(mContext,
				"edittext_bg_normal.9.png", "edittext_bg_pressed.9.png"));
		mUsernameEt
				.setPadding(ResUtil.dp2px(mContext, 10),
						ResUtil.dp2px(mContext, 15), 0, ResUtil.dp2px(mContext, 15));
		
		mPasswordEt = new ClearEditText(mContext);
		mPasswordEt.setMaxLines(1);
		mPasswordEt.setSingleLine(true);
		mPasswordEt.setId(mPasswordId);
		RelativeLayout.LayoutParams passwordParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		passwordParams.addRule(RelativeLayout.BELOW,
				mUsernameEt.getId());
		passwordParams.topMargin = ResUtil.dp2px(mContext, 10);
		mPasswordEt.setLayoutParams(passwordParams);
		mPasswordEt.setBackgroundDrawable(ResUtil.getSelector(mContext,
				"edittext_bg_normal.9.png", "edittext_bg_pressed.9.png"));
		mPasswordEt.setPadding(ResUtil.dp2px(mContext, 10),
				ResUtil.dp2px(mContext, 10), 0, ResUtil.dp2px(mContext, 10));
		mPasswordEt.setHint(ResString.str_prompt_password);
		mPasswordEt.setHintTextColor(Color.GRAY);
		mPasswordEt.setTextColor(Color.BLACK);
		// Masks the password characters as they are shown.
		mPasswordEt.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		mPasswordEt.setTextSize(18);
		// Sets a custom IME action label with loginid as its action id; setImeOptions(0) then sets
		// no explicit IME action or flags.
		mPasswordEt.setImeActionLabel(ResString.str_action_sign_in_short,
				loginid);
		mPasswordEt.setImeOptions(0);
		
		LinearLayout btnLayout = new LinearLayout(mContext);
		btnLayout.setId(btnLayoutId);
		btnLayout.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams btnParentParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The button row sits under the password field with a 10dp top margin, and its own ID
		// places the forget-password link below it.
		btnParentParams.addRule(RelativeLayout.BELOW, mPasswordEt.getId());
		btnParentParams.setMargins(0, ResUtil.dp2px(mContext, 10), 0, 0);
		btnLayout.setLayoutParams(btnParentParams);
		
		btnSure = new Button(mContext); //确定
		btnSure.setId(btnSureId);
		LinearLayout.LayoutParams btnSureParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		btnSureParams.setMargins(0, 0, ResUtil.dp2px(mContext, 5), 0);
		// Both buttons wrap their content and have weight 1, so the row's leftover width is split
		// evenly between them. The 5dp right margin here and the 5dp left margin on cancel leave a
		// 10dp gap.
		btnSureParams.weight = 1;
		btnSure.setLayoutParams(btnSureParams);
		btnSure.setText(ResString.str_action_ok);
		btnSure.setTextColor(Color.BLACK);
		btnSure.setTypeface(null, Typeface.BOLD);
		btnSure.setBackgroundDrawable(ResUtil.getSelector(mContext,
				"btn_bg_normal.9.png", "btn_bg_pressed.9.png"));
		btnSure.setPadding(ResUtil.dp2px(mContext, 20),
				ResUtil.dp2px(mContext, 15), ResUtil.dp2px(mContext, 20),
				ResUtil.dp2px(mContext, 15));
		
		btnCancel = new Button(mContext); //取消
		btnCancel.setId(btnCancelId);
		LinearLayout.LayoutParams btnCancelParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		btnCancelParams.setMargins(ResUtil.dp2px(mContext, 5), 0, 0, 0);
		btnCancelParams.weight = 1;
		btnCancel.setLayoutParams(btnCancelParams);
		btnCancel.setText(ResString.str_action_cancel);
		btnCancel.setTextColor(Color.BLACK);
		btnCancel.setTypeface(null, Typeface.BOLD);
		btnCancel.setBackgroundDrawable(ResUtil.getSelector(mContext,
				"btn_bg_normal.9.png", "btn_bg_pressed.9.png"));
		btnCancel.setPadding(ResUtil.dp2px(mContext, 20),
				ResUtil.dp2px(mContext, 15), ResUtil.dp2px(mContext, 20),
				ResUtil.dp2px(mContext, 15));
		
		btnLayout.addView(btnSure);
		btnLayout.addView(btnCancel);
		
		//忘记密码
		btnForgetPwd = new Button(mContext);
		RelativeLayout.LayoutParams forgetPwdParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The link spans the full width under the button row. Gravity.RIGHT right-aligns its text,
		// and the null background leaves only the blue text visible.
		forgetPwdParams.addRule(RelativeLayout.BELOW,
				btnLayout.getId());
		btnForgetPwd.setLayoutParams(forgetPwdParams);
		btnForgetPwd.setGravity(Gravity.RIGHT);
		btnForgetPwd.setId(btnForgetPwdId);
		btnForgetPwd.setTextColor(Color.parseColor(ResColor.BLUE));
		btnForgetPwd.setText(ResString.str_login_forget_pwd);
		btnForgetPwd.setTextSize(ResDimen.activity_login_btn_size);
		btnForgetPwd.setBackgroundDrawable(null);
		btnForgetPwd.setPadding(ResUtil.dp2px(mContext, 20),
				ResUtil.dp2px(mContext, 15), ResUtil.dp2px(mContext, 20),
				ResUtil.dp2px(mContext, 15));

		// RelativeLayout resolves the BELOW rules by ID, so the vertical order comes from the
		// rules: username, password, buttons, link.
		rlLoginForm.addView(mUsernameEt);
		rlLoginForm.addView(mPasswordEt);
		rlLoginForm.addView(btnLayout);
		rlLoginForm.addView(btnForgetPwd);

		fLayout.addView(rlLoginForm);
		
		layoutRoot.addView(tvTitle);
		layoutRoot.addView(tvDivider);
		layoutRoot.addView(fLayout);
		
		return layoutRoot;
	}

	@Override
	protected void setListener() {
		// All three buttons share this view as their listener, and onClick tells them apart by ID.
		btnForgetPwd.setOnClickListener(this);
		btnSure.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}
	@Override
	public void initView() {
		// Reads the prefill name and the previous result from the shared mValues. A null or empty
		// name leaves the field blank, because TextUtils.isEmpty treats both as empty.
		String uname = mDialog.mValues.getString("showuname");
		int resultCode = mDialog.mValues.getInt("resultCode");
		if(!TextUtils.isEmpty(uname)) {
			mUsernameEt.setText(uname);
		}
		
		// Both password-related codes show the SERVER_CODE_ERROR_PASSWORD text on the password
		// field. A code of 0 shows nothing, and any other code shows its own result string on the
		// username field.
		switch(resultCode) {
		case AuthnConstants.SERVER_CODE_ERROR_PASSWORD:
		case AuthnConstants.SERVER_CODE_SYNCPASSWORD_ERROR:
			setError(mPasswordEt, AuthnConstants.getResultString(AuthnConstants.SERVER_CODE_ERROR_PASSWORD));
			break;
		case 0:
			break;
		default:
			setError(mUsernameEt, AuthnConstants.getResultString(resultCode));
		}
	}
	@Override
	public void onClick(View v) {
		// There is no default branch, so a click from a view with any other ID does nothing.
		switch (v.getId()) {
		case btnForgetPwdId:
			onForgetPwd();
			break;
		case btnSureId:
			onLogin();
			break;
		case btnCancelId:
			onCancel();
		}
	}
	
	public void onForgetPwd() {
		// Switches mValues to the get-token-by-SMS-code command and asks mThread to show the
		// matching control view with the same values and callback, instead of queuing a packet.
		// Only after that is this dialog closed.
		mDialog.mValues.putInt("commandid", SsoConstants.SERVICE_GETTOKENBYSMSCODE);
		mDialog.mThread.showControlView(mDialog.mValues, mDialog.mCallback);
		cancelDialog();
	}

	public void onCancel() {
		// Writes the cancel-login command and queues mValues with mCallback on mThread before
		// closing the dialog.
		mDialog.mValues.putInt("commandid", SsoConstants.SERVICE_CANCELLOGIN);
		mDialog.mThread.addPacket(mDialog.mValues, mDialog.mCallback);
		cancelDialog();
	}
	
	public void onLogin() {
		// Validation stops at the first failure, shows that error and returns without touching
		// mValues or closing the dialog.
		mUsername = mUsernameEt.getText().toString();
		mPassword = mPasswordEt.getText().toString();

		// Reset errors.
		mUsernameEt.setError(null);
		// Clears errors from an earlier attempt so that only the current failure shows.
		mPasswordEt.setError(null);

		// Check for a valid email/phone/passId address.
		if (EncUtil.isEmpty(mUsername)) {
			setError(mUsernameEt,ResString.str_username_empty);
			return;
		} else if (!EncUtil.isRightPhone(mUsername)
				&& !EncUtil.isRightEmail(mUsername)
				&& !EncUtil.isRightPassId(mUsername)) {
			// A username that is none of phone, email or pass ID clears both fields, not just the
			// username.
			mUsernameEt.setText("");
			mPasswordEt.setText("");
			setError(mUsernameEt,ResString.str_username_error);
			return;
		} else {
			// Check for a valid password, if the user entered one.
			if (EncUtil.isEmpty(mPassword)) {
				setError(mPasswordEt,ResString.str_password_empty);
				return;
			} else if (!EncUtil.isRightPwd(mPassword)) {
				// A badly formed password clears only the password field, so the username stays
				// for the retry.
				mPasswordEt.setText("");
				setError(mPasswordEt,ResString.str_password_error);
				return;
			}
		}
		
		// Input passed every check: the password-login command and the credentials go into the
		// shared mValues, which are queued with mCallback on mThread before the dialog closes.
		mDialog.mValues.putInt("commandid", SsoConstants.SERVICE_GETTOKENBYPWD);
		mDialog.mValues.putString("username", mUsername);
		mDialog.mValues.putString("password", mPassword);
		
		mDialog.mThread.addPacket(mDialog.mValues, mDialog.mCallback);
		cancelDialog();
	}
}

/*
 * Builds a captcha page in code: a CheckView image with a refresh link, a numeric input field, and
 * OK and cancel buttons under the same title and divider as the login page. setContentView creates
 * the widgets, setListener sends clicks on the buttons, the refresh text and the image to onClick,
 * and initView loads the first code into mCheckView. onCheck compares the typed text with
 * mCheckView's current code. On a match it passes the dialog's shared mValues, without adding
 * anything, to mDialog.mThread.addPacket with mCallback, then closes the dialog. Cancel writes the
 * cancel-login commandid before queuing.
 */
package com.cmcc.migusso.views;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.migusso.utils.EncUtil;
import com.cmcc.migusso.utils.SsoConstants;
import com.cmcc.migusso.values.ResColor;
import com.cmcc.migusso.values.ResDimen;
import com.cmcc.migusso.values.ResString;
import com.cmcc.migusso.sdk.util.ResUtil;

public class ValidateCodeView extends CustomBaseView {
	/**
	 * Fixed view IDs, used both by setId and by the onClick switch. mCheckViewId and mRefreshId
	 * lead to the same branch; the others must stay distinct.
	 */
	private static final int btnSureId = 0x7f090016;
	private static final int btnCancelId = 0x7f090017;
	private static final int mCheckViewId = 0x7f090013;
	private static final int mValidateCodeId = 0x7f090015;
	private static final int mRefreshId = 0x7f090014;
	private static final int validateLayoutId = 0x7f090012;
	private static final int btnLayoutId = 0x7f090011;
	public static final int loginid = 0x7f09000b;

	/**
	 * 验证码校验控件
	 */
	private CheckView mCheckView;
	/**
	 * 输入验证码输入框
	 */
	private ClearEditText mValidateCodeEt;
	private TextView mRefreshTv;
	private Button btnSure;
	private Button btnCancel;

	private RelativeLayout rlLoginForm;

	public ValidateCodeView(ControlDialog dialog) {
		super(dialog);
	}

	@Override
	protected View setContentView() {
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
		tvTitle.setPadding(ResUtil.dp2px(mContext, 16),
				ResUtil.dp2px(mContext, 16), ResUtil.dp2px(mContext, 16),
				ResUtil.dp2px(mContext, 16));
		tvTitle.setTextColor(Color.parseColor(ResColor.BLUE));
		tvTitle.setTextSize(ResDimen.activity_login_title_size);
		tvTitle.setText(ResString.str_title_activity);

		TextView tvDivider = new TextView(mContext);
		tvDivider.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ResUtil.dp2px(mContext, 2)));
		tvDivider.setBackgroundColor(Color.parseColor(ResColor.BLUE));

		FrameLayout fLayout = new FrameLayout(mContext);
		fLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView tvProgressMsg = new TextView(mContext);
		LinearLayout.LayoutParams progressMsgBarParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		progressMsgBarParams.bottomMargin = ResUtil.dp2px(mContext, 16);
		tvProgressMsg.setLayoutParams(progressMsgBarParams);
		tvProgressMsg.setTextSize(18);
		tvProgressMsg.setText(ResString.str_login_progress_signing_in);
		tvProgressMsg.setTextColor(Color.BLACK);

		rlLoginForm = new RelativeLayout(mContext);
		rlLoginForm.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		rlLoginForm.setPadding(ResUtil.dp2px(mContext, 5),
				ResUtil.dp2px(mContext, 5), ResUtil.dp2px(mContext, 5),
				ResUtil.dp2px(mContext, 5));

		// The captcha row is horizontal with bottom and centered gravity, so the image and the
		// refresh text line up at the row's bottom. Its ID lets the input field be placed below
		// it.
		LinearLayout validateLayout = new LinearLayout(mContext);
		validateLayout.setId(validateLayoutId);
		validateLayout.setOrientation(LinearLayout.HORIZONTAL);

		RelativeLayout.LayoutParams validateParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		validateParams
				.setMargins(0, ResUtil.dp2px(mContext, 10), 0, 0);
		validateLayout.setLayoutParams(validateParams);
		validateLayout.setGravity(Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL);

		mCheckView = new CheckView(mContext);
		mCheckView.setId(mCheckViewId);
		// The 320 by 150 size is passed straight in pixels, without dp2px, so it does not change
		// with screen density. The refresh text gets the same box, with its text at the bottom.
		RelativeLayout.LayoutParams checkParams = new RelativeLayout.LayoutParams(
				320, 150);
		mCheckView.setLayoutParams(checkParams);

		mRefreshTv = new TextView(mContext);
		LinearLayout.LayoutParams refreshParams = new LinearLayout.LayoutParams(
				320, 150);
		refreshParams.leftMargin = ResUtil.dp2px(mContext, 10);
		mRefreshTv.setLayoutParams(refreshParams);
		mRefreshTv.setId(mRefreshId);
		mRefreshTv.setText(ResString.str_validate_refresh);
		mRefreshTv.setTextSize(16);
		mRefreshTv.setTextColor(Color.parseColor(ResColor.BLUE));
		// Underlines the refresh text so it reads as a link.
		mRefreshTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mRefreshTv.setGravity(Gravity.BOTTOM);

		validateLayout.addView(mCheckView);
		validateLayout.addView(mRefreshTv);

		mValidateCodeEt = new ClearEditText(mContext);
		mValidateCodeEt.setMaxLines(1);
		mValidateCodeEt.setSingleLine(true);
		mValidateCodeEt.setId(mValidateCodeId);
		RelativeLayout.LayoutParams validateCodeParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The input sits under the captcha row by validateLayout's ID, which is set before getId
		// is read here.
		validateCodeParams.addRule(RelativeLayout.BELOW,
				validateLayout.getId());
		validateCodeParams.topMargin = ResUtil.dp2px(mContext, 10);
		mValidateCodeEt.setLayoutParams(validateCodeParams);
		mValidateCodeEt.setBackgroundDrawable(ResUtil.getSelector(mContext,
				"edittext_bg_normal.9.png", "edittext_bg_pressed.9.png"));
		mValidateCodeEt.setPadding(ResUtil.dp2px(mContext, 10),
				ResUtil.dp2px(mContext, 10), 0, ResUtil.dp2px(mContext, 10));
		mValidateCodeEt.setHint(ResString.str_captcha_empty);
		mValidateCodeEt.setHintTextColor(Color.GRAY);
		// Numeric keyboard. The typed text is later compared exactly with the code CheckView
		// holds.
		mValidateCodeEt.setInputType(InputType.TYPE_CLASS_NUMBER);
		mValidateCodeEt.setEllipsize(TextUtils.TruncateAt.END);
		mValidateCodeEt.setTextSize(18);
		// Same IME action label and loginid action id as the login page; setImeOptions(0) sets no
		// explicit IME action.
		mValidateCodeEt.setImeActionLabel(ResString.str_action_sign_in_short,
				loginid);
		mValidateCodeEt.setImeOptions(0);

		LinearLayout btnLayout = new LinearLayout(mContext);
		btnLayout.setId(btnLayoutId);
		btnLayout.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams btnParentParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The BELOW rule uses the constant mValidateCodeId directly, which is the same ID set on
		// the input field above.
		btnParentParams.addRule(RelativeLayout.BELOW, mValidateCodeId);
		btnParentParams.setMargins(0, ResUtil.dp2px(mContext, 10), 0, 0);
		btnLayout.setLayoutParams(btnParentParams);

		btnSure = new Button(mContext); // 确定
		btnSure.setId(btnSureId);
		LinearLayout.LayoutParams btnSureParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		btnSureParams.setMargins(0, 0, ResUtil.dp2px(mContext, 5), 0);
		// Equal weights split the spare row width between OK and cancel, and the two 5dp margins
		// leave a 10dp gap.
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

		btnCancel = new Button(mContext); // 取消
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

		// The rules resolve by ID, so the form stacks as captcha row, input field, then buttons.
		rlLoginForm.addView(validateLayout);
		rlLoginForm.addView(mValidateCodeEt);
		rlLoginForm.addView(btnLayout);
		fLayout.addView(rlLoginForm);

		layoutRoot.addView(tvTitle);
		layoutRoot.addView(tvDivider);
		layoutRoot.addView(fLayout);

		return layoutRoot;
	}

	@Override
	protected void setListener() {
		btnSure.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		mRefreshTv.setOnClickListener(this);
		// The captcha image itself is clickable as well as the refresh text.
		mCheckView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case mRefreshId:
		case mCheckViewId:
			// Both the image and the refresh text load a new code through
			// CheckView.getValidataAndSetImage.
			mCheckView.getValidataAndSetImage();
			break;
		case btnSureId:
			onCheck();
			break;
		case btnCancelId:
			onCancel();
			break;
		}
	}
	
	public void onCancel() {
		// Writes the cancel-login command, queues mValues with mCallback, then closes the dialog.
		mDialog.mValues.putInt("commandid", SsoConstants.SERVICE_CANCELLOGIN);
		mDialog.mThread.addPacket(mDialog.mValues, mDialog.mCallback);
		cancelDialog();
	}

	public void onCheck() {
		String validateCode = mValidateCodeEt.getText().toString();
		// Empty input shows the empty-captcha hint and keeps the dialog open. A mismatch clears
		// the field and shows the error, but the same image stays because no new code is fetched
		// here. For example, typing 1234 against a current code of 1243 fails this way.
		if (EncUtil.isEmpty(validateCode)) {
			setError(mValidateCodeEt, ResString.str_captcha_empty);
			return;
		} else if (!validateCode.equals(mCheckView.getCurValidateCode())) {
			mValidateCodeEt.setText("");
			setError(mValidateCodeEt, ResString.str_captcha_error);
			return;
		}
			
		//验证码校验通过，提交当前参数
		mDialog.mThread.addPacket(mDialog.mValues, mDialog.mCallback);
		cancelDialog();
	}
	
	//初始化时获取验证码图片
	@Override
	protected void initView() {
		// Needs mCheckView from setContentView. Fetching here gives the page a code before the
		// first check, so onCheck has a current value to compare against.
		mCheckView.getValidataAndSetImage();
	}
}

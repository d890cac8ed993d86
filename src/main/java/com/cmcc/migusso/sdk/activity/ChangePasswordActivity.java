/*
 * Builds a change-password screen in code with three masked fields, one error label under each, a
 * general message label and a confirm button, then sends the change to the account service. Three
 * text watchers each keep a non-empty flag and enable the button only while all three flags are
 * set; the new-password watcher also shows a strength label. Pressing the button validates the
 * fields locally, shows progress and calls AuthnHelper.changePassword. Its callback sorts the
 * result code into one of three message codes and posts it to a main-looper Handler. That Handler
 * dismisses the progress dialog, then shows a dialog or routes the text to the matching label.
 * setListener uses the views that setContentView creates.
 */
package com.cmcc.migusso.sdk.activity;

import android.graphics.Color;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.cmcc.migusso.auth.AuthnConstants;
import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.common.MiguUI;
import com.cmcc.migusso.sdk.dialog.CommonReminderDialog;
import com.cmcc.migusso.utils.EncUtil;
import com.cmcc.migusso.sdk.util.ResUtil;
import com.cmcc.migusso.sdk.view.CircleButton;
import com.cmcc.migusso.sdk.view.ClearEditText;
import com.cmcc.migusso.sdk.view.TitleBar;

import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity{	
	private static final String TAG = "ChangePasswordActivity";
		
	/**
	 * Margins are in dp and converted with ResUtil.dp2px when layout params are built. MARGIN_TOP
	 * is added to extra offsets, e.g. 5+18 = 23 dp above the old-password field and 5+25 = 30 dp
	 * above the message label.
	 */
	private static final float MARGIN_LEFT = 17;
	private static final float EDIT_MARGIN_LEFT = 17;
	private static final float MARGIN_TOP = 5;
	
	private static final int getSmsCodeBtnId = 0x7f090026;
	private static final int okBtnId = 0x7f090027;
	
	/**
	 * Message.what codes passed from parseChangePwdResult to mHandler. ERROR carries the server
	 * code in arg1 and the display text in obj; SUCCESS and OTHER_ERROR are shown with fixed
	 * dialog text.
	 */
	private static final int CHANGE_PWD_SUCCESS = 17;//密码修改成功
	private static final int CHANGE_PWD_ERROR = 18;//密码修改失败，有智能提示
	private static final int CHANGE_PWD_OTHER_ERROR = 19;//密码修改失败，其它错误原因
	
	private TitleBar titleBar;
	private ClearEditText oldPwdEt, newPwdEt, rePwdEt;
	private CircleButton okBtn;
	private TextView oldPwdErrorTv, newPwdErrorTv, rePwdErrorTv,messageErrorTv;
	private ScrollView scrollContent;
	
	/**
	 * Each flag is set by its own field's watcher. The button is enabled only when all three are
	 * true, so clearing any one field disables it again.
	 */
	private boolean oldPwdNotEmpty = false;	
	private boolean newPwdNotEmpty = false;
	private boolean rePwdNotEmpty = false;
	
	/**
	 * Snapshot of the field text taken when the button is pressed; these are the values
	 * doChangePwd validates and sends.
	 */
	private String oldPwdString, newPwdString, rePwdString;
	
	private String mUserName;
	private String mAppid;
	private String mAppkey;
	private AuthnHelper mAuthnHelper;
	
	@Override
	protected void initParams() {
		// The appid is read before loadUIPramasByAppid is called with it. The theme color from
		// MiguUI replaces the current one only when isFree is set and the configured color is
		// nonzero.
		mAppid = MiguUI.getInstance().getAppid();
		loadUIPramasByAppid(mAppid);
		mAppkey = MiguUI.getInstance().getAppkey();
		mAuthnHelper = MiguUI.getInstance().getAuthnHelper();
		if(isFree){
			mThemeColor = MiguUI.getInstance().getThemeColor() == 0 ? mThemeColor : MiguUI.getInstance().getThemeColor();
		}
		// Account name passed in by the launching Intent under "userName". If it is absent,
		// doChangePwd still validates but never sends the request.
		mUserName = getIntent().getStringExtra("userName");
	}

	@Override
	protected void initView() {
		
	}

	/**
	 * Wires the back arrow, the three watchers, the touch check on the confirmation field and the
	 * button. It dereferences the views created by setContentView, so it must run after that.
	 */
	@Override
	protected void setListener() {
		titleBar.setLeftImageListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		oldPwdEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Empty text clears the flag. The button state is recomputed from all three flags
				// on every edit.
				if(!TextUtils.isEmpty(s.toString())){
					oldPwdNotEmpty = true;
				}else{
					oldPwdNotEmpty = false;
				}
				if(oldPwdNotEmpty && newPwdNotEmpty && rePwdNotEmpty){
					okBtn.setEnabled(true);
				}else{
					okBtn.setEnabled(false);					
				}
			}
		});

		newPwdEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if(!TextUtils.isEmpty(s.toString())) {
					newPwdNotEmpty = true;
				}else{
					newPwdNotEmpty = false;
				}

				if(oldPwdNotEmpty && newPwdNotEmpty && rePwdNotEmpty){
					okBtn.setEnabled(true);
				}else{
					okBtn.setEnabled(false);
				}
				// Label priority: an isCN match shows the format hint in red. Fewer than 6
				// characters clears the label, e.g. "abc" shows nothing. Otherwise strength result
				// 0, 1 or 2 is shown in black as weak, medium or strong, and any other result
				// leaves the previous text.
				if (EncUtil.isCN(s.toString())) {
					setErrorMessage(newPwdErrorTv, "请输入6-16位数字、字母和特殊字符");
				} else if(s.toString().length() < 6){
					newPwdErrorTv.setText("");
					// Red is restored here so a later hint is not drawn in the black left behind
					// by a strength label.
					newPwdErrorTv.setTextColor(Color.RED);
				}else {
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
			}
		});

		// Runs on every touch of the confirmation field and checks the new password before the
		// user confirms it. Under 6 characters shows the format hint. A new password equal to a
		// non-empty old one then replaces that hint with the same-password warning, because each
		// setErrorMessage call clears all labels first.
		rePwdEt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(newPwdEt.getText().toString().length() < 6){
					setErrorMessage(newPwdErrorTv,"请输入6-16位数字、字母和特殊字符");
				}
				if(!TextUtils.isEmpty(oldPwdEt.getText().toString()) && oldPwdEt.getText().toString().equals(newPwdEt.getText().toString())){
					setErrorMessage(newPwdErrorTv,"您输入的新密码与原密码一致，建议您换个密码");
				}
				// Returning false leaves the touch unconsumed, so the field still gets its normal
				// focus and cursor handling.
				return false;
			}
		});
		
		rePwdEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
			}
			
			@Override
			public void afterTextChanged(Editable s) {
					// Same flag rule as the other two fields.
					if(!TextUtils.isEmpty(s.toString())){
						rePwdNotEmpty = true;
					}else{
						rePwdNotEmpty = false;
					}
					
					if(oldPwdNotEmpty && newPwdNotEmpty && rePwdNotEmpty){
						okBtn.setEnabled(true);
					}else{
						okBtn.setEnabled(false);					
					}
			}
		});
		
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doChangePwd();				
			}
		});		
	}
	
	public void onClick(View v) {}

	/**
	 * Checks the old, new and confirmation fields in that order and stops at the first failure,
	 * with one label set and focus moved to the field to correct. The old password must pass the
	 * same EncUtil.isRightPwd check as the new one.
	 */
	private void doChangePwd() {
		oldPwdString = oldPwdEt.getText().toString();
		newPwdString = newPwdEt.getText().toString();
		rePwdString = rePwdEt.getText().toString();
		// An empty old password gets the same wrong-password text as one that fails the format
		// check.
		if(TextUtils.isEmpty(oldPwdString)){
			setErrorMessage(oldPwdErrorTv,"您输入的原密码错误");
			return;
		}else if(!EncUtil.isRightPwd(oldPwdString)){
			setErrorMessage(oldPwdErrorTv, "您输入的原密码错误");
			return;
		}

		if(TextUtils.isEmpty(newPwdString)){
			setErrorMessage(newPwdErrorTv, "请输入6-16位数字、字母和特殊字符");
			newPwdEt.requestFocus();
			return;
		}else if(!EncUtil.isRightPwd(newPwdString)){
			setErrorMessage(newPwdErrorTv, "请输入6-16位数字、字母和特殊字符");
			newPwdEt.requestFocus();
			return;
		}
		
		if(TextUtils.isEmpty(rePwdString)){
			setErrorMessage(rePwdErrorTv, "您两次输入的密码不一致");
			rePwdEt.requestFocus();
			return;
		}
		
		// On a mismatch the error is shown under the confirmation field, but focus goes back to
		// the new-password field.
		if(!newPwdString.equals(rePwdString)){
			setErrorMessage(rePwdErrorTv, "您两次输入的密码不一致");
			newPwdEt.requestFocus();
			return;
		}

		// Passing null clears every label without setting one, removing any leftover error before
		// the request.
		setErrorMessage(null, "");
		
		// Without a helper or a user name nothing is sent and no progress dialog appears, so the
		// press has no visible effect.
		if(mAuthnHelper != null && !TextUtils.isEmpty(mUserName)){
			showProgressDialog();
			mAuthnHelper.changePassword(mAppid, mAppkey, mUserName, oldPwdString,
					newPwdString, new TokenListener() {
				@Override
				public void onGetTokenComplete(JSONObject jsonobj) {
					// The result is handed to parseChangePwdResult, which only posts messages; all
					// view changes happen in mHandler.
					parseChangePwdResult(jsonobj);
				}
			});
		}
	}

	/**
	 * 解析修改密码的返回结果并交给主线程处理
	 * @param jsonobj
	 */
	private void parseChangePwdResult(JSONObject jsonobj) {
		// A null response is treated like a transport failure, with no text attached.
		if(jsonobj == null){
			Message msg = Message.obtain();
			msg.what = CHANGE_PWD_OTHER_ERROR;
			mHandler.sendMessage(msg);
			return;
		}
		// A missing or non-integer resultCode becomes -1 and is then compared like any other code.
		int resultCode = jsonobj.optInt("resultCode", -1);
		
		// These client-side codes mean no usable server answer, so they share the fixed
		// network-busy dialog. mHandler does not show the text computed into obj for this code.
		if(resultCode == AuthnConstants.CLIENT_CODE_RESPONSE_ISNULL || resultCode == AuthnConstants.CLIENT_CODE_RESPONSE_NO200 || 
				resultCode == AuthnConstants.CLIENT_CODE_RESPONSE_NO_RESULTCODE || resultCode == AuthnConstants.CLIENT_CODE_NETWORK_ERROR){
			Message msg = Message.obtain();
			msg.what = CHANGE_PWD_OTHER_ERROR;
			msg.obj = getResultErrorString(resultCode,jsonobj);
			mHandler.sendMessage(msg);
		}else if(resultCode != AuthnConstants.CLIENT_CODE_SUCCESS){
			Message msg = Message.obtain();
			msg.what = CHANGE_PWD_ERROR;
			msg.arg1 = resultCode;
			msg.obj = getResultErrorString(resultCode,jsonobj);
			mHandler.sendMessage(msg);
		}else{
			Message msg = Message.obtain();
			msg.what = CHANGE_PWD_SUCCESS;
			mHandler.sendMessage(msg);
		}
		
	}
	
	/**
	 * Bound to the main looper, so label and dialog updates run on the UI thread whatever thread
	 * the callback used. The progress dialog is dismissed for every message, including unknown
	 * codes.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
			case CHANGE_PWD_SUCCESS:
				new CommonReminderDialog(mContext, "密码修改成功", "下次请使用新密码登录").show();
				break;
			case CHANGE_PWD_ERROR:
				// With null text only the progress dialog is dismissed and no label changes.
				if(msg.obj != null){
					setSmartErrorMessage(msg.arg1, msg.obj.toString());
				}			
				break;
			case CHANGE_PWD_OTHER_ERROR:
				new CommonReminderDialog(mContext, "密码修改失败", "网络忙，请稍后再试~").show();
				break;
			default:
				break;
			}
		}
	};	
	
	/**
	 * 修改密码所返回的错误码信息
	 * @param resultCode
	 * @param jsonObject
	 * @return
	 */
	private String getResultErrorString(int resultCode, JSONObject jsonObject){
		// The result stays null only when the code is unmatched and the response is null. Known
		// server codes get fixed text. Other codes use the response's "resultString", which
		// optString returns as an empty string when absent.
		String resultString = null;
		switch (resultCode) {
		case AuthnConstants.SERVER_CODE_USER_NO_EXIST:
			resultString = "手机号码未注册";
			break;
		case AuthnConstants.SERVER_CODE_VALIDATAUSER_ERROR:
			resultString = "您输入的原密码错误";
			break;
		case AuthnConstants.SERVER_CODE_PASSWORD_TOO_SIMPLE:
			resultString = "您的密码过于简单";
			break;
		case AuthnConstants.SERVER_CODE_REGISTER_USER_PWD_ERROR:
			resultString = "请输入6-16位数字、字母和特殊字符";
			break;
		default:
			if(jsonObject != null){
				resultString = jsonObject.optString("resultString");
			}			
			break;
		}
		
		return resultString;
	}

	/**
	 * Routes server text to the field it concerns. Too-simple and format errors go under the new
	 * password, and an old-password mismatch goes under the old one. Anything else goes to the
	 * general label above the button.
	 */
	private void setSmartErrorMessage(int resultCode,String resultString) {
		switch (resultCode) {
		case AuthnConstants.SERVER_CODE_PASSWORD_TOO_SIMPLE:
		case AuthnConstants.SERVER_CODE_REGISTER_USER_PWD_ERROR:
			setErrorMessage(newPwdErrorTv, resultString);
			break;
		case AuthnConstants.SERVER_CODE_VALIDATAUSER_ERROR:
			setErrorMessage(oldPwdErrorTv, resultString);
			break;
		default:
			setErrorMessage(messageErrorTv, resultString);
			break;
		}
	}

	/**
	 * Clears all four labels and resets the new and confirmation labels to red before writing, so
	 * at most one message is visible. A null textView just clears.
	 */
	private void setErrorMessage(TextView textView,String content){
		messageErrorTv.setText("");
		oldPwdErrorTv.setText("");
		newPwdErrorTv.setText("");
		newPwdErrorTv.setTextColor(Color.RED);
		rePwdErrorTv.setText("");
		rePwdErrorTv.setTextColor(Color.RED);
		if(textView != null){
			textView.setText(content);
		}
	}
	
	
	/**
	 * Builds the whole view tree in code and stores each widget in a field for the listeners.
	 * Child order in layoutContent sets the on-screen order: each field with its error label below
	 * it, then the message label and the button.
	 */
	@Override
	protected View setContentView() {
		LinearLayout layoutRoot = new LinearLayout(mContext);
		layoutRoot.setBackgroundColor(Color.WHITE);
		layoutRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		layoutRoot.setOrientation(LinearLayout.VERTICAL);
		
		titleBar = new TitleBar(mContext);		
		LinearLayout.LayoutParams titleBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ResUtil.dp2px(mContext, 40));
		titleBar.setLayoutParams(titleBarParams);
		titleBar.setTitle("修改登录密码");
		titleBar.setTitleSize(18);
		titleBar.setUnderlineVisiable(true);
		
		scrollContent = new ScrollView(mContext);
		LinearLayout.LayoutParams scrollPramas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		scrollContent.setLayoutParams(scrollPramas);
		scrollContent.setVerticalScrollBarEnabled(false);
		
		LinearLayout layoutContent = new LinearLayout(mContext);
		layoutContent.setBackgroundColor(Color.WHITE);
		layoutContent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		layoutContent.setOrientation(LinearLayout.VERTICAL);
		
		oldPwdEt = new ClearEditText(mContext, mThemeColor);
		LinearLayout.LayoutParams oldPwdEtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		oldPwdEtParams.setMargins(ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), ResUtil.dp2px(mContext, MARGIN_TOP+18), ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), 0);
		oldPwdEt.setLayoutParams(oldPwdEtParams);
		oldPwdEt.setHint("请输入原密码");
		// Each field is capped at 16 characters by a LengthFilter and masked by the password
		// input-type variation.
		oldPwdEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
		oldPwdEt.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		oldPwdEt.setHintTextColor(Color.parseColor("#a4a4a4"));
		oldPwdEt.setTextSize(15);
		
		oldPwdErrorTv = new TextView(mContext);
		LinearLayout.LayoutParams oldPwdErrorTvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		oldPwdErrorTvParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT), 0, 0, 0);
		oldPwdErrorTv.setLayoutParams(oldPwdErrorTvParams);
		oldPwdErrorTv.setTextSize(12);
		oldPwdErrorTv.setTextColor(Color.RED);
		oldPwdErrorTv.setVisibility(View.VISIBLE);
		
		newPwdEt = new ClearEditText(mContext, mThemeColor);
		LinearLayout.LayoutParams newPwdEtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		newPwdEtParams.setMargins(ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), ResUtil.dp2px(mContext, 6), ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), 0);
		newPwdEt.setLayoutParams(newPwdEtParams);	
		newPwdEt.setHint("请输入6~16位数字、字母和特殊字符组合");
		newPwdEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
		newPwdEt.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		newPwdEt.setHintTextColor(Color.parseColor("#a4a4a4"));
		newPwdEt.setTextSize(15);
		
		newPwdErrorTv = new TextView(mContext);
		LinearLayout.LayoutParams newPwdErrorTvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		newPwdErrorTvParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT), 0, 0, 0);
		newPwdErrorTv.setLayoutParams(newPwdErrorTvParams);
		newPwdErrorTv.setTextSize(12);
		newPwdErrorTv.setTextColor(Color.RED);
		newPwdErrorTv.setVisibility(View.VISIBLE);
		
		rePwdEt = new ClearEditText(mContext, mThemeColor);
		LinearLayout.LayoutParams rePwdEtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rePwdEtParams.setMargins(ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), ResUtil.dp2px(mContext, 6), ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), 0);
		rePwdEt.setLayoutParams(rePwdEtParams);
		rePwdEt.setHint("请再次输入密码");
		rePwdEt.setHintTextColor(Color.parseColor("#a4a4a4"));
		rePwdEt.setTextSize(15);
		rePwdEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
		rePwdEt.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		
		rePwdErrorTv = new TextView(mContext);
		LinearLayout.LayoutParams rePwdErrorTvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rePwdErrorTvParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT), 0, 0, 0);
		rePwdErrorTv.setLayoutParams(rePwdErrorTvParams);
		rePwdErrorTv.setTextSize(12);
		rePwdErrorTv.setTextColor(Color.RED);
		rePwdErrorTv.setVisibility(View.VISIBLE);
		
		messageErrorTv = new TextView(mContext);
		LinearLayout.LayoutParams messageErrTvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		messageErrTvParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT), ResUtil.dp2px(mContext, MARGIN_TOP+25), ResUtil.dp2px(mContext, MARGIN_LEFT), 0);
		messageErrorTv.setLayoutParams(messageErrTvParams);
		messageErrorTv.setTextSize(12);
		messageErrorTv.setGravity(Gravity.CENTER);
		messageErrorTv.setTextColor(Color.RED);
		messageErrorTv.setVisibility(View.VISIBLE);
		
		okBtn = new CircleButton(mContext, mThemeColor);
		okBtn.setId(okBtnId);
		LinearLayout.LayoutParams okBtnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ResUtil.dp2px(mContext, 45));
		okBtnParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT), 0, ResUtil.dp2px(mContext, MARGIN_LEFT), 0);
		okBtn.setLayoutParams(okBtnParams);
		okBtn.setText("确定");
		okBtn.setTextSize(18);
		// The button starts disabled; only the text watchers enable it.
		okBtn.setEnabled(false);
		
		layoutContent.addView(oldPwdEt);
		layoutContent.addView(oldPwdErrorTv);
		layoutContent.addView(newPwdEt);
		layoutContent.addView(newPwdErrorTv);
		layoutContent.addView(rePwdEt);
		layoutContent.addView(rePwdErrorTv);
		layoutContent.addView(messageErrorTv);
		layoutContent.addView(okBtn);
		// Lets the container itself take focus in touch mode.
		layoutContent.setFocusable(true);
		layoutContent.setFocusableInTouchMode(true);
		scrollContent.addView(layoutContent);
		
		layoutRoot.addView(titleBar);
		layoutRoot.addView(scrollContent);
		return layoutRoot;
	}

}

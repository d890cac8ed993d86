/*
 * Shows a screen, built entirely in code, where the user edits a nickname and saves it through the
 * authentication helper. The text watcher keeps a trimmed copy of the field in nickName, and the
 * save button sends that value with the app id, key and user name passed in. The response is
 * turned into a Message and handled on the main thread, which either returns the new nickname to
 * the caller or reports the failure. setListener uses titleBar and nicknameEt, so setContentView
 * must already have created them.
 */
package com.cmcc.migusso.sdk.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.migusso.auth.AuthnConstants;
import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.common.MiguUI;
import com.cmcc.migusso.sdk.dialog.CommonReminderDialog;
import com.cmcc.migusso.utils.LogUtil;
import com.cmcc.migusso.sdk.util.ResUtil;
import com.cmcc.migusso.sdk.view.ClearEditText;
import com.cmcc.migusso.sdk.view.TitleBar;

import org.json.JSONObject;

public class ChangeNickNameActivity extends BaseActivity {
	private static final String TAG = "ChangeNickNameActivity";
	private static final float MARGIN_LEFT = 17;
	private static final float EDIT_MARGIN_LEFT = 17;
	private static final float MARGIN_TOP = 5;
	/**
	 * Values for Message.what, used only between parseNickNameResult and mHandler.
	 */
	private static final int CHANGE_NICKNAME_SUCCESS = 17;
	private static final int CHANGE_NICKNAME_ERROR = 18;
	private static final int CHANGE_NICKNAME_OTHER_ERROR = 19;

	private TitleBar titleBar;
	private ClearEditText nicknameEt;
	private String nickName;
	private String mAppid;
	private String mAppkey;
	private String mUserName;
	private AuthnHelper mAuthnHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initParams() {
		mAppid = MiguUI.getInstance().getAppid();
		loadUIPramasByAppid(mAppid);
		mAppkey=MiguUI.getInstance().getAppkey();
		mAuthnHelper=MiguUI.getInstance().getAuthnHelper();
		if(isFree){
			// A theme color of 0 from MiguUI means none was set, so the existing mThemeColor is
			// kept.
			mThemeColor = MiguUI.getInstance().getThemeColor() == 0 ? mThemeColor : MiguUI.getInstance().getThemeColor();
		}
		// If the caller left out this extra, mUserName stays null and the save button does
		// nothing.
		mUserName=getIntent().getStringExtra("userName");
	}

	@Override
	protected void initView() {
	}
	
	/**
	 * Bound to the main looper so that handleMessage runs on the UI thread, whichever thread
	 * parseNickNameResult posts from, since it shows dialogs and finishes the activity.
	 */
	Handler mHandler=new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg){
			// Every outcome, including the default branch, hides the progress dialog that the save
			// button showed.
			dismissProgressDialog();
			switch (msg.what) {
			case CHANGE_NICKNAME_SUCCESS:
				Intent intent=new Intent();
				// This reads the field at handling time, so the caller gets the trimmed text as it
				// stands when the success message arrives.
				intent.putExtra("nickName", nickName);
				setResult(RESULT_OK,intent);
				if (!isFinishing()) {
					finish();
				}
				break;
			// Server-side rejections are only logged; the user sees no dialog and the screen stays
			// open.
			case CHANGE_NICKNAME_ERROR:
				if (msg.obj!=null) {
					LogUtil.debug(TAG, msg.obj.toString());
				}
				break;
			case CHANGE_NICKNAME_OTHER_ERROR:
				CommonReminderDialog commonReminderDialog=new CommonReminderDialog(mContext, "昵称设置失败", "网络忙，请稍后再试~");
				commonReminderDialog.show();
				// The result is marked cancelled but the activity is not finished, so the user can
				// retry.
				setResult(RESULT_CANCELED);
				break;
			default:
				break;
			}
		}
	}; 
	
	@Override
	protected void setListener() {
		titleBar.setLeftImageListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBar.setRightTvListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blank or whitespace-only input leaves nickName empty after trimming, so the
				// request is skipped and no progress dialog appears.
				if (!TextUtils.isEmpty(nickName)&&mUserName!=null&&mAuthnHelper!=null) {
					showProgressDialog();
					mAuthnHelper.changeNickName(mAppid, mAppkey, mUserName, nickName, new TokenListener() {

						@Override
						public void onGetTokenComplete(JSONObject jsonobj) {
							parseNickNameResult(jsonobj);
						}
					});
				}
			}
		});
        
		nicknameEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Both branches store the same trimmed text; only the save label's color changes,
				// turning to the theme color once real text is present.
				if (TextUtils.isEmpty(s.toString().trim())) {
					titleBar.setRightTvColor(-12961222);
					nickName=s.toString().trim();
				}else {
					titleBar.setRightTvColor(mThemeColor);
					nickName=s.toString().trim();
				}
			}
		});
		
	}

	public void onClick(View v) {
	
	}
	
	/**
	 * 解析修改昵称返回
	 * */
	private void parseNickNameResult(JSONObject jsonobj) {
		Message msg;
		// A null response is handled like a network failure, with no message text attached.
		if (jsonobj==null) {
			msg = Message.obtain();
			msg.what=CHANGE_NICKNAME_OTHER_ERROR;
			mHandler.sendMessage(msg);
			return;
		}
		
		// A missing resultCode becomes -1; unless that equals one of the constants below, it ends
		// in the final else branch as CHANGE_NICKNAME_ERROR.
		int resultCode = jsonobj.optInt("resultCode", -1);
		if (resultCode==AuthnConstants.CLIENT_CODE_RESPONSE_ISNULL||resultCode==AuthnConstants.CLIENT_CODE_RESPONSE_NO200||resultCode==AuthnConstants.CLIENT_CODE_RESPONSE_NO_RESULTCODE||resultCode==AuthnConstants.CLIENT_CODE_NETWORK_ERROR||resultCode==AuthnConstants.CLIENT_CODE_NETWORK_DISABLE) {
			msg = Message.obtain();
			msg.what=CHANGE_NICKNAME_OTHER_ERROR;
			// The handler's CHANGE_NICKNAME_OTHER_ERROR case ignores obj and shows its own fixed
			// dialog text.
			msg.obj=getResultErrorString(resultCode, jsonobj);
			mHandler.sendMessage(msg);
			return;
		}	
		//昵称修改成功
		if (resultCode==AuthnConstants.CLIENT_CODE_SUCCESS) {
			msg = Message.obtain();
			msg.what=CHANGE_NICKNAME_SUCCESS;
			mHandler.sendMessage(msg);
		}else {
			msg = Message.obtain();
			msg.what=CHANGE_NICKNAME_ERROR;
			// arg1 carries the raw code, but the handler reads only obj in this case.
			msg.arg1=resultCode;
			msg.obj=getResultErrorString(resultCode, jsonobj);
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * 根据返回码取错误描述
	 * @param resultCode
	 * @param jsonObject json result
	 * @return
	 */
	private String getResultErrorString(int resultCode , JSONObject jsonObject){
		String resultString = null;
		// The two nickname codes get fixed local texts; every other code falls back to the
		// server's resultString, and the result stays null only when the object is null.
		switch (resultCode) {
		case AuthnConstants.SERVER_CODE_NICKNAME_OTHER_ERROR:
			resultString = "昵称设置失败";
			break;
		case AuthnConstants.SERVER_CODE_NICKNAME_ILLEGAL:
			resultString = "昵称格式非法";
			break;
		default:
			if(jsonObject != null){
				resultString = jsonObject.optString("resultString");
			}
			break;
		}
		return resultString;
	}

	
	@Override
	protected View setContentView() {
		LinearLayout layoutRoot=new LinearLayout(mContext);
		layoutRoot.setBackgroundColor(Color.WHITE);
		layoutRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		layoutRoot.setOrientation(LinearLayout.VERTICAL);
		
		titleBar=new TitleBar(mContext);
		// Fixed height of 40dp, converted to pixels for the current screen density.
		LinearLayout.LayoutParams titleBarParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResUtil.dp2px(mContext, 40));
		titleBar.setLayoutParams(titleBarParams);
		titleBar.setTitle("修改昵称");
		titleBar.setTitleSize(18);
		titleBar.setRightTv("保存");
		titleBar.setUnderlineVisiable(true);
		
		
		nicknameEt=new ClearEditText(mContext, mThemeColor);
		LinearLayout.LayoutParams nicknameEtParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		nicknameEtParams.setMargins(ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), ResUtil.dp2px(mContext, 32), ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), 0);
		nicknameEt.setLayoutParams(nicknameEtParams);
		nicknameEt.setHint("请在此输入昵称");
		// Caps input at 16 chars, counted before the trimming done in afterTextChanged.
		nicknameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
		nicknameEt.setHintTextColor(Color.parseColor("#a4a4a4"));
		nicknameEt.setTextSize(15);
		
		TextView tipsTv=new TextView(mContext);
		LinearLayout.LayoutParams tipsTvParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tipsTvParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT), ResUtil.dp2px(mContext, MARGIN_TOP), ResUtil.dp2px(mContext, MARGIN_LEFT), 0);
		tipsTv.setLayoutParams(tipsTvParams);
		tipsTv.setTextSize(12);
		tipsTv.setPadding(0, 0, 0, 0);
		tipsTv.setText("设置后，其他人将看到您的昵称");
		tipsTv.setTextColor(-12961222);
		tipsTv.setGravity(Gravity.LEFT);
		// The vertical LinearLayout stacks these in insertion order: title bar, input field, then
		// the tip.
		layoutRoot.addView(titleBar);
		layoutRoot.addView(nicknameEt);
		layoutRoot.addView(tipsTv);
		layoutRoot.setFocusable(true);
		layoutRoot.setFocusableInTouchMode(true);
		return layoutRoot;
	}
}

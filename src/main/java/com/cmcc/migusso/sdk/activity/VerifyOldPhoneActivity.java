/*
 * Runs the first step of changing a bound phone number: the user proves they control the current
 * number before moving to the screen that binds a new one. The current number comes in through the
 * "msisdn" extra and is shown masked. Tapping the get-code button asks the auth helper for an SMS
 * code and, on success, starts a one-second timer that drives a 60-second countdown. Tapping OK
 * sends the code for checking. The helper callbacks and timer ticks only post messages to
 * mHandler, which does all view work on the main looper. setContentView must build the views
 * before initView and setListener use them.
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
 * 修改绑定手机，验证老手机号码界面
 */
public class VerifyOldPhoneActivity extends BaseActivity {

	private static final String TAG = "VerifyOldPhoneActivity";

    /**
     * Margin sizes in dp; each use goes through ResUtil.dp2px before it reaches the layout params.
     */
    private static final float MARGIN_LEFT = 17;
    private static final float EDIT_MARGIN_LEFT = 17;
    private static final float MARGIN_TOP = 5;

    /**
     * Ids given to the two buttons in setContentView and matched in onClick; they are compile-time
     * constants so that they can be used as switch cases.
     */
    private static final int getSmsCodeBtnId = 2131296294;
    private static final int okBtnId = 2131296295;
	
	/** 验证码不为空 **/
	private boolean validCodeNotEmpty = false;

	/** 填写新手机号码界面 **/
	private static final int START_BINDNEWPHONE = 100;
	
    /** 用于计时 **/
    private int LIFE_CIRCLE = 60;

    /** 当前剩余时间 **/
    private int CURRENT_LIFE = LIFE_CIRCLE;

    /** 用于计时 **/
    private Timer timer;

	/** 获取短信验证码返回成功 */
	private static final int GET_SMS_SUCCESS = 17;

	/** 获取短信验证码倒计时 */
	private static final int GET_SMS_TIMEOUT = 18;

	/** 获取短信错误 */
	private static final int GET_SMS_ERROR = 19;

	/** 验证成功 */
	private static final int VERRIFY_SUCCESS = 20;

	/** 验证过程其他错误 */
	private static final int VERRIFY_OTHER_ERROR = 21;

	/** 验证错误 */
	private static final int VERRIFY_ERROR = 22;

	private TitleBar titleBar;

	private TextView usernameTv;

	private ClearEditText validCodeEt;

	private CircleButton okBtn;

	/** 获取验证码 **/
	private StrokeCircleButton getValidCodeBtn;

	private TextView userNameErrorTv;

	private TextView validCodeErrorTv;

	private TextView messageErrorTv;

	private String mUserName;

	/** 旧手机号 */
	private String mOldPhoneNum;
	
	private String mValidCode;

	/** OpenAPI */
	private AuthnHelper mAuthnHelper;

	private String mAppid;
	private String mAppkey;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Cancels the countdown timer so that no further ticks are posted to mHandler after the screen
	 * is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
        if(timer != null){
        	timer.cancel();
        	timer = null;
        }
	}

	@Override
	protected void initParams() {
		
		// The app id is read first because loadUIPramasByAppid uses it before the theme colour is
		// decided.
		mAppid = MiguUI.getInstance().getAppid();
		
		loadUIPramasByAppid(mAppid);
		
		mAppkey = MiguUI.getInstance().getAppkey();
		
		mAuthnHelper = MiguUI.getInstance().getAuthnHelper();
		
		// A theme colour of 0 from MiguUI means none was set, so the colour from the base class is
		// kept; this must run before setContentView, which passes mThemeColor to the buttons and
		// the input field.
		if(isFree){
			mThemeColor = MiguUI.getInstance().getThemeColor() == 0 ? mThemeColor : MiguUI.getInstance().getThemeColor();
		}

		// May be null if the caller gave no extra; getSmsCode and vertifyOldPhone reject an empty
		// number before any request is sent.
		mOldPhoneNum = getIntent().getStringExtra("msisdn");
	}

	@Override
	protected void initView() {
		// Masks the digits at index 3 to 6, e.g. "13812345678" becomes "138****5678"; an end index
		// past the string is clamped, so "12345" becomes "123****".
		if(!TextUtils.isEmpty(mOldPhoneNum)){
			StringBuilder stringBuilder = new StringBuilder(mOldPhoneNum);
			stringBuilder.replace(3, 7, "****");
			usernameTv.setText(stringBuilder.toString());
		}
	}

	@Override
	protected void setListener() {
		
		titleBar.setLeftImageListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Keeps OK enabled only while the field has text; the full six-digit check happens in
		// vertifyOldPhone.
		validCodeEt.addTextChangedListener(new TextWatcher() {

    		public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
    		} 

    		public void onTextChanged(CharSequence s, int start, int before, int count) { 
    		 
    		} 

    		public void afterTextChanged(Editable s) { 
    			if (TextUtils.isEmpty(s.toString())) {
    				validCodeNotEmpty = false;
    			}
    			else{
    				validCodeNotEmpty = true;
    			}
    			
    			if(validCodeNotEmpty){
    				okBtn.setEnabled(true);
    				
    			}else{
    				okBtn.setEnabled(false);
    			}
    		} 
    	});
		
		getValidCodeBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 发送短信获取验证码
		case getSmsCodeBtnId:
			getSmsCode();
			break;

		// 确定,提交验证码
		case okBtnId:
			vertifyOldPhone();
			break;

		default:
			break;
		}
	}
	
    /**
     * Bound to the main looper so that messages from the auth callbacks and the timer thread can
     * safely update views.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			
			int what = msg.what;
			
			// Runs for every message, countdown ticks included, so the progress dialog shown by
			// vertifyOldPhone closes whatever the outcome.
			dismissProgressDialog();
			
			switch (what) {

			// 倒计时中
			case GET_SMS_SUCCESS:
				
				// The toast is shown only on the first tick, while the counter still equals the
				// full 60 seconds.
				if(CURRENT_LIFE == LIFE_CIRCLE){
					SimpleToast toast = new SimpleToast(mContext, "验证码已发送至您的手机，请注意查收");
	                toast.show(0, userNameErrorTv.getTop());
				}
                
                // The label shows the value before the decrement, so it counts 60 down to 1; once
                // the counter reaches 0 the timer posts GET_SMS_TIMEOUT instead.
                getValidCodeBtn.setText(CURRENT_LIFE + "秒后重新获取");
                CURRENT_LIFE--;
                getValidCodeBtn.setEnabled(false);
				break;

			// 倒计时结束
			case GET_SMS_TIMEOUT:
				// Stops the timer and restores the counter and label so that a new code can be
				// requested.
				if(timer != null){
					timer.cancel();
					timer = null;
				}
                CURRENT_LIFE = LIFE_CIRCLE;
                getValidCodeBtn.setText("获取验证码");
                getValidCodeBtn.setEnabled(true);
				break;
				
			case GET_SMS_ERROR:

				// A null response posts no arg1, so it falls to the default case of
				// setSmartErrorMessage and shows in messageErrorTv.
				if (msg.obj != null) {
					setSmartErrorMessage(msg.arg1, msg.obj.toString());
				}
				break;
				
			// 校验旧手机号, 跳转到绑定新手机界面
			case VERRIFY_SUCCESS:
				
				// The old number goes to the next screen as "oldmsisdn"; that screen's result
				// comes back through onActivityResult under START_BINDNEWPHONE.
				Intent intent = new Intent();
				intent.setClass(VerifyOldPhoneActivity.this, BindNewPhoneActivity.class);
				intent.putExtra("oldmsisdn", mOldPhoneNum);
				startActivityForResult(intent, START_BINDNEWPHONE);
				break;
				
			case VERRIFY_OTHER_ERROR:
			case VERRIFY_ERROR:

				// The VERRIFY_OTHER_ERROR message for a null response carries no text, so nothing
				// is shown apart from the progress dialog closing.
				if (msg != null && msg.obj != null) {
					setSmartErrorMessage(msg.arg1, msg.obj.toString());
				}

				break;

			default:
				break;
			}
		}
    };
    
	/**
	 * 获取短信验证码
	 * */
	private void getSmsCode() {
		
		// Passing null clears all three error views without showing a new message.
		setErrorMessage(null, "");
		
		if (EncUtil.isEmpty(mOldPhoneNum)) {
			setErrorMessage(userNameErrorTv, "原手机号码格式不正确");
			return;
		}

		if (!EncUtil.isRightPhoneNum(mOldPhoneNum)) {
			setErrorMessage(userNameErrorTv, "原手机号码格式不正确");
			return;
		}
		
		// With no auth helper the request is dropped without any message to the user.
		if(mAuthnHelper == null){
			return;
		}
		
		// Neither branch of the callback touches views; failures and countdown ticks are all
		// posted to mHandler.
		mAuthnHelper.getSmsCode(mAppid, mAppkey, mOldPhoneNum, SsoSdkConstants.BUSI_TYPE_VERRIFY_OLDPHONE, new TokenListener() {

					@Override
					public void onGetTokenComplete(JSONObject jsonobj) {
						
						if (jsonobj == null) {
							Message msg = Message.obtain();
							msg.what = GET_SMS_ERROR;
							msg.obj = new String("获取短信验证码失败");
							mHandler.sendMessage(msg);
							return;
						}
						
						// 获取本次返回数据编码
						int resultCode = jsonobj.optInt("resultCode", -1);
						
						if (resultCode != AuthnConstants.CLIENT_CODE_SUCCESS) {
							
							Message msg = Message.obtain();
							msg.what = GET_SMS_ERROR;
							msg.arg1 = resultCode;
							
							msg.obj = getResultErrorString(resultCode, jsonobj);
							
							mHandler.sendMessage(msg);
							
			                return;
						}
						
						// 发送成功，开始倒计时
	                    if (timer != null) {
	                        timer.cancel();
	                    }
	                    // A daemon timer with a zero delay and a 1000 ms period, so the first tick
	                    // is posted at once and then one each second.
	                    timer = new Timer(true);
	                    timer.schedule(new TimerTask() {
	                        @Override
	                        public void run() { 
	                            if (CURRENT_LIFE > 0) { 
	                            	mHandler.sendEmptyMessage(GET_SMS_SUCCESS);
	                            } 
	                            else{
	                            	mHandler.sendEmptyMessage(GET_SMS_TIMEOUT);
	                            }
	                        }
	                    }, 0, 1000); 
	                    
					}

		});
	}

	/**
	 * Checks the stored number and the typed code, then sends both to the auth helper; the result
	 * goes through parseVerifyOldPhoneResult.
	 */
	private void vertifyOldPhone(){
		
		setErrorMessage(null, "");
		
		mValidCode = validCodeEt.getText().toString();
		
		if (EncUtil.isEmpty(mOldPhoneNum)) {
			setErrorMessage(userNameErrorTv, "原手机号码格式不正确");
			return;
		}

		if (!EncUtil.isRightPhoneNum(mOldPhoneNum)) {
			setErrorMessage(userNameErrorTv, "原手机号码格式不正确");
			return;
		}
		
		if (TextUtils.isEmpty(mValidCode)) {
			setErrorMessage(validCodeErrorTv, "请输入正确的短信验证码");
			return;
		}
		
		// The input filter caps entry at six digits, so together with this check only a code of
		// exactly six characters is sent.
		if(!TextUtils.isEmpty(mValidCode) && mValidCode.length() < 6){
			setErrorMessage(validCodeErrorTv, "请输入正确的短信验证码");
			validCodeEt.requestFocus();
			return;
		}
		
		if(mAuthnHelper == null){
			return;
		}
		
		// mHandler dismisses this dialog when any result message arrives.
		showProgressDialog();
		
		mAuthnHelper.verifyOldPhone(mAppid, mAppkey, mOldPhoneNum, mValidCode, new TokenListener() {

			@Override
			public void onGetTokenComplete(JSONObject jsonobj) {
				parseVerifyOldPhoneResult(jsonobj);
				
			}

		});
	}

	/**
	 * Turns the verification response into one of three handler messages: success, a server-side
	 * error carrying its code in arg1, or a client-side or network failure with no code.
	 */
	private void parseVerifyOldPhoneResult(JSONObject jsonobj){
		
		if (jsonobj == null) {
			Message msg = Message.obtain();
			msg.what = VERRIFY_OTHER_ERROR;
			mHandler.sendMessage(msg);
			return;
		}
		
		int resultCode = jsonobj.optInt("resultCode", -1);
		
		// Any code other than success or the four client-side response and network codes is
		// treated as a server error, and its code is kept for setSmartErrorMessage.
		if (resultCode != AuthnConstants.CLIENT_CODE_SUCCESS && resultCode != AuthnConstants.CLIENT_CODE_RESPONSE_ISNULL &&
				resultCode != AuthnConstants.CLIENT_CODE_RESPONSE_NO200 && resultCode != AuthnConstants.CLIENT_CODE_RESPONSE_NO_RESULTCODE &&
				resultCode != AuthnConstants.CLIENT_CODE_NETWORK_ERROR) {
			
			Message msg = Message.obtain();
			msg.what = VERRIFY_ERROR;
			msg.arg1 = resultCode;
			
			msg.obj = getResultErrorString(resultCode, jsonobj);
			
			mHandler.sendMessage(msg);
            return;
		}
		
		// These client-side failures leave arg1 at 0, so their text always lands in the general
		// messageErrorTv.
		if(resultCode == AuthnConstants.CLIENT_CODE_RESPONSE_ISNULL || resultCode == AuthnConstants.CLIENT_CODE_RESPONSE_NO200 ||
				resultCode == AuthnConstants.CLIENT_CODE_RESPONSE_NO_RESULTCODE || resultCode == AuthnConstants.CLIENT_CODE_NETWORK_ERROR){
			
			Message msg = Message.obtain();
			msg.what = VERRIFY_OTHER_ERROR;
			
			msg.obj = getResultErrorString(resultCode, jsonobj);
			
			mHandler.sendMessage(msg);
            return;
		}

		Message msg = Message.obtain();
		msg.what = VERRIFY_SUCCESS;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Known server codes map to fixed text; any other code uses the server's "resultString", which
	 * is an empty string if absent. The result is null only when the code is unmapped and the JSON
	 * is null.
	 */
	private String getResultErrorString(int resultCode, JSONObject jsonObject){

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

		default:
			if (jsonObject != null) {
				resultString = jsonObject.optString("resultString");
			}
			break;
		}
		
		return resultString;
	}

	/**
	 * 错误信息分类显示
	 *
	 * @param errorCode
	 * @param message
	 */
	private void setSmartErrorMessage(int errorCode, String message) {
		// Shows the message beside the field it concerns: number errors under the number, code
		// errors under the input field, and everything else, including code 0, in the general
		// area.
		switch (errorCode) {
		// 手机号码未注册
		case AuthnConstants.SERVER_CODE_USER_NO_EXIST:
			setErrorMessage(userNameErrorTv, message);
			break;
		// 手机号码格式错误
		case AuthnConstants.SERVER_CODE_ERROR_USERNAME:
			setErrorMessage(userNameErrorTv, message);
			break;

		// 验证码错误
		case AuthnConstants.SERVER_CODE_SMS_PASSWORD_ERROR:
		case AuthnConstants.SERVER_CODE_SMS_PASSWORD_EXPIRE_ERROR:
			setErrorMessage(validCodeErrorTv, message);
			break;

		default:
			setErrorMessage(messageErrorTv, message);
			break;
		}
	}
	
	/**
	 * 处理被拉起的Activity返回的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a RESULT_OK from the bind screen is handled; other results leave this screen open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case START_BINDNEWPHONE:
				// 从绑定新手机界面结果中获取新手机号码
				if (!isFinishing()) {
					String bindNewPhoneNum = "";
					if (data != null) {
						bindNewPhoneNum = data.getStringExtra("newbindphone");
					}

					// Only a new number that passes the format check is passed back to the caller;
					// otherwise the screen still closes, with the default cancelled result.
					if (!TextUtils.isEmpty(bindNewPhoneNum)) {
						if (EncUtil.isRightPhoneNum(bindNewPhoneNum)) {

							Intent intent = new Intent();
							intent.putExtra("newbindphone", bindNewPhoneNum);
							setResult(RESULT_OK, intent);
						}
					}

					// 结束当前界面
					finish();
				}
				
				break;

			default:
				break;
			}
		}

		// Called for every result, handled or not.
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * 设置错误信息显示
	 *
	 * @param errortTv
	 * @param content
	 */
	private void setErrorMessage(TextView errortTv, String content) {
		// All three error views are cleared first, so at most one error is shown at a time.
		messageErrorTv.setText("");
		userNameErrorTv.setText("");
		validCodeErrorTv.setText("");

		if (errortTv != null) {
			errortTv.setText(content);
		}
	}

	/**
	 * Builds the whole layout in code and assigns every view field that the other methods use; it
	 * reads mThemeColor, so the theme colour must already be set when it runs.
	 */
	@Override
	protected View setContentView() {
		// 设置最外面一层的布局LinearLayout
		LinearLayout layoutRoot = new LinearLayout(mContext);
		
		layoutRoot.setBackgroundColor(Color.WHITE);
		layoutRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		layoutRoot.setOrientation(LinearLayout.VERTICAL);

		titleBar = new TitleBar(mContext);
		LinearLayout.LayoutParams titleBarParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ResUtil.dp2px(mContext, 40));
		titleBar.setLayoutParams(titleBarParams);
		
		titleBar.setTitleSize(18);
		titleBar.setTitle("修改绑定手机");
		titleBar.setUnderlineVisiable(true);
		
		TextView reminderTv = new TextView(mContext);
		LinearLayout.LayoutParams reminderTvParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		// The top margin is MARGIN_LEFT - 2, i.e. 15 dp.
		reminderTvParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT), ResUtil.dp2px(mContext, MARGIN_LEFT - 2), 0, 0);
		reminderTv.setLayoutParams(reminderTvParams);

		reminderTv.setText("请先验证您当前绑定的手机号码");
		reminderTv.setTextSize(14);
		reminderTv.setTextColor(0xFF727272);
		
		
		RelativeLayout smsCodeRL = new RelativeLayout(mContext);
		LinearLayout.LayoutParams smsCodeRLParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ResUtil.dp2px(mContext, 34));
		smsCodeRLParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT), ResUtil.dp2px(mContext, 20), ResUtil.dp2px(mContext, MARGIN_LEFT), 0);
		smsCodeRL.setLayoutParams(smsCodeRLParams);
		
		usernameTv = new TextView(mContext);
		RelativeLayout.LayoutParams userParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		userParams.addRule(RelativeLayout.CENTER_VERTICAL);
		
		usernameTv.setLayoutParams(userParams);
		usernameTv.setText("");
		usernameTv.setTextSize(15);
		
		// 获取验证码按钮
		getValidCodeBtn = new StrokeCircleButton(mContext, mThemeColor);
		getValidCodeBtn.setId(getSmsCodeBtnId);
		RelativeLayout.LayoutParams getSmsCodeBtnParams = new RelativeLayout.LayoutParams(
				ResUtil.dp2px(mContext, 150),
				ResUtil.dp2px(mContext, 34));

		getSmsCodeBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
		getSmsCodeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		getValidCodeBtn.setLayoutParams(getSmsCodeBtnParams);
		getValidCodeBtn.setText("获取验证码");
		getValidCodeBtn.setGravity(Gravity.CENTER);
		getValidCodeBtn.setTextSize(15);
		
		smsCodeRL.addView(usernameTv);
		smsCodeRL.addView(getValidCodeBtn);
		
		userNameErrorTv = new TextView(mContext);
		LinearLayout.LayoutParams userNameErrorTvParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		userNameErrorTvParams.setMargins(ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), ResUtil.dp2px(mContext, 2), 0, 0);
		
		userNameErrorTv.setLayoutParams(userNameErrorTvParams);
		userNameErrorTv.setTextSize(12);
		userNameErrorTv.setTextColor(Color.RED);
		userNameErrorTv.setVisibility(View.VISIBLE);
		
		// 手机验证码输入框
		validCodeEt = new ClearEditText(mContext, mThemeColor);

		LinearLayout.LayoutParams smsCodeEtParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		smsCodeEtParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT), ResUtil.dp2px(mContext, 10), ResUtil.dp2px(mContext, MARGIN_LEFT), 0);

		validCodeEt.setLayoutParams(smsCodeEtParams);
		validCodeEt.setHint("请输入验证码");
		
		validCodeEt.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Caps the code at six digits; this pairs with the length check in vertifyOldPhone.
		validCodeEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		
		validCodeEt.setHintTextColor(Color.parseColor("#a4a4a4"));
		
		validCodeEt.setTextSize(15);
		
		validCodeErrorTv = new TextView(mContext);
		LinearLayout.LayoutParams smsCodeErrorParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		smsCodeErrorParams.setMargins(ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), 0, 0, 0);
		
		validCodeErrorTv.setLayoutParams(smsCodeErrorParams);
		validCodeErrorTv.setTextSize(12);
		validCodeErrorTv.setTextColor(Color.RED);
		validCodeErrorTv.setVisibility(View.VISIBLE);
		
		messageErrorTv = new TextView(mContext);
		LinearLayout.LayoutParams messageTvParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		messageTvParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT), ResUtil.dp2px(mContext, 35), ResUtil.dp2px(mContext, MARGIN_LEFT), 0);
		
		messageErrorTv.setLayoutParams(messageTvParams);
		messageErrorTv.setTextSize(12);
		messageErrorTv.setTextColor(Color.RED);
		messageErrorTv.setGravity(Gravity.CENTER);
		
		
		// 底部确定按钮
		okBtn = new CircleButton(mContext, mThemeColor);
		
		okBtn.setId(okBtnId);

		LinearLayout.LayoutParams okBtnParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ResUtil.dp2px(mContext, 45));

		okBtnParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT), 0, ResUtil.dp2px(mContext, MARGIN_LEFT), 0);
		okBtn.setLayoutParams(okBtnParams);
		okBtn.setTextSize(18);
		// Starts disabled because the code field is empty; the TextWatcher enables it once text is
		// entered.
		okBtn.setEnabled(false);
		okBtn.setText("确定");
		
		// The order of the addView calls sets the top-to-bottom order on screen.
		layoutRoot.addView(titleBar);
		layoutRoot.addView(reminderTv);
		layoutRoot.addView(smsCodeRL);
		layoutRoot.addView(userNameErrorTv);
		layoutRoot.addView(validCodeEt);
		layoutRoot.addView(validCodeErrorTv);
		layoutRoot.addView(messageErrorTv);
		layoutRoot.addView(okBtn);
		
        // A focusable root can take focus in touch mode instead of the input field.
        layoutRoot.setFocusable(true);
        layoutRoot.setFocusableInTouchMode(true);

		return layoutRoot;
	}

}

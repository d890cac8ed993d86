/*
 * Builds a screen where the user types a new login password twice and sends it through
 * AuthnHelper.changePassword, then reports the outcome. setContentView creates every view in code,
 * setListener wires them, and initParams reads the appid, appkey, helper and theme color from the
 * MiguUI singleton and the user name from the launching Intent. Text watchers keep the OK button
 * enabled only while both fields hold text, and they show a strength label for the new password.
 * doChangePwd checks the input locally before sending. The callback passes the result to
 * parseChangePwdResult, which sorts it and posts a message to mHandler, so every UI update after
 * the request runs on the main looper.
 */
package com.cmcc.migusso.sdk.activity;

import android.content.Intent;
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
import android.view.ViewGroup.LayoutParams;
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

/**
 * 设置密码页面
 * 
 */
public class SetPasswordActivity extends BaseActivity {
	
    private static final String TAG = SetPasswordActivity.class.getSimpleName();

    /** 默认的左右外边距dp */
    private static final float MARGIN_LEFT = 17f;
    /**
     * Used only as the left margin of newPwdErrorTv. The other views use MARGIN_LEFT, which has
     * the same 17dp value.
     */
    private static final float EDIT_MARGIN_LEFT = 17f;
    /** View距离上边或者标题的上边距 */
    private static final float MARGIN_TOP = 5f;

    /** 点击事件的id */
    private static final int getSmsCodeBtnId = R.id.base_layout_set_password_getsmscode_id;
    /**
     * Given to okBtn through setId in setContentView. Clicks are still handled by the listener set
     * in setListener, not by matching this id.
     */
    private static final int okBtnId = R.id.base_layout_set_password_ok_id;
    /** 异步操作的状态码 */
    private static final int CHANGE_PWD_SUCCESS = 17;
    /**
     * These are the what values of messages posted to mHandler. CHANGE_PWD_ERROR also carries the
     * server result code in arg1 and the display text in obj.
     */
    private static final int CHANGE_PWD_ERROR = 18;
    private static final int CHANGE_PWD_OTHER_ERROR = 19;

    private TitleBar titleBar;
    private ClearEditText newPwdEt;
    private ClearEditText rePwdEt;
    private CircleButton okBtn;
    private TextView newPwdErrorTv;
    private TextView rePwdErrorTv;
    private TextView messageErrorTv;

    private ScrollView scrollContent;

    /**
     * Kept up to date by the two TextWatchers. The OK button is enabled only while both flags are
     * true, so an empty field disables it.
     */
    private boolean newPwdNotEmpty = false;
    private boolean rePwdNotEmpty = false;

    /**
     * Copied from the edit texts at the start of doChangePwd, so validation and the request both
     * use the same text.
     */
    private String newPwdString;
    private String rePwdString;

    /** appid */
    private String mAppid;

    /** appkey */
    private String mAppkey;

    /** 用户名 */
    private String mUsername;
    
    /** SDK核心的管理类 */
    private AuthnHelper mAuthnHelper;

    @Override
    protected void initParams() {
        // mAppid is read first because loadUIPramasByAppid receives it.
        mAppid = MiguUI.getInstance().getAppid();
        loadUIPramasByAppid(mAppid);
        mAppkey = MiguUI.getInstance().getAppkey();
        mAuthnHelper = MiguUI.getInstance().getAuthnHelper();
        // When isFree is set, a non-zero theme color from MiguUI replaces mThemeColor, and zero
        // keeps the current value. setContentView passes mThemeColor to the edit texts and the
        // button, so this value only reaches them if this method has already run.
        if (isFree) {
            mThemeColor = MiguUI.getInstance().getThemeColor() == 0 ? mThemeColor : MiguUI.getInstance().getThemeColor();
        }
        // This may be null if the Intent has no "userName" extra. doChangePwd then passes
        // validation but sends no request.
        mUsername = getIntent().getStringExtra("userName");
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setListener() {
        titleBar.setLeftImageListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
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
                // This watcher runs after every edit of the new password. It recomputes the button
                // state from both flags before it updates the hint text below the field.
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
                // The checks run in order. If EncUtil.isCN returns true, the red format hint is
                // shown. Otherwise text shorter than 6 characters (for example "abc12") clears the
                // hint. Otherwise checkPwdStrengh's 0, 1 or 2 picks a black weak, medium or strong
                // label. Any other result leaves the previous text as it was.
                if (EncUtil.isCN(s.toString())) {
                    setErrorMessage(newPwdErrorTv, "请输入6-16位数字、字母和特殊字符");
                } else if (s.toString().length() < 6) {
                    newPwdErrorTv.setText("");
                    newPwdErrorTv.setTextColor(Color.RED);
                } else {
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
        rePwdEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This watcher only updates the button state. Whether the two entries match is
                // checked later, in doChangePwd.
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
        // Touching the confirm field while the new password has fewer than 6 characters shows the
        // format hint under the new password field. Returning false lets the touch still reach the
        // edit text, so it takes focus and places the cursor as usual.
        rePwdEt.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (newPwdEt.getText().toString().length() < 6) {
                    setErrorMessage(newPwdErrorTv, "请输入6-16位数字、字母和特殊字符");
                }
                return false;
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doChangePwd();
			}
		});
    }

    public void onClick(View v) {

    }

    /**
     * Checks run in order and stop at the first failure, which shows one message and moves focus.
     * An empty or badly formed new password fails first, then an empty confirmation, then a
     * mismatch. For example, "abc12345" and "abc1234" pass the first two checks and show the
     * mismatch message under rePwdErrorTv. Once all checks pass, setErrorMessage(null, "") clears
     * every message before the request is sent.
     */
    private void doChangePwd() {
        newPwdString = newPwdEt.getText().toString();
        rePwdString = rePwdEt.getText().toString();
        if (TextUtils.isEmpty(newPwdString)) {
            setErrorMessage(newPwdErrorTv, "请输入6-16位数字、字母和特殊字符");
            newPwdEt.requestFocus();
            return;
        } else if (!EncUtil.isRightPwd(newPwdString)) {
            setErrorMessage(newPwdErrorTv, "请输入6-16位数字、字母和特殊字符");
            newPwdEt.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(rePwdString)) {
            setErrorMessage(rePwdErrorTv, "您两次输入的密码不一致");
            rePwdEt.requestFocus();
            return;
        } else if (!newPwdString.equals(rePwdString)) {
            setErrorMessage(rePwdErrorTv, "您两次输入的密码不一致");
            newPwdEt.requestFocus();
            return;
        }
        setErrorMessage(null, "");
        // The request goes out only when a helper exists and a user name came with the Intent.
        // Otherwise the click does nothing visible beyond clearing the messages.
        if(mAuthnHelper != null && !TextUtils.isEmpty(mUsername)) {
        	mAuthnHelper.changePassword(mAppid, mAppkey, mUsername, null, newPwdString, new TokenListener() {
        		
        		@Override
        		public void onGetTokenComplete(JSONObject jsonobj) {
        			parseChangePwdResult(jsonobj);
        		}
        	});
        }
    }

    /**
     * The handler is bound to the main looper, so the view and dialog updates below run on the UI
     * thread, whatever thread delivers the TokenListener callback.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            dismissProgressDialog();
            switch (msg.what) {
            // On success the result is set to RESULT_OK with settedPwd=true, and a reminder dialog
            // is shown. The activity is not finished here.
            case CHANGE_PWD_SUCCESS:
                Intent intent = new Intent();
                intent.putExtra("settedPwd", true);
                setResult(RESULT_OK, intent);
                new CommonReminderDialog(mContext, "密码设置成功", "下次请使用新密码登录").show();
                break;
            // Server-side failures reach setSmartErrorMessage, which picks the view using the
            // result code in arg1. The branch does nothing when obj is null.
            case CHANGE_PWD_ERROR:
                if (msg.obj != null) {
                    setSmartErrorMessage(msg.arg1, msg.obj.toString());
                }
                break;
            // A null response or a client/network failure code ends here. The fixed "network busy"
            // dialog is shown, and any text put in obj is not used.
            case CHANGE_PWD_OTHER_ERROR:
                setResult(RESULT_OK);
                new CommonReminderDialog(mContext, "密码设置失败", "网络忙，请稍后再试~").show();
                break;
            default:
                break;
            }
        }
    };

    private void parseChangePwdResult(JSONObject jsonobj) {
        int resultCode;

        if (jsonobj == null) {
            Message msg = Message.obtain();
            msg.what = CHANGE_PWD_OTHER_ERROR;
            mHandler.sendMessage(msg);
            return;
        }
        // A response with no resultCode field gives -1. It then falls through to the
        // CHANGE_PWD_ERROR branch, unless -1 equals one of the constants checked below.
        resultCode = jsonobj.optInt("resultCode", -1);
        // The four client-side codes count as transport failures and go to the generic dialog. Any
        // other code that is not CLIENT_CODE_SUCCESS is treated as a server rejection, and its
        // code and text are posted for inline display.
        if (resultCode == AuthnConstants.CLIENT_CODE_RESPONSE_ISNULL || resultCode == AuthnConstants.CLIENT_CODE_RESPONSE_NO200 || resultCode == AuthnConstants.CLIENT_CODE_RESPONSE_NO_RESULTCODE || resultCode == AuthnConstants.CLIENT_CODE_NETWORK_ERROR) {
            Message msg = Message.obtain();
            msg.what = CHANGE_PWD_OTHER_ERROR;
            msg.obj = getResultErrorString(resultCode, jsonobj);
            mHandler.sendMessage(msg);
        } else if (resultCode != AuthnConstants.CLIENT_CODE_SUCCESS) {
            Message msg = Message.obtain();
            msg.what = CHANGE_PWD_ERROR;
            msg.arg1= resultCode;
            msg.obj = getResultErrorString(resultCode, jsonobj);
            mHandler.sendMessage(msg);
        } else {// 成功
            Message msg = Message.obtain();
            msg.what = CHANGE_PWD_SUCCESS;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Four known server codes map to fixed Chinese messages. Any other code uses the response's
     * resultString field, and JSONObject.optString gives an empty string when that field is
     * missing.
     */
    private String getResultErrorString(int resultCode, JSONObject jsonObject) {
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
            resultString = "请输入6至16位的数字、字母或字符";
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
     * The password-too-simple and password-format codes put the message under the new password
     * field. Every other code uses the centered messageErrorTv, placed above the OK button.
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
            break;
        }
    }

    /**
     * Every message view is cleared, and the two field views are reset to red first. This is
     * needed because the strength labels switch newPwdErrorTv to black, and without the reset a
     * later error would appear in black. A null textView just clears everything.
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

    @Override
    protected View setContentView() {
        LinearLayout layoutRoot = new LinearLayout(mContext);
        layoutRoot.setBackgroundColor(Color.WHITE);
        layoutRoot.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        layoutRoot.setOrientation(LinearLayout.VERTICAL);

        //标题
        titleBar = new TitleBar(mContext);
        LinearLayout.LayoutParams titleBarParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                ResUtil.dp2px(mContext, 40.0f));
        titleBar.setLayoutParams(titleBarParams);
        titleBar.setTitle("设置登录密码");
        titleBar.setTitleSize(18);
        titleBar.setUnderlineVisiable(true);
        
        //ScrollView
        scrollContent = new ScrollView(mContext);
        LinearLayout.LayoutParams scrollPramas = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        scrollContent.setLayoutParams(scrollPramas);
        scrollContent.setVerticalScrollBarEnabled(false);
        
        //LinearLayout
        LinearLayout layoutContent = new LinearLayout(mContext);
        layoutContent.setBackgroundColor(Color.WHITE);
        layoutContent.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        layoutContent.setOrientation(LinearLayout.VERTICAL);
        
        // 新密码编辑框
        newPwdEt = new ClearEditText(mContext, mThemeColor);
        LinearLayout.LayoutParams newPwdEtParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The top margin is MARGIN_TOP + 18 = 23dp, which keeps the first field clear of the title
        // bar's underline.
        newPwdEtParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT), ResUtil.dp2px(mContext, MARGIN_TOP + 18), ResUtil.dp2px(mContext, MARGIN_LEFT), 0);
        newPwdEt.setLayoutParams(newPwdEtParams);
        newPwdEt.setHint("请输入6~16位数字、字母和特殊字符组合");
        // The LengthFilter stops input at 16 characters, the upper bound named in the hints. The
        // lower bound of 6 is checked only in code.
        newPwdEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
        newPwdEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        newPwdEt.setHintTextColor(Color.parseColor("#a4a4a4"));
        newPwdEt.setTextSize(15.0f);
        
        // 新密码提示框
        newPwdErrorTv = new TextView(mContext);
        LinearLayout.LayoutParams newPwdErrorTvParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        newPwdErrorTvParams.setMargins(ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), 0, 0, 0);
        newPwdErrorTv.setLayoutParams(newPwdErrorTvParams);
        newPwdErrorTv.setTextSize(12.0f);
        newPwdErrorTv.setTextColor(Color.RED);
        newPwdErrorTv.setVisibility(View.VISIBLE);
        
        //再次输入新密码
        rePwdEt = new ClearEditText(mContext, mThemeColor);
        LinearLayout.LayoutParams rePwdEtParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The top margin is MARGIN_TOP + 2 = 7dp, so the confirm field sits just below the new
        // password hint line.
        rePwdEtParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT), ResUtil.dp2px(mContext, MARGIN_TOP + 2), ResUtil.dp2px(mContext, MARGIN_LEFT), 0);
        rePwdEt.setLayoutParams(rePwdEtParams);
        rePwdEt.setHint("请再次输入密码");
        rePwdEt.setHintTextColor(Color.parseColor("#a4a4a4"));
        rePwdEt.setTextSize(15.0f);
        rePwdEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
        rePwdEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        
        // 两次输入密码不同时提示框
        rePwdErrorTv = new TextView(mContext);
        LinearLayout.LayoutParams rePwdErrorTvParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rePwdErrorTvParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT), 0, 0, 0);
        rePwdErrorTv.setLayoutParams(rePwdErrorTvParams);
        rePwdErrorTv.setTextSize(12.0f);
        rePwdErrorTv.setTextColor(Color.RED);
        rePwdErrorTv.setVisibility(View.VISIBLE);
        
        // 错误提示的view
        messageErrorTv = new TextView(mContext);
        LinearLayout.LayoutParams messageErrTvParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The top margin is MARGIN_TOP + 75 = 80dp, which leaves a gap between the confirm field's
        // hint and the general message and the button.
        messageErrTvParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT), ResUtil.dp2px(mContext, MARGIN_TOP + 75), ResUtil.dp2px(mContext, MARGIN_LEFT), 0);
        messageErrorTv.setLayoutParams(messageErrTvParams);
        messageErrorTv.setTextSize(12.0f);
        messageErrorTv.setGravity(Gravity.CENTER);
        messageErrorTv.setTextColor(Color.RED);
        messageErrorTv.setVisibility(View.VISIBLE);
        
        // 确定按钮
        okBtn = new CircleButton(mContext, mThemeColor);
        okBtn.setId(okBtnId);
        LinearLayout.LayoutParams okBtnParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                ResUtil.dp2px(mContext, 45.0f));
        // Side margins of MARGIN_LEFT, so the button lines up with the fields.
        okBtnParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT), 0, ResUtil.dp2px(mContext, MARGIN_LEFT), 0);
        okBtn.setLayoutParams(okBtnParams);
        okBtn.setText("确定");
        okBtn.setTextSize(18.0f);
        // The button starts disabled and is enabled only by the TextWatchers, once both fields
        // contain text.
        okBtn.setEnabled(false);
        
        layoutContent.addView(newPwdEt);
        layoutContent.addView(newPwdErrorTv);
        layoutContent.addView(rePwdEt);
        layoutContent.addView(rePwdErrorTv);
        layoutContent.addView(messageErrorTv);
        layoutContent.addView(okBtn);
        
        // The content container is made focusable, including in touch mode, so it can hold focus
        // itself instead of either edit text.
        layoutContent.setFocusable(true);
		layoutContent.setFocusableInTouchMode(true);
		
		scrollContent.addView(layoutContent);
        
        layoutRoot.addView(titleBar);
        layoutRoot.addView(scrollContent);
        
        return layoutRoot;
    }
}

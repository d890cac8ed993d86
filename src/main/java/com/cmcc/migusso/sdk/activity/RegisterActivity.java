/*
 * Builds a phone-number registration form in code, asks the server for a registration SMS code,
 * registers the account and then logs the new user in with the same number and password. Input is
 * checked locally first. Each network call goes through the shared AuthnHelper with a
 * TokenListener callback, and each callback result becomes a Message for mHandler, which runs on
 * the main looper so results reach the views on the UI thread. The chain is getSmsCode, then
 * registerUser, whose success message triggers onLogin, whose token is checked on a worker thread
 * by parseResponseFromGetToken before LOGIN_SUCCEED sets RESULT_OK and finishes. A Timer drives
 * the resend countdown through the same handler.
 */
package com.cmcc.migusso.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cmcc.migusso.auth.AuthnConstants;
import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.common.MiguUI;
import com.cmcc.migusso.sdk.common.TokenProcess;
import com.cmcc.migusso.utils.EncUtil;
import com.cmcc.migusso.utils.LogUtil;
import com.cmcc.migusso.sdk.util.ResUtil;
import com.cmcc.migusso.sdk.util.SsoSdkConstants;
import com.cmcc.migusso.sdk.view.CircleButton;
import com.cmcc.migusso.sdk.view.CustomEditText;
import com.cmcc.migusso.sdk.view.TitleBar;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
    private static final String TAG = "RegisterActivity";
    private TitleBar titleBar;
    /**
     * Sizes are in dp and are converted with ResUtil.dp2px when the layout is built. MARGIN_TOP is
     * also offset per row: +7 gives 12 dp above the password field, and -4 gives 1 dp above the OK
     * button.
     */
    private static final float MARGIN_LEFT = 17f;
    private static final float EDIT_MARGIN_LEFT = 17f;
    private static final float HEIGHT_SENDSMS_BTN = 33f;
    private static final float MARGIN_TOP = 5f;

    private static final String USER_TIPS = "您正在注册咪咕账号，注册成功后可以登录所有咪咕业务，包括咪咕音乐、动漫、阅读、游戏、视频。";

    /**
     * These ids are set on the three clickable views so that onClick can tell them apart in one
     * switch, which needs constant case labels.
     */
    private static final int getSmsCodeBtnId = R.id.mg_sso_activity_register_id_get_code_btn;
    private static final int okBtnId = R.id.mg_sso_activity_register_id_ok_btn;
    private static final int userProtocolTvId = R.id.mg_sso_activity_register_id_protocol;

    /**
     * Views are kept as fields because validation, setErrorMessage and the handler read or change
     * them after setContentView returns.
     */
    private CustomEditText userNameEdt;
    private TextView userNameErrorTv;
    private TextView validCodeErrorTv;
    private TextView newPwdErrorTv;
    private TextView rePwdErrorTv;
    private TextView messageErrorTv;
    private CustomEditText validCodeEdt;
    private CustomEditText newPwdEdt;
    private CustomEditText rePwdEdt;
    private CircleButton getValidCodeBtn;
    private CircleButton okBtn;
    private TextView userProtocolTv;

    /**
     * mUsername and mNewPassword are filled from the fields when OK is pressed, and onLogin reuses
     * them after registration, so login uses exactly what was submitted.
     */
    private String mAppid;
    private String mAppkey;
    private String mUsername;
    private String mValidCode;
    private String mNewPassword;
    private String mRePassword;

    /**
     * CURRENT_LIFE is the number shown on the send button. Each GET_SMS_SUCCESS message lowers it
     * by one, and GET_SMS_TIMEOUT puts it back to LIFE_CIRCLE. timer is null when no countdown is
     * running.
     */
    private int LIFE_CIRCLE = 60;
    private int CURRENT_LIFE = LIFE_CIRCLE;
    private Timer timer;

    /**
     * These are the message codes for mHandler, and each maps to one branch of handleMessage.
     */
    private static final int GET_SMS_SUCCESS = 17;
    private static final int GET_SMS_TIMEOUT = 18;
    private static final int GET_SMS_ERROR = 19;
    private static final int REGISTER_ERROR = 20;
    private static final int REGISTER_SUCCESS = 21;
    private static final int LOGIN_ERROR = 22;
    private static final int LOGIN_SUCCEED = 23;

    /**
     * These helpers come from the MiguUI singleton. getSmsCode, registerUser, onLogin and the
     * login worker thread all return early when the helper they need is null.
     */
    private AuthnHelper mAuthnHelper;
    private TokenProcess mTokenProcess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Pulls the app id, key and both helpers from the MiguUI singleton, and calls
     * loadUIPramasByAppid as soon as the app id is known.
     */
    @Override
    protected void initParams() {
        mAppid = MiguUI.getInstance().getAppid();
        loadUIPramasByAppid(mAppid);
        mAppkey = MiguUI.getInstance().getAppkey();
        mAuthnHelper = MiguUI.getInstance().getAuthnHelper();
        mTokenProcess = MiguUI.getInstance().getTokenProcess();
        // A MiguUI color of 0 keeps the current mThemeColor, and any other value replaces it. The
        // color is passed to every CustomEditText and CircleButton built in setContentView, so it
        // must be settled before the views are built.
        if(isFree)
            mThemeColor = MiguUI.getInstance().getThemeColor() == 0 ? mThemeColor : MiguUI.getInstance().getThemeColor();
    }

    /**
     * Cancelling here stops timer ticks from posting countdown messages to mHandler once the
     * activity is gone.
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
     * Builds the whole screen without XML. A white vertical root holds a 41 dp title bar and a
     * scroll view, and the scroll view's single vertical child stacks its rows in the order of the
     * addView calls near the end.
     */
    @Override
    protected View setContentView() {
        LinearLayout layoutRoot = new LinearLayout(mContext);
        layoutRoot.setBackgroundColor(Color.WHITE);
        layoutRoot.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        layoutRoot.setOrientation(LinearLayout.VERTICAL);

        titleBar = new TitleBar(mContext);
        LinearLayout.LayoutParams titleBarParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, ResUtil.dp2px(mContext, 41));
        titleBar.setLayoutParams(titleBarParams);
        titleBar.setTitle("注册");
        titleBar.setUnderlineVisiable(true);

        ScrollView scrollContent = new ScrollView(mContext);
        LinearLayout.LayoutParams scrollPramas = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        scrollContent.setLayoutParams(scrollPramas);
        scrollContent.setVerticalScrollBarEnabled(false);

        LinearLayout layoutContent = new LinearLayout(mContext);
        layoutContent.setBackgroundColor(Color.WHITE);
        layoutContent.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        layoutContent.setOrientation(LinearLayout.VERTICAL);

        // Grey explanatory text with 16 dp side margins and 15 dp above it.
        TextView userTipTv = new TextView(mContext);
        LinearLayout.LayoutParams userTipTvParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        userTipTvParams.setMargins(ResUtil.dp2px(mContext, 16),
                ResUtil.dp2px(mContext, 15f), ResUtil.dp2px(mContext, 16), 0);
        userTipTv.setLayoutParams(userTipTvParams);
        userTipTv.setTextSize(14);
        userTipTv.setGravity(Gravity.LEFT);
        userTipTv.setPadding(0, 0, 0, 0);
        userTipTv.setText(USER_TIPS);
        userTipTv.setTextColor(0xff777777);

        userNameEdt = new CustomEditText(mContext, mThemeColor);
        LinearLayout.LayoutParams userParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        userParams.setMargins(ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT),
                ResUtil.dp2px(mContext, MARGIN_TOP + 2f), ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT),
                0);
        userNameEdt.setLayoutParams(userParams);
        userNameEdt.setHint("输入手机号");
        // At most 11 characters can be typed, and the digit-only input type limits the keyboard.
        // Whether the digits form a valid number is left to EncUtil.isRightPhoneNum.
        userNameEdt.setFilters(new InputFilter[] {
            new LengthFilter(11)
        });
        userNameEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
        userNameEdt.setHintTextColor(Color.parseColor("#a4a4a4"));
        userNameEdt.setTextSize(15);

        // Red error line under the phone field. It stays VISIBLE and is only emptied or filled by
        // setErrorMessage, never hidden.
        userNameErrorTv = new TextView(mContext);
        LinearLayout.LayoutParams userNameErrorTvParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        userNameErrorTvParams.setMargins(ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), 0, 0, 0);
        userNameErrorTv.setLayoutParams(userNameErrorTvParams);
        userNameErrorTv.setTextSize(12);
        userNameErrorTv.setTextColor(Color.RED);
        userNameErrorTv.setVisibility(View.VISIBLE);
        userNameErrorTv.setPadding(0, 0, 0, 0);

        // Fixed 33 dp row whose two 150 dp children are placed by RelativeLayout rules instead of
        // being stacked.
        RelativeLayout smsCodeRL = new RelativeLayout(mContext);
        LinearLayout.LayoutParams smsCodeRLParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, ResUtil.dp2px(mContext, HEIGHT_SENDSMS_BTN));
        smsCodeRLParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT),
                ResUtil.dp2px(mContext, MARGIN_TOP), ResUtil.dp2px(mContext, MARGIN_LEFT), 0);
        smsCodeRL.setLayoutParams(smsCodeRLParams);

        validCodeEdt = new CustomEditText(mContext, mThemeColor);
        RelativeLayout.LayoutParams smsCodeEtParams = new RelativeLayout.LayoutParams(
                ResUtil.dp2px(mContext, 150), LayoutParams.MATCH_PARENT);
        // The code field sits at the bottom of the 33 dp row.
        smsCodeEtParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        validCodeEdt.setLayoutParams(smsCodeEtParams);
        validCodeEdt.setHint("输入验证码");
        validCodeEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Caps the code at 6 digits. registerUser rejects anything shorter, so only exactly 6
        // digits pass.
        validCodeEdt.setFilters(new InputFilter[] {
            new LengthFilter(6)
        });
        validCodeEdt.setHintTextColor(Color.parseColor("#a4a4a4"));
        validCodeEdt.setTextSize(15);
        smsCodeRL.addView(validCodeEdt);

        // The send button gets an id so onClick can route it to getSmsCode. Its text and enabled
        // state are later driven by the countdown messages.
        getValidCodeBtn = new CircleButton(mContext, mThemeColor);
        getValidCodeBtn.setId(getSmsCodeBtnId);
        RelativeLayout.LayoutParams getSmsCodeBtnParams = new RelativeLayout.LayoutParams(
                ResUtil.dp2px(mContext, 150), ResUtil.dp2px(mContext, HEIGHT_SENDSMS_BTN));
        // The send button sits at the right end of the row, opposite the code field.
        getSmsCodeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        getValidCodeBtn.setLayoutParams(getSmsCodeBtnParams);
        getValidCodeBtn.setText("获取短信验证码");
        getValidCodeBtn.setGravity(Gravity.CENTER);
        getValidCodeBtn.setTextSize(15);
        smsCodeRL.addView(getValidCodeBtn);

        validCodeErrorTv = new TextView(mContext);
        LinearLayout.LayoutParams smsCodeErrorParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        smsCodeErrorParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT), 0, 0, 0);
        validCodeErrorTv.setLayoutParams(smsCodeErrorParams);
        validCodeErrorTv.setTextSize(12);
        validCodeErrorTv.setTextColor(Color.RED);
        validCodeErrorTv.setVisibility(View.VISIBLE);
        validCodeErrorTv.setPadding(0, 0, 0, 0);

        newPwdEdt = new CustomEditText(mContext, mThemeColor);
        LinearLayout.LayoutParams newPwdEtParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        newPwdEtParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT),
                ResUtil.dp2px(mContext, MARGIN_TOP + 7f), ResUtil.dp2px(mContext, MARGIN_LEFT), 0);
        newPwdEdt.setLayoutParams(newPwdEtParams);
        newPwdEdt.setHint("输入密码: 6至16位的数字、字母或字符");
        // The 16-character cap matches the upper end of the hint. The rest of the password rule is
        // checked by EncUtil.isRightPwd in registerUser.
        newPwdEdt.setFilters(new InputFilter[] {
            new LengthFilter(16)
        });
        // The text class with the password variation masks the typed characters. The repeat field
        // below uses the same setting.
        newPwdEdt.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newPwdEdt.setHintTextColor(Color.parseColor("#a4a4a4"));
        newPwdEdt.setTextSize(15);

        newPwdErrorTv = new TextView(mContext);
        LinearLayout.LayoutParams newPwdErrorTvParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        newPwdErrorTvParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT), 0, 0, 0);
        newPwdErrorTv.setLayoutParams(newPwdErrorTvParams);
        newPwdErrorTv.setTextSize(12);
        newPwdErrorTv.setTextColor(Color.RED);
        newPwdErrorTv.setVisibility(View.VISIBLE);
        newPwdErrorTv.setPadding(0, 0, 0, 0);

        rePwdEdt = new CustomEditText(mContext, mThemeColor);
        LinearLayout.LayoutParams rePwdEtParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rePwdEtParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT),
                ResUtil.dp2px(mContext, MARGIN_TOP), ResUtil.dp2px(mContext, MARGIN_LEFT), 0);
        rePwdEdt.setLayoutParams(rePwdEtParams);
        rePwdEdt.setHint("重复输入密码：两次输入密码必须一致");
        rePwdEdt.setHintTextColor(Color.parseColor("#a4a4a4"));
        rePwdEdt.setTextSize(15);
        rePwdEdt.setFilters(new InputFilter[] {
            new LengthFilter(16)
        });
        rePwdEdt.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        rePwdErrorTv = new TextView(mContext);
        LinearLayout.LayoutParams rePwdErrorTvParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rePwdErrorTvParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT), 0, 0, 0);
        rePwdErrorTv.setLayoutParams(rePwdErrorTvParams);
        rePwdErrorTv.setTextSize(12);
        rePwdErrorTv.setTextColor(Color.RED);
        rePwdErrorTv.setVisibility(View.VISIBLE);
        rePwdErrorTv.setPadding(0, 0, 0, 0);

        // General error line, centered, for messages that do not belong to one field, such as
        // login failures and unmapped server codes.
        messageErrorTv = new TextView(mContext);
        LinearLayout.LayoutParams messageErrTvParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        messageErrorTv.setLayoutParams(messageErrTvParams);
        messageErrorTv.setTextSize(12);
        messageErrorTv.setGravity(Gravity.CENTER);
        messageErrorTv.setTextColor(Color.RED);
        messageErrorTv.setVisibility(View.VISIBLE);
        messageErrorTv.setPadding(0, 0, 0, 0);
        // The line is set VISIBLE above and then GONE, so it starts hidden. It appears only when
        // setErrorMessage targets it, because that call sets it VISIBLE again.
        messageErrorTv.setVisibility(View.GONE);

        // Full-width 45 dp button that starts registration and, on success, the login.
        okBtn = new CircleButton(mContext, mThemeColor);
        okBtn.setId(okBtnId);
        LinearLayout.LayoutParams okBtnParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, ResUtil.dp2px(mContext, 45f));
        okBtnParams.setMargins(ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT),
                ResUtil.dp2px(mContext, MARGIN_TOP - 4f), ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT),
                0);
        okBtn.setLayoutParams(okBtnParams);
        okBtn.setText("立即注册并登录");
        okBtn.setTextSize(18);

        // Centered horizontal row with grey notice text followed by the blue protocol link.
        LinearLayout userProtocolLL = new LinearLayout(mContext);
        LinearLayout.LayoutParams userProtocolLLParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        userProtocolLLParams.topMargin = ResUtil.dp2px(mContext, 13);
        userProtocolLLParams.gravity = Gravity.CENTER_HORIZONTAL;
        userProtocolLL.setLayoutParams(userProtocolLLParams);
        userProtocolLL.setOrientation(LinearLayout.HORIZONTAL);

        TextView remindTv = new TextView(mContext);
        LinearLayout.LayoutParams remindTvParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        remindTv.setLayoutParams(remindTvParams);
        remindTv.setText("注册并登录代表阅读并接受");
        remindTv.setTextColor(0xffa4a4a4);
        remindTv.setTextSize(15);
        userProtocolLL.addView(remindTv);

        userProtocolTv = new TextView(mContext);
        userProtocolTv.setId(userProtocolTvId);
        LinearLayout.LayoutParams userProtocolTvParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        userProtocolTv.setLayoutParams(userProtocolTvParams);
        userProtocolTv.setText("《使用协议》");
        userProtocolTv.setTextColor(Color.BLUE);
        userProtocolTv.setTextSize(15);
        userProtocolLL.addView(userProtocolTv);

        layoutContent.addView(userTipTv);
        layoutContent.addView(userNameEdt);
        layoutContent.addView(userNameErrorTv);
        layoutContent.addView(smsCodeRL);
        layoutContent.addView(validCodeErrorTv);
        layoutContent.addView(newPwdEdt);
        layoutContent.addView(newPwdErrorTv);
        layoutContent.addView(rePwdEdt);
        layoutContent.addView(rePwdErrorTv);
        layoutContent.addView(messageErrorTv);
        layoutContent.addView(okBtn);
        layoutContent.addView(userProtocolLL);
        // Lets the content container itself take focus, including in touch mode.
        layoutContent.setFocusable(true);
        layoutContent.setFocusableInTouchMode(true);

        scrollContent.addView(layoutContent);

        layoutRoot.addView(titleBar);
        layoutRoot.addView(scrollContent);

        return layoutRoot;
    }

    @Override
    protected void initView() {

    }

    /**
     * The back arrow only finishes the activity. The three clickable views share this activity's
     * onClick, which dispatches on view id.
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
        userProtocolTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case getSmsCodeBtnId:
                getSmsCode();
                break;

            case okBtnId:
                registerUser();
                break;

            // Opens the protocol screen on top of this one, leaving the form as it is.
            case userProtocolTvId:
                Intent intent = new Intent(this, UserProtocolActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * Clears all five error lines first, so at most one message shows at a time; passing null only
     * clears them. The target is set VISIBLE, which matters only for messageErrorTv, the one line
     * that starts GONE. Once shown, that line is later emptied but not hidden.
     */
    private void setErrorMessage(TextView textView, String content) {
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
     * Bound to the main looper, so messages from the TokenListener callbacks, the Timer thread and
     * the login worker thread are all handled on the UI thread. Error messages carry their text in
     * obj and, for server failures, the result code in arg1.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                // One countdown tick shows the current number and then lowers it, so the button
                // reads 60, 59 and so on down to 1, once a second, while it stays disabled.
                case GET_SMS_SUCCESS:
                    getValidCodeBtn.setText("请(" + CURRENT_LIFE + ")秒后重试");
                    CURRENT_LIFE--;
                    getValidCodeBtn.setEnabled(false);
                    break;

                // When the countdown ends, this stops the timer, resets the counter so the next
                // send starts from LIFE_CIRCLE again, and re-enables the button.
                case GET_SMS_TIMEOUT:
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    CURRENT_LIFE = LIFE_CIRCLE;
                    getValidCodeBtn.setText("获取短信验证码");
                    getValidCodeBtn.setEnabled(true);
                    break;

                // SMS errors leave the countdown untouched and only route the text by code. A
                // message without obj shows nothing.
                case GET_SMS_ERROR:
                    if (msg.obj != null) {
                        setSmartErrorMessage(msg.arg1, msg.obj.toString());
                    }
                    break;

                // The dialog shown by registerUser is dismissed before the error is routed to a
                // field.
                case REGISTER_ERROR:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        setSmartErrorMessage(msg.arg1, msg.obj.toString());
                    }
                    break;

                // No dismiss here: the dialog stays up while onLogin runs, and only a LOGIN_ERROR
                // or LOGIN_SUCCEED message closes it.
                case REGISTER_SUCCESS:
                    setErrorMessage(null, "");
                    onLogin();
                    break;

                // Login errors always go to the general line, whatever their cause.
                case LOGIN_ERROR:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        setErrorMessage(messageErrorTv, msg.obj.toString());
                    }
                    break;

                case LOGIN_SUCCEED:
                    dismissProgressDialog();
                    // RESULT_OK is returned to the caller only after the token step succeeds, not
                    // after registration alone.
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;

                default:
                    break;
            }
        };
    };

    /**
     * Validates the phone number, then requests a code of the register business type. On success
     * it starts the 1-second countdown Timer, and on failure it posts GET_SMS_ERROR with mapped
     * text.
     */
    private void getSmsCode() {

        mUsername = userNameEdt.getText().toString();
        // An empty number and a malformed number show the same message and put focus back on the
        // phone field.
        if (EncUtil.isEmpty(mUsername)) {
            setErrorMessage(userNameErrorTv, "请输入正确的手机号码");
            userNameEdt.requestFocus();
            return;
        }
        if (!EncUtil.isRightPhoneNum(mUsername)) {
            setErrorMessage(userNameErrorTv, "请输入正确的手机号码");
            userNameEdt.requestFocus();
            return;
        }
        // Clears stale errors before the request, so an old message does not linger beside a new
        // result.
        setErrorMessage(null, "");

        // Without a helper the click does nothing and shows no message.
        if (mAuthnHelper == null) {
            return;
        }
        mAuthnHelper.getSmsCode(mAppid, mAppkey, mUsername, SsoSdkConstants.BUSI_TYPE_REGISTER, new TokenListener() {

            @Override
            public void onGetTokenComplete(JSONObject jsonobj) {
                // A null reply gets fixed text, and arg1 stays 0 as Message.obtain leaves it, so
                // setSmartErrorMessage routes by code 0.
                if (jsonobj == null) {
                    Message msg = Message.obtain();
                    msg.what = GET_SMS_ERROR;
                    msg.obj = new String("获取短信验证码失败");
                    mHandler.sendMessage(msg);

                    return;
                }
                // A missing resultCode reads as -1. Known codes get text from
                // getResultErrorString, and other codes fall back to the server's resultString,
                // which is an empty string if the reply has none.
                int resultCode = jsonobj.optInt("resultCode", -1);
                if (resultCode != AuthnConstants.CLIENT_CODE_SUCCESS) {
                    Message msg = Message.obtain();
                    msg.what = GET_SMS_ERROR;
                    msg.arg1 = resultCode;
                    String resultString = getResultErrorString(resultCode);
                    if (TextUtils.isEmpty(resultString))
                        msg.obj = jsonobj.optString("resultString");
                    else
                        msg.obj = resultString;
                    mHandler.sendMessage(msg);
                    return;
                }

                // Count down once per second until the button can be used again
                if (timer != null) {
                    timer.cancel();
                }
                // Timer(true) runs its task on a daemon thread, with a delay of 0 and a period of
                // 1000 ms, so the first tick fires at once. Any earlier timer is cancelled first
                // so that two timers never feed the counter.
                timer = new Timer(true);
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The counter is read here but lowered only in the handler. Once it
                        // reaches 0, the next tick posts GET_SMS_TIMEOUT instead of another
                        // countdown step.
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
     * Reads all four fields and checks them in screen order, stopping at the first failure with
     * its message and a focus move. Only when every check passes does it show the progress dialog
     * and call the helper, whose outcome returns as REGISTER_SUCCESS or REGISTER_ERROR.
     */
    private void registerUser() {

        mUsername = userNameEdt.getText().toString();
        mValidCode = validCodeEdt.getText().toString();
        mNewPassword = newPwdEdt.getText().toString();
        mRePassword = rePwdEdt.getText().toString();

        if (TextUtils.isEmpty(mUsername)) {
            setErrorMessage(userNameErrorTv, "请输入正确的手机号码");
            userNameEdt.requestFocus();
            return;
        }
        if (!EncUtil.isRightPhoneNum(mUsername)) {
            setErrorMessage(userNameErrorTv, "请输入正确的手机号码");
            userNameEdt.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(mValidCode)) {
            setErrorMessage(validCodeErrorTv, "短信验证码输入有误");
            validCodeEdt.requestFocus();
            return;
        }

        // With the length filter at 6, this rejects 1 to 5 digits: "12345" fails and "123456"
        // passes.
        if (!TextUtils.isEmpty(mValidCode) && mValidCode.length() < 6) {// 手机验证码长度判断
            setErrorMessage(validCodeErrorTv, "短信验证码输入有误");
            validCodeEdt.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(mNewPassword)) {
            setErrorMessage(newPwdErrorTv, "密码格式有误，请输入6至16位的数字、字母或字符");
            newPwdEdt.requestFocus();
            return;
        }

        if (!EncUtil.isRightPwd(mNewPassword)) {
            setErrorMessage(newPwdErrorTv, "密码格式有误，请输入6至16位的数字、字母或字符");
            newPwdEdt.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(mRePassword)) {
            setErrorMessage(rePwdErrorTv, "两次密码输入不一致");
            rePwdEdt.requestFocus();
            return;
        }

        // On a mismatch the message appears under the repeat field, but focus moves to the first
        // password field.
        if (!mNewPassword.equals(mRePassword)) {
            setErrorMessage(rePwdErrorTv, "两次密码输入不一致");
            newPwdEdt.requestFocus();
            return;
        }
        setErrorMessage(null, "");

        if (mAuthnHelper == null) {
            return;
        }
        // The dialog is shown only after every check has passed, so none of the early returns
        // above has a dialog to dismiss.
        showProgressDialog();
        mAuthnHelper.registerUser(mAppid, mAppkey, mUsername, mNewPassword, mValidCode,
                new TokenListener() {

                    @Override
                    public void onGetTokenComplete(JSONObject json) {

                        // A null reply gets fixed text with arg1 left at 0, as in getSmsCode.
                        if (json == null) {
                            Message msg = Message.obtain();
                            msg.what = REGISTER_ERROR;
                            msg.obj = new String("抱歉，注册失败");
                            mHandler.sendMessage(msg);

                            return;
                        }
                        // Uses the same code-to-text fallback as getSmsCode, so known codes are
                        // shown in local wording and others as the server sent them.
                        int resultCode = json.optInt("resultCode", -1);
                        if (resultCode != AuthnConstants.CLIENT_CODE_SUCCESS) {
                            Message msg = Message.obtain();
                            msg.what = REGISTER_ERROR;
                            msg.arg1 = resultCode;
                            String resultString = getResultErrorString(resultCode);
                            if (TextUtils.isEmpty(resultString))
                                msg.obj = json.optString("resultString");
                            else
                                msg.obj = resultString;
                            mHandler.sendMessage(msg);

                            return;
                        }
                        // Only a success code gets here, and the login then starts from the
                        // handler on the main thread.
                        mHandler.sendEmptyMessage(REGISTER_SUCCESS);
                    }
                });
    }

    /**
     * Maps the server codes this screen knows to user-facing text, and both SMS-code errors share
     * one message. Any other code yields an empty string, which callers take as a signal to use
     * the server's resultString instead.
     */
    private String getResultErrorString(int resultCode) {
        String resultString = null;
        switch (resultCode) {

            case AuthnConstants.SERVER_CODE_ERROR_USERNAME:
                resultString = "请输入正确的手机号码";
                break;

            case AuthnConstants.SERVER_CODE_SMS_PASSWORD_ERROR:
            case AuthnConstants.SERVER_CODE_SMS_PASSWORD_EXPIRE_ERROR:
                resultString = "短信验证码输入有误";
                break;

            case AuthnConstants.SERVER_CODE_PASSWORD_TOO_SIMPLE:
                resultString = "您的密码过于简单";
                break;

            case AuthnConstants.SERVER_CODE_REGISTER_USER_EXIST:
                resultString = "该手机号码已注册";
                break;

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
     * Chooses the error line by code: username and already-registered errors go under the phone
     * field, SMS errors under the code field, and both password errors under the password field.
     * Anything else goes to the general line. For example, SERVER_CODE_REGISTER_USER_EXIST shows
     * its text under the phone field.
     */
    private void setSmartErrorMessage(int resultCode, String resultString) {
        switch (resultCode) {

            case AuthnConstants.SERVER_CODE_ERROR_USERNAME:
                setErrorMessage(userNameErrorTv, resultString);
                break;

            case AuthnConstants.SERVER_CODE_SMS_PASSWORD_ERROR:
            case AuthnConstants.SERVER_CODE_SMS_PASSWORD_EXPIRE_ERROR:
                setErrorMessage(validCodeErrorTv, resultString);
                break;

            case AuthnConstants.SERVER_CODE_PASSWORD_TOO_SIMPLE:
                setErrorMessage(newPwdErrorTv, resultString);
                break;

            case AuthnConstants.SERVER_CODE_REGISTER_USER_EXIST:
                setErrorMessage(userNameErrorTv, resultString);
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
     * Called on the main thread from REGISTER_SUCCESS. It rechecks the values stored by
     * registerUser, then requests a token with account-and-password authentication and passes the
     * reply straight to parseResponseFromGetToken.
     */
    private void onLogin() {
        if (TextUtils.isEmpty(mUsername)) {
            setErrorMessage(userNameErrorTv, "请输入正确的手机号码");
            return;
        }

        if (!EncUtil.isRightPhoneNum(mUsername)) {
            setErrorMessage(userNameErrorTv, "请输入正确的手机号码");
            return;
        }

        if (TextUtils.isEmpty(mNewPassword)) {
            setErrorMessage(newPwdErrorTv, "请输入登录密码");
            return;
        }
        if (mAuthnHelper == null) {
            return;
        }
        // The dialog is shown again even though it is still up from registration. LOGIN_ERROR and
        // LOGIN_SUCCEED both dismiss it.
        showProgressDialog();
        mAuthnHelper.getAccessTokenByCondition(mAppid, mAppkey, SsoSdkConstants.AUTHN_ACCOUNT_PASSWORD, mUsername, mNewPassword,
                new TokenListener() {
                    @Override
                    public void onGetTokenComplete(JSONObject jsonobj) {
                        parseResponseFromGetToken(jsonobj);
                    }
                });
    }

    /**
     * Turns the token reply into handler messages. A null reply, a non-success code or a missing
     * token each post LOGIN_ERROR, and a usable token goes to a worker thread for parseToken.
     */
    private void parseResponseFromGetToken(JSONObject json) {
        // Logs "null" instead of calling optInt when there is no reply.
        Log.d(TAG, "resultCode : " + (json == null ? "null" : json.optInt("resultCode", -1)));

        if (json == null) {
            Message msg = Message.obtain();
            msg.what = LOGIN_ERROR;
            msg.obj = new String("登录失败");
            mHandler.sendMessage(msg);
            return;
        }

        int resultCode = json.optInt("resultCode", -1);
        if (resultCode != AuthnConstants.CLIENT_CODE_SUCCESS) {
            Message msg = Message.obtain();
            msg.what = LOGIN_ERROR;
            // Unlike the registration errors, the server's resultString is shown as it is, with no
            // code mapping, and arg1 is not set.
            msg.obj = json.optString("resultString");
            mHandler.sendMessage(msg);
            return;
        }
        // The null fallback makes a missing key read as null, which TextUtils.isEmpty treats the
        // same as an empty token.
        final String token = json.optString("token", null);
        if (TextUtils.isEmpty(token)) {
            Message msg = Message.obtain();
            msg.what = LOGIN_ERROR;
            msg.obj = new String("token为空");
            mHandler.sendMessage(msg);
            return;
        }
        // parseToken and afterLogin run on this new thread, and only messages reach the views.
        new Thread() {
            @Override
            public void run() {
                // Without a TokenProcess the login fails here. If parseToken returns null, this
                // thread ends without posting any message: the host hands the result in later
                // through handleAsyncResult.
                if (mTokenProcess == null) {
                    Log.d(TAG, "mTokenProcess is null");
                    Message msg = Message.obtain();
                    msg.what = LOGIN_ERROR;
                    msg.obj = new String("登录失败");
                    mHandler.sendMessage(msg);
                    return;
                }
                JSONObject resultJson = mTokenProcess.parseToken(token);
                if (resultJson == null) {
                    return;
                }
                Log.d(TAG, resultJson.toString());
                // A missing "result" reads as false and counts as a failure.
                boolean resultFlag = resultJson.optBoolean("result");
                resultJson.optInt("errorCode");
                String errorString = resultJson.optString("errorString");
                if (resultFlag == true) {
                    // afterLogin receives the result on both outcomes. On success it runs before
                    // LOGIN_SUCCEED is posted, and on failure it runs after LOGIN_ERROR is posted.
                    mTokenProcess.afterLogin(resultJson);
                    mHandler.sendEmptyMessage(LOGIN_SUCCEED);
                } else {
                    Message msg = Message.obtain();
                    msg.what = LOGIN_ERROR;
                    if (!TextUtils.isEmpty(errorString)) {
                        msg.obj = errorString;
                    } else {
                        msg.obj = new String("登录失败");
                    }
                    mHandler.sendMessage(msg);
                    mTokenProcess.afterLogin(resultJson);
                }

            }
        }.start();
    }

    /**
     * Applies the same result handling as the worker thread to a result passed in from outside,
     * and a null result posts LOGIN_ERROR with its own text. The views change only through
     * mHandler messages, so the thread this runs on does not matter to them.
     */
    @Override
    protected void handleAsyncResult(JSONObject resultJson) {
        if (resultJson == null) {
            Message msg = Message.obtain();
            msg.what = LOGIN_ERROR;
            msg.obj = new String("登录出错");
            mHandler.sendMessage(msg);
            return;
        }
        LogUtil.debug("RegisterActivity handleAsyncResult", resultJson.toString());
        boolean resultFlag = resultJson.optBoolean("result");
        resultJson.optInt("errorCode");
        final String errorString = resultJson.optString("errorString");
        if (resultFlag == true) {
            mTokenProcess.afterLogin(resultJson);
            mHandler.sendEmptyMessage(LOGIN_SUCCEED);
        } else {
            Message msg = Message.obtain();
            msg.what = LOGIN_ERROR;
            if (!TextUtils.isEmpty(errorString)) {
                msg.obj = errorString;
            } else {
                msg.obj = new String("登录失败");
            }
            mHandler.sendMessage(msg);
            mTokenProcess.afterLogin(resultJson);
        }
    }

}

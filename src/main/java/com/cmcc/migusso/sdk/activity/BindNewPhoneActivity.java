/*
 * Drives a screen where the user swaps the phone number bound to an account: the old number comes
 * in through the "oldmsisdn" intent extra, and the user enters a new number and an SMS code sent
 * to it. The whole view tree is built in code by setContentView, and setListener wires the two
 * text watchers and the clicks, so setListener can only run once those views exist. AuthnHelper
 * callbacks never touch views directly; they post Messages to mHandler on the main looper, which
 * updates the UI, drives the resend countdown and reports the bind outcome. A daemon Timer ticks
 * once a second during the countdown and shares CURRENT_LIFE with the handler.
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

public class BindNewPhoneActivity extends BaseActivity {


    private static final String TAG = "BindNewPhoneActivity";

    /**
     * Margins in dp, converted to pixels with ResUtil.dp2px when setContentView lays out the rows.
     */
    private static final float MARGIN_LEFT = 17;
    private static final float MARGIN_TOP = 5;
    private static final float EDIT_MARGIN_LEFT = 17;

    /**
     * These two flags record whether each input field currently holds text; okBtn is enabled only
     * while both are true.
     */
    private boolean userNotEmpty = false;
    private boolean validCodeNotEmpty = false;

    private TitleBar titleBar;
    private ClearEditText usernameEt;
    private ClearEditText validCodeEt;
    private CircleButton okBtn;
    private StrokeCircleButton getValidCodeBtn;

    /**
     * Read from the "oldmsisdn" extra in initParams and passed unchanged to bindNewPhone; it is
     * null if the caller did not supply that extra.
     */
    private String mOldPhoneNum;
    private String mNewPhoneNum;
    private String mValidCode;

    private String mAppid;
    private String mAppkey;

    private TextView userNameErrorTv;
    private TextView validCodeErrorTv;
    private TextView messageErrorTv;

    private AuthnHelper mAuthnHelper;

    /**
     * Length of the resend countdown in timer ticks; the timer period is 1000 ms, so this is 60
     * seconds.
     */
    private int LIFE_CIRCLE = 60;

    /**
     * Remaining countdown ticks, decremented on the main thread by each GET_SMS_SUCCESS message
     * and read on the timer thread to choose which message to post.
     */
    private int CURRENT_LIFE = LIFE_CIRCLE;

    /**
     * Countdown timer; replaced on each successful SMS request and cancelled on timeout and in
     * onDestroy.
     */
    private Timer timer;

    /**
     * 获取短信ok
     */
    private static final int GET_SMS_SUCCESS = 11 + 6;

    /**
     * 获取短信超时
     */
    private static final int GET_SMS_TIMEOUT = 12 + 6;

    /**
     * 获取短信失败
     */
    private static final int GET_SMS_ERROR = 13 + 6;

    /**
     * Message "what" codes understood by mHandler; all six values are distinct, which the switch
     * relies on.
     */
    private static final int BIND_SUCCESS = 14 + 6;
    private static final int BIND_ERROR = 15 + 6;
    private static final int BIND_OTHER_ERROR = 16 + 6;

    /**
     * View ids set with setId in setContentView and matched in onClick; the two values must stay
     * different.
     */
    private static final int getSmsCodeBtnId = 2131296294;
    private static final int okBtnId = 2131296295;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Does nothing beyond the superclass; the params, view and listener hooks below are the
        // overrides that set up the screen.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so no further countdown ticks are posted to mHandler once the screen
        // is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void initParams() {
        // The appid is read first because loadUIPramasByAppid keys UI settings on it; the appkey
        // and helper are used later by both network calls.
        mAppid = MiguUI.getInstance().getAppid();
        loadUIPramasByAppid(mAppid);
        mAppkey = MiguUI.getInstance().getAppkey();
        mAuthnHelper = MiguUI.getInstance().getAuthnHelper();
        //判断当前是否设置为默认主题色
        if(isFree){
            // A theme colour of 0 from MiguUI means none was set, so the current mThemeColor is
            // kept. This must run before setContentView, which passes mThemeColor to the inputs
            // and buttons.
            mThemeColor = MiguUI.getInstance().getThemeColor() == 0 ? mThemeColor : MiguUI.getInstance().getThemeColor();
        }
        mOldPhoneNum = getIntent().getStringExtra("oldmsisdn");
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setListener() {
        // Dereferences titleBar, usernameEt, validCodeEt, getValidCodeBtn and okBtn, so these must
        // already have been created by setContentView.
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

                // Each watcher updates only its own flag but recomputes okBtn from both, so typing
                // into either field re-evaluates the button. For example, a filled phone number
                // with an empty code keeps the button disabled.
                if (TextUtils.isEmpty(s.toString())) {
                    userNotEmpty = false;
                }
                else {
                    userNotEmpty = true;
                }
                if (userNotEmpty && validCodeNotEmpty) {
                    okBtn.setEnabled(true);
                }
                else {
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
                }
                else {
                    validCodeNotEmpty = true;
                }
                if (userNotEmpty && validCodeNotEmpty) {
                    okBtn.setEnabled(true);
                }
                else {
                    okBtn.setEnabled(false);
                }

            }
        });

        // Passing this routes both button clicks to onClick below, which dispatches on the ids
        // assigned in setContentView.
        getValidCodeBtn.setOnClickListener(this);

        okBtn.setOnClickListener(this);
    }

    public void onClick(View v) {
        // Dispatches on the id fixed with setId; any other view id is ignored.
        switch (v.getId()) {
            case getSmsCodeBtnId:
                getSmsCode();
                break;
            case okBtnId:
                doBindNewPhoneNum();
                break;
            default:
                break;
        }
    }

    /**
     * Bound to the main looper, so every UI change requested by network callbacks or the timer
     * thread runs on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;

            // Runs for every message, including each countdown tick, so the progress dialog shown
            // by doBindNewPhoneNum is closed by whichever message arrives first.
            dismissProgressDialog();
            switch (what) {
                case GET_SMS_SUCCESS:

                    // CURRENT_LIFE still equals LIFE_CIRCLE only on the first tick after a
                    // successful request, so the "code sent" toast appears once per request. The
                    // label's top coordinate is passed as the toast's y argument.
                    if (CURRENT_LIFE == LIFE_CIRCLE) {
                        //获取成功的Toast
                        SimpleToast smsToast = new SimpleToast(mContext,"验证码已发送至您的手机，请注意查收");
                        smsToast.show(0, userNameErrorTv.getTop());
                    }
                    getValidCodeBtn.setText(CURRENT_LIFE + "秒后重新获取");
                    // Trace: the first tick shows "60秒后重新获取" and leaves 59; the sixtieth shows 1
                    // and leaves 0. The tick after that finds 0 and posts GET_SMS_TIMEOUT instead.
                    CURRENT_LIFE--;
                    getValidCodeBtn.setEnabled(false);
                    break;
                case GET_SMS_TIMEOUT:

                    // Ends the countdown: stops the timer, restores the counter to 60, and puts
                    // back the original label and enabled state so another code can be requested.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    CURRENT_LIFE = LIFE_CIRCLE;
                    getValidCodeBtn.setText("获取验证码");
                    getValidCodeBtn.setEnabled(true);

                    break;
                case GET_SMS_ERROR:
                    // A null obj displays nothing. Otherwise setSmartErrorMessage chooses the
                    // error view from the result code carried in arg1.
                    if (msg.obj != null) {
                        setSmartErrorMessage(msg.arg1, msg.obj.toString());
                    }
                    break;

                case BIND_SUCCESS:

                    Intent intent = new Intent();
                    intent.putExtra("newbindphone", mNewPhoneNum);
                    // RESULT_OK plus "newbindphone" hands the new number back to the caller; the
                    // screen stays open behind the dialog.
                    setResult(RESULT_OK, intent);
                    // Only the dialog is shown here; nothing in this branch finishes the activity.
                    CommonReminderDialog dialog = new CommonReminderDialog(mContext, "手机绑定成功", "手机号" + mNewPhoneNum + "已绑定您的咪咕账号，今后请使用该手机号登录。");
                    dialog.show();
                    break;

                case BIND_ERROR:
                    if (msg.obj != null) {
                        setSmartErrorMessage(msg.arg1, msg.obj.toString());
                    }
                    break;

                case BIND_OTHER_ERROR:

                    // Returns RESULT_CANCELED, so the verify screen stays open for another try.
                    setResult(RESULT_CANCELED);
                    // The dialog text is the same for every transport failure. The detailed text
                    // goes to the general error line only when the message carries one, which the
                    // null-response path does not.
                    CommonReminderDialog tempDialog = new CommonReminderDialog(mContext, "手机绑定失败", "网络忙，请稍后再试~");
                    tempDialog.show();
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
     * 获取短信验证码
     */
    private void getSmsCode() {

        // A null target clears all three error views without setting one, wiping errors left over
        // from a previous attempt.
        setErrorMessage(null, "");
        mNewPhoneNum = usernameEt.getText().toString();
        // An empty number and a number rejected by EncUtil.isRightPhoneNum show the same message
        // under the phone field and skip the request.
        if (EncUtil.isEmpty(mNewPhoneNum)) {
            setErrorMessage(userNameErrorTv, "请输入正确的手机号码");
            return;
        }
        else if (!EncUtil.isRightPhoneNum(mNewPhoneNum)) {
            setErrorMessage(userNameErrorTv, "请输入正确的手机号码");
            return;
        }
        // Without a helper the request is silently skipped; no error is shown.
        if (mAuthnHelper == null) {
            return;
        }
        // The callback only posts Messages to mHandler, so the UI is updated on the main looper
        // whichever thread delivers the result.
        mAuthnHelper.getSmsCode(mAppid, mAppkey, mNewPhoneNum, SsoSdkConstants.BUSI_TYPE_BIND_NEWPHONE, new TokenListener() {

            @Override
            public void onGetTokenComplete(JSONObject jsonobj) {
                if (jsonobj == null) {
                    Message msg = Message.obtain();
                    msg.what = GET_SMS_ERROR;
                    msg.obj = new String("获取短信验证码失败");
                    mHandler.sendMessage(msg);
                    return;
                }

                // A missing or non-numeric resultCode becomes -1, which takes the failure branch
                // unless it happens to equal CLIENT_CODE_SUCCESS.
                int resultCode = jsonobj.optInt("resultCode", -1);
                if (resultCode != AuthnConstants.CLIENT_CODE_SUCCESS) {
                    // 获取短信失败
                    Message msg = Message.obtain();
                    msg.what = GET_SMS_ERROR;
                    msg.arg1 = resultCode;
                    msg.obj = getResultErrorString(resultCode, jsonobj);
                    mHandler.sendMessage(msg);
                    return;
                }

                // 获取短信验证码成功
                if (timer != null) {
                    timer.cancel();
                }
                // A daemon timer, so it does not keep the process alive. It starts immediately
                // (delay 0) and repeats every 1000 ms.
                timer = new Timer(true);
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {

                        // Reads the counter on the timer thread; the handler does the
                        // decrementing, and at 0 it asks the handler to stop the countdown.
                        if (CURRENT_LIFE > 0) {
                            mHandler.sendEmptyMessage(GET_SMS_SUCCESS);
                        }
                        else {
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
    private void doBindNewPhoneNum() {

        // Clears old errors, then reads both fields fresh rather than relying on values stored by
        // getSmsCode.
        setErrorMessage(null, "");
        mNewPhoneNum = usernameEt.getText().toString();
        mValidCode = validCodeEt.getText().toString();

        // Validation stops at the first failure and shows one message next to the field at fault,
        // in the order: phone empty, phone format, code empty, code length.
        if (EncUtil.isEmpty(mNewPhoneNum)) {
            setErrorMessage(userNameErrorTv, "请输入正确的手机号码");
            return;
        }
        else if (!EncUtil.isRightPhoneNum(mNewPhoneNum)) {
            setErrorMessage(userNameErrorTv, "请输入正确的手机号码");
            return;
        }
        else if (TextUtils.isEmpty(mValidCode)) {
            setErrorMessage(validCodeErrorTv, "请输入正确的短信验证码");
            return;
        }
        else if (!TextUtils.isEmpty(mValidCode) && (mValidCode.length() < 6)) {
            setErrorMessage(validCodeErrorTv, "请输入正确的短信验证码");
            validCodeEt.requestFocus();
            return;
        }

        // Returns before showProgressDialog, so no dialog is left open when the helper is missing.
        if (mAuthnHelper == null) {
            return;
        }
        // This dialog stays up until mHandler receives its next message, whose handler calls
        // dismissProgressDialog.
        showProgressDialog();
        mAuthnHelper.bindNewPhone(mAppid, mAppkey, mOldPhoneNum, mNewPhoneNum, mValidCode, new TokenListener() {

            @Override
            public void onGetTokenComplete(JSONObject jsonobj) {
                // Parsing is delegated so the response can be classified into one of the three
                // bind messages.
                parseBindNewPhoneResult(jsonobj);
            }
        });

    }

    /**
     * 简单处理一下绑定新手机号码返回结果
     * @param jsonobj
     */
    private void parseBindNewPhoneResult(JSONObject jsonobj) {

        // A null response counts as a transport failure and carries no text, so the handler shows
        // only the "busy" dialog.
        if (jsonobj == null) {
            // 这里表示请求失败
            Message msg = Message.obtain();
            msg.what = BIND_OTHER_ERROR;
            mHandler.sendMessage(msg);
            return;
        }

        int resultCode = jsonobj.optInt("resultCode", -1);

        // These four client-side codes mean no usable server reply, so they take the dialog path
        // rather than showing a field-level error.
        if (resultCode == AuthnConstants.CLIENT_CODE_RESPONSE_ISNULL || resultCode == AuthnConstants.CLIENT_CODE_RESPONSE_NO200 || resultCode == AuthnConstants.CLIENT_CODE_RESPONSE_NO_RESULTCODE || resultCode == AuthnConstants.CLIENT_CODE_NETWORK_ERROR) {
            Message msg = Message.obtain();
            msg.what = BIND_OTHER_ERROR;
            msg.obj = getResultErrorString(resultCode, jsonobj);
            mHandler.sendMessage(msg);

            return;
        }
        else if (resultCode != AuthnConstants.CLIENT_CODE_SUCCESS) {
            // 绑定手机失败
            Message msg = Message.obtain();
            msg.what = BIND_ERROR;
            msg.arg1 = resultCode;
            msg.obj = getResultErrorString(resultCode, jsonobj);
            mHandler.sendMessage(msg);
            return;
        }

        // 绑定手机成功
        Message msg = Message.obtain();
        msg.what = BIND_SUCCESS;
        mHandler.sendMessage(msg);
    }

    /**
     * 获取错误描述字符串
     * @param resultCode
     * @param jsonObject
     * @return
     */
    private String getResultErrorString(int resultCode, JSONObject jsonObject) {
        // Maps known server codes to fixed Chinese messages, with both SMS-code errors sharing one
        // message and both "already bound/exists" codes sharing another. Any other code falls
        // through to the response's own text.
        String resultString = null;
        switch (resultCode) {
            case AuthnConstants.SERVER_CODE_USER_NO_EXIST:

                // 手机号码未注册
                resultString = "手机号码未注册";
                break;
            case AuthnConstants.SERVER_CODE_ERROR_USERNAME:

                // 请输入正确的手机号码
                resultString = "请输入正确的手机号码";
                break;
            case AuthnConstants.SERVER_CODE_SMS_PASSWORD_ERROR:
            case AuthnConstants.SERVER_CODE_SMS_PASSWORD_EXPIRE_ERROR:

                resultString = "请输入正确的短信验证码";
                break;
            case AuthnConstants.SERVER_CODE_BINDUSER_EXITS_ERROR:
            case AuthnConstants.SERVER_CODE_REGISTER_USER_EXIST:

                // 该手机号码已被其他用户绑定
                resultString = "该手机号码已被其他用户绑定";
                break;
            default:
                // optString returns an empty string when "resultString" is absent; the result is
                // null only when jsonObject itself is null.
                if (jsonObject != null) {
                    resultString = jsonObject.optString("resultString");
                }
                break;
        }

        return resultString;
    }

    /**
     * 对异常错误进行智能提示
     * @param resultCode
     * @param resultString
     */
    private void setSmartErrorMessage(int resultCode, String resultString) {

        // Mirrors the cases in getResultErrorString but decides where the text goes: phone-related
        // codes under the phone field, SMS-code codes under the code field, and anything else in
        // the general line above the OK button.
        switch (resultCode) {
            case AuthnConstants.SERVER_CODE_USER_NO_EXIST:

                // 手机号码未注册
                setErrorMessage(userNameErrorTv, resultString);
                break;
            case AuthnConstants.SERVER_CODE_ERROR_USERNAME:

                // 请输入正确的手机号码
                setErrorMessage(userNameErrorTv, resultString);
                break;
            case AuthnConstants.SERVER_CODE_SMS_PASSWORD_ERROR:
            case AuthnConstants.SERVER_CODE_SMS_PASSWORD_EXPIRE_ERROR:

                setErrorMessage(validCodeErrorTv, resultString);
                break;
            case AuthnConstants.SERVER_CODE_BINDUSER_EXITS_ERROR:
            case AuthnConstants.SERVER_CODE_REGISTER_USER_EXIST:

                // 该手机号码已被其他用户绑定
                setErrorMessage(userNameErrorTv, resultString);
                break;
            default:
                setErrorMessage(messageErrorTv, resultString);
                break;
        }
    }

    /**
     * Clears all three error views first, so at most one error is visible at a time; a null
     * textView only clears them.
     */
    private void setErrorMessage(TextView textView, String content) {

        messageErrorTv.setText("");
        userNameErrorTv.setText("");
        validCodeErrorTv.setText("");
        if (textView != null) {
            textView.setText(content);
        }
    }

    @Override
    protected View setContentView() {
        // Builds a vertical stack in this order: title bar, reminder text, phone field, phone
        // error, SMS row, code error, general error, OK button.
        LinearLayout layoutRoot = new LinearLayout(mContext);
        layoutRoot.setBackgroundColor(Color.WHITE);
        layoutRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        layoutRoot.setOrientation(LinearLayout.VERTICAL);

        titleBar = new TitleBar(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ResUtil.dp2px(mContext, 40));
        titleBar.setLayoutParams(layoutParams);
        titleBar.setTitle("更改绑定手机");
        titleBar.setTitleSize(18);
        titleBar.setUnderlineVisiable(true);

        TextView reminderTv = new TextView(mContext);
        LinearLayout.LayoutParams reminderTvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        reminderTvParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT), ResUtil.dp2px(mContext, 15), 0, 0);
        reminderTv.setLayoutParams(reminderTvParams);
        reminderTv.setText("更换手机后，下次登录请使用新手机号码登录");
        reminderTv.setTextSize(14);
        reminderTv.setPadding(0, 0, 0, 0);
        reminderTv.setTextColor(0xFF727272);


        usernameEt = new ClearEditText(mContext, mThemeColor);
        LinearLayout.LayoutParams usernameEtParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        usernameEtParams.setMargins(ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), ResUtil.dp2px(mContext, 25), ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT),
                0);
        usernameEt.setLayoutParams(usernameEtParams);
        usernameEt.setHint("请先输入手机号码，再点击获取验证码");

        // Limits the phone field to 11 characters and a numeric keyboard; the format itself is
        // still checked by EncUtil.isRightPhoneNum.
        usernameEt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
        usernameEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        usernameEt.setHintTextColor(Color.parseColor("#a4a4a4"));
        usernameEt.setTextSize(15);

        userNameErrorTv = new TextView(mContext);
        LinearLayout.LayoutParams userNameErrorTvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        userNameErrorTvParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT), 0, 0, 0);
        userNameErrorTv.setLayoutParams(userNameErrorTvParams);
        userNameErrorTv.setTextSize(12);
        userNameErrorTv.setTextColor(Color.RED);
        userNameErrorTv.setVisibility(View.VISIBLE);

        RelativeLayout smsCodeRL = new RelativeLayout(mContext);
        LinearLayout.LayoutParams smsCodeRLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ResUtil.dp2px(mContext, 33));
        smsCodeRLParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT), ResUtil.dp2px(mContext, 10), ResUtil.dp2px(mContext, MARGIN_LEFT), 0);
        smsCodeRL.setLayoutParams(smsCodeRLParams);

        validCodeEt = new ClearEditText(mContext, mThemeColor);
        // Inside the 33 dp SMS row the code field sits bottom-left and the resend button
        // right-aligned, each 150 dp wide.
        RelativeLayout.LayoutParams smsCodeEtParams = new RelativeLayout.LayoutParams(
                ResUtil.dp2px(mContext, 150),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        smsCodeEtParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        validCodeEt.setLayoutParams(smsCodeEtParams);
        validCodeEt.setHint("请输入验证码");
        validCodeEt.setInputType(InputType.TYPE_CLASS_NUMBER);

        validCodeEt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
        validCodeEt.setHintTextColor(Color.parseColor("#a4a4a4"));
        validCodeEt.setTextSize(15);

        smsCodeRL.addView(validCodeEt);

        getValidCodeBtn = new StrokeCircleButton(mContext, mThemeColor);
        getValidCodeBtn.setId(getSmsCodeBtnId);
        RelativeLayout.LayoutParams getValidCodeBtnParams = new RelativeLayout.LayoutParams(
                ResUtil.dp2px(mContext, 150),
                ResUtil.dp2px(mContext, 33));
        getValidCodeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        getValidCodeBtn.setLayoutParams(getValidCodeBtnParams);
        getValidCodeBtn.setText("获取验证码");
        getValidCodeBtn.setGravity(Gravity.CENTER);
        getValidCodeBtn.setTextSize(15);

        smsCodeRL.addView(getValidCodeBtn);

        validCodeErrorTv = new TextView(mContext);
        LinearLayout.LayoutParams validCodeErrorTvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        validCodeErrorTvParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT), 0, 0, 0);
        validCodeErrorTv.setLayoutParams(validCodeErrorTvParams);
        validCodeErrorTv.setTextSize(12);
        validCodeErrorTv.setTextColor(Color.RED);
        validCodeErrorTv.setVisibility(View.VISIBLE);

        messageErrorTv = new TextView(mContext);
        LinearLayout.LayoutParams messageErrorTvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        messageErrorTvParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT), ResUtil.dp2px(mContext, 30), ResUtil.dp2px(mContext, MARGIN_LEFT), 0);
        messageErrorTv.setLayoutParams(messageErrorTvParams);
        messageErrorTv.setTextSize(12);
        messageErrorTv.setTextColor(Color.RED);
        messageErrorTv.setGravity(Gravity.CENTER);

        okBtn = new CircleButton(mContext, mThemeColor);
        okBtn.setId(okBtnId);
        LinearLayout.LayoutParams okBtnParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ResUtil.dp2px(mContext, 45));
        okBtnParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT), 0, ResUtil.dp2px(mContext, MARGIN_LEFT), 0);
        okBtn.setLayoutParams(okBtnParams);
        okBtn.setTextSize(18);
        // Starts disabled because both fields start empty; from then on only the text watchers
        // change this state.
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
        // Lets the root container itself take focus, including in touch mode.
        layoutRoot.setFocusable(true);
        layoutRoot.setFocusableInTouchMode(true);

        return layoutRoot;
    }

}

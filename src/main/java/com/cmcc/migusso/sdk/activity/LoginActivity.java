/*
 * Builds a username/password login screen entirely in code and starts the requested login paths:
 * password, one-tap token, SMS login, registration, password recovery, and up to three third-party
 * icons handed to host listeners. initParams reads the app id, key, helpers, theme and third-party
 * map from the MiguUI singleton, and setContentView and setListener then build and wire the views
 * from those fields. Both token logins pass their result to parseResponseFromGetToken, which
 * checks the result code and token and then calls TokenProcess.parseToken on a new thread.
 * Failures reach the screen only through a main-looper Handler that shows the text and closes the
 * progress dialog.
 */
package com.cmcc.migusso.sdk.activity;

import android.content.Intent;
import android.content.res.Resources.NotFoundException;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.migusso.auth.AuthnConstants;
import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.common.ICallBack;
import com.cmcc.migusso.sdk.common.MiguUI;
import com.cmcc.migusso.sdk.common.MiguUIConstants;
import com.cmcc.migusso.sdk.common.ThirdEventProcess;
import com.cmcc.migusso.sdk.common.TokenProcess;
import com.cmcc.migusso.utils.LogUtil;
import com.cmcc.migusso.sdk.util.ResUtil;
import com.cmcc.migusso.sdk.util.SsoSdkConstants;
import com.cmcc.migusso.sdk.view.CircleButton;
import com.cmcc.migusso.sdk.view.CustomEditText;
import com.cmcc.migusso.sdk.view.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONObject;

/**
 * 登录页面
 *
 */
public class LoginActivity extends BaseActivity {
    /**
     * 日志标签
     */
    private static final String TAG = "LoginActivity";
    /**
     * 进入短信登录页面的请求码
     */
    private static final int GO_SMSLOGINACTIVITY = 50;
    /**
     * 进入找回密码页面的请求码
     */
    private static final int GO_FINDPASSWORDACTIVITY = 51;
    /**
     * 进入注册页面的请求码
     */
    private static final int GO_REGISTERACTIVITY = 52;

    // -----各个控件的ID-----
    private static final int titleBarId = 2131296289;
    /**
     * The clickable views get these values through setId, and onClick switches on the same
     * constants, so each must stay distinct and compile-time constant.
     */
    private static final int usernameEtId = 2131296290;
    private static final int passwordEtId = 2131296291;
    private static final int forgetPwdTvId = 2131296292;
    private static final int messageTvId = 2131296293;
    private static final int loginBtnId = 2131296294;
    private static final int autoLoginBtnId = 2131296295;
    private static final int smsLoginTvId = 2131296296;
    private static final int registerTvId = 2131296297;
    private static final int leftImgvId = 2131296298;
    private static final int centerImgvId = 2131296299;
    private static final int rightImgvId = 2131296300;
    private static final int logoImgvId = 2131296301;

    // -----必要的几个外边距的值-----
    private static final float MARGIN_LEFT = 17;
    /**
     * Used in dp as both the left and the right margin of the username field, the password row,
     * both buttons and the SMS/register row.
     */
    private static final float EDIT_MARGIN_LEFT = 17;
    private static final float MARGIN_TOP = 5;

    // -----logo图片的宽高-----
    private static final float LOGO_WIDTH = 100;
    /**
     * Together with LOGO_WIDTH, sizes the asset logo in dp when isFree is false; the other logo
     * branch uses wrap_content instead.
     */
    private static final float LOGO_HEIGHT = 32;

    // -----第三方按钮的宽高-----
    private static final float THIRD_ICON_WIDTH = 48;
    /**
     * Each text watcher updates one of these two flags and then enables the login button only when
     * both are true, so neither watcher has to read the other field's text.
     */
    private boolean userNotEmpty = false;
    private boolean pwdNotEmpty = false;

    // -----各个控件的定义-----
    private TitleBar titleBar;

    private CustomEditText usernameEt;
    private CustomEditText passwordEt;

    private TextView forgetPwdTv;
    /**
     * 提示语控件
     */
    private TextView messageTv;

    /**
     * 登录按钮
     */
    private CircleButton loginBtn;
    /**
     * 一键登录按钮
     */
    private CircleButton autoLoginBtn;
    /**
     * 短信登录的按钮
     */
    private TextView smsLoginTv;
    /**
     * 注册账号的按钮
     */
    private TextView registerTv;

    /**
     * Created in both logo branches and hidden by the username touch listener, so it must exist
     * before setListener runs.
     */
    private ImageView logoImgv;
    private TextView thirdLoginTv;
    /**
     * 用户可能为第三方通道设置的多种类型,规定中间的按钮放置事件ID位数低的,中间按钮放置两个的情况下, 自左到右依次按照事件ID的位数从左到右依次放置事件
     */
    private ImageView centerImgv, leftImgv, rightImgv;

    /**
     * Filled by loadThirdEventProcess from the sorted map keys; a slot that no key reaches keeps
     * the int default 0, and clicks on it pass 0 to onThirdEventCallBack.
     */
    private int centerEventId, leftEventId, rightEventId;
    private String userName;
    private String password;
    /**
     * 从MiguUI拿过来的Appid
     */
    private String mAppid;
    /**
     * 从MiguUI拿过来的appkey
     */
    private String mAppkey;
    /**
     * logo图片的资源ID
     */
    private int mLogoResId;

    /**
     * 中间按钮的名称
     */
    private String mCenterStr;
    /**
     * 左边按钮的名称
     */
    private String mLeftStr;
    /**
     * 右边按钮的名称
     */
    private String mRightStr;

    /**
     * Event id to host process, taken from MiguUI; it may be null, so every lookup here checks it
     * first.
     */
    private Map<Integer, ThirdEventProcess> mThirdEventProcessMap;

    private TokenProcess mTokenProcess;

    private AuthnHelper mAuthnHelper;

    /**
     * Keys of mThirdEventProcessMap in ascending order; loadThirdEventProcess appends to it and
     * does not clear it.
     */
    private ArrayList<Integer> mEventIds = new ArrayList<Integer>();

    /**
     * 先用用看的回调对象
     */
    private ICallBack mVisitorCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any error text left from an earlier attempt when the user comes back from a
        // sub-screen; messageTv must already be built by setContentView.
        messageTv.setText("");

    }

    @Override
    protected void initParams() {
        // All settings come from the MiguUI singleton, so it must be configured before this
        // activity starts; setContentView later reads the fields set here.
        mAppid = MiguUI.getInstance().getAppid();
        loadUIPramasByAppid(mAppid);
        mAppkey = MiguUI.getInstance().getAppkey();

        mAuthnHelper = MiguUI.getInstance().getAuthnHelper();
        mTokenProcess = MiguUI.getInstance().getTokenProcess();
        // Must run before setContentView, which chooses icons and the label's visibility from the
        // slot ids and icon names set here.
        loadThirdEventProcess();
        mVisitorCallBack = MiguUI.getInstance().getVisitorCallBack();

        // Only in this mode are the theme colour and logo resource id taken from MiguUI; a theme
        // colour of 0 means unset and keeps the inherited default.
        if (isFree) {
            mThemeColor = MiguUI.getInstance().getThemeColor() == 0 ? mThemeColor : MiguUI.getInstance().getThemeColor();
            mLogoResId = MiguUI.getInstance().getLogo();
        }
    }

    /**
     * Places up to three third-party processes on the center, left and right icons by sorted event
     * id, then maps each slot's id to an asset icon name.
     */
    private void loadThirdEventProcess() {
        mThirdEventProcessMap = MiguUI.getInstance().getThirdEventProcessesMap();
        if (mThirdEventProcessMap == null) {
            return;
        }
        // 根据ID位数,放到不同的ImageButton上 --------------------------
        for (Entry<Integer, ThirdEventProcess> entry : mThirdEventProcessMap.entrySet()) {
            mEventIds.add(entry.getKey());
        }
        // Sorting fixes the placement: the smallest id always goes to the center when there are
        // three, or to the left when there are two.
        Collections.sort(mEventIds);

        // Example: keys 7, 3, 5 sort to 3, 5, 7, giving center 3, left 5, right 7; keys 3 and 7
        // give left 3 and right 7 with center left at 0; zero or more than three keys assign no
        // slot.
        if (mEventIds.size() == 3) {
            centerEventId = mEventIds.get(0);
            leftEventId = mEventIds.get(1);
            rightEventId = mEventIds.get(2);

        } else if (mEventIds.size() == 2) {
            leftEventId = mEventIds.get(0);
            rightEventId = mEventIds.get(1);

        } else if (mEventIds.size() == 1) {
            centerEventId = mEventIds.get(0);
        }

        // 根据ID,设置不同ImageButtion的Drawable---------------------
        switch (centerEventId) {
        case MiguUIConstants.EVENT_QQ:
            mCenterStr = "icon_qq";
            break;
        case MiguUIConstants.EVENT_WEIBO:
            mCenterStr = "icon_weibo";
            break;
        case MiguUIConstants.EVENT_WECHAT:
            mCenterStr = "icon_wechat";
            break;

        default:
            break;
        }
        switch (leftEventId) {
        case MiguUIConstants.EVENT_QQ:
            mLeftStr = "icon_qq";
            break;
        case MiguUIConstants.EVENT_WEIBO:
            mLeftStr = "icon_weibo";
            break;
        case MiguUIConstants.EVENT_WECHAT:
            mLeftStr = "icon_wechat";
            break;

        default:
            break;
        }

        switch (rightEventId) {
        case MiguUIConstants.EVENT_QQ:
            mRightStr = "icon_qq";
            break;
        case MiguUIConstants.EVENT_WEIBO:
            mRightStr = "icon_weibo";
            break;
        case MiguUIConstants.EVENT_WECHAT:
            mRightStr = "icon_wechat";
            break;

        default:
            break;
        }
    }

    /**
     * Builds the whole view tree in code from the fields filled by initParams, and stores each
     * view in a field so that setListener, the handler and the callbacks can reach it.
     */
    @Override
    protected View setContentView() {
        // 总的布局，一个线性布局
        LinearLayout layoutRoot = new LinearLayout(mContext);
        layoutRoot.setBackgroundColor(Color.WHITE);
        layoutRoot.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        layoutRoot.setOrientation(LinearLayout.VERTICAL);

        // 标题栏---------------------------------------------
        titleBar = new TitleBar(mContext);
        LinearLayout.LayoutParams titleBarParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                ResUtil.dp2px(mContext, 41));
        titleBar.setLayoutParams(titleBarParams);
        titleBar.setUnderlineVisiable(false);
        // The right title text is the visitor entry; its click runs mVisitorCallBack in
        // setListener.
        titleBar.setRightTv("先用用看");
        titleBar.setRightTvColor(mThemeColor);

        // Logo---------------------------------------------
        if (!isFree) {
            logoImgv = new ImageView(mContext);
            logoImgv.setId(logoImgvId);
            LinearLayout.LayoutParams logoImgvParams = new LinearLayout.LayoutParams(
                    ResUtil.dp2px(mContext, LOGO_WIDTH), ResUtil.dp2px(mContext, LOGO_HEIGHT));
            logoImgvParams.topMargin = ResUtil.dp2px(mContext, 30);
            logoImgvParams.gravity = Gravity.CENTER_HORIZONTAL;
            logoImgv.setImageDrawable(ResUtil.getDrawableFromAssets(mContext, mLogoStr));
            logoImgv.setScaleType(ScaleType.CENTER_CROP);
            logoImgv.setVisibility(View.VISIBLE);
            logoImgv.setLayoutParams(logoImgvParams);
        } else {
            logoImgv = new ImageView(mContext);
            logoImgv.setId(logoImgvId);
            LinearLayout.LayoutParams logoImgvParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            logoImgvParams.gravity = Gravity.CENTER_HORIZONTAL;
            logoImgvParams.topMargin = ResUtil.dp2px(mContext, 10);
            logoImgv.setImageResource(mLogoResId);
            logoImgv.setVisibility(View.VISIBLE);
            logoImgv.setScaleType(ScaleType.CENTER_CROP);
            logoImgv.setLayoutParams(logoImgvParams);
        }

        // 用户名---------------------------------------------
        usernameEt = new CustomEditText(mContext, mThemeColor);
        usernameEt.setId(usernameEtId);
        usernameEt.setInputType(InputType.TYPE_CLASS_TEXT);
        LinearLayout.LayoutParams userParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The 85 dp top margin leaves room below the logo; the username touch listener shrinks it
        // to 25 dp once the logo is hidden.
        userParams.setMargins(ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), ResUtil.dp2px(mContext, 85),
                ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), 0);
        usernameEt.setLayoutParams(userParams);
        usernameEt.setHint("请输入手机号/邮箱");
        // Input is capped at 30 characters for the username and 20 for the password, before any
        // text watcher sees it.
        usernameEt.setFilters(new InputFilter[] { new LengthFilter(30) });
        usernameEt.setHintTextColor(Color.parseColor("#a4a4a4"));
        usernameEt.setTextSize(15);

        // 密码---------------------------------------------
        // 布局
        RelativeLayout pwdRL = new RelativeLayout(mContext);
        LinearLayout.LayoutParams pwdRLParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        pwdRLParams.setMargins(ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), ResUtil.dp2px(mContext, 22),
                ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), 0);
        pwdRL.setLayoutParams(pwdRLParams);

        // 密码输入框
        passwordEt = new CustomEditText(mContext, mThemeColor);
        passwordEt.setId(passwordEtId);
        RelativeLayout.LayoutParams passwordEtParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        passwordEt.setLayoutParams(passwordEtParams);
        passwordEt.setHint("请输入密码");
        passwordEt.setFilters(new InputFilter[] { new LengthFilter(20) });
        // The password variation masks the typed characters; it only takes effect combined with
        // TYPE_CLASS_TEXT as done here.
        passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEt.setHintTextColor(Color.parseColor("#a4a4a4"));
        passwordEt.setTextSize(15);
        passwordEt.setPadding(0, ResUtil.dp2px(mContext, 6), 0, ResUtil.dp2px(mContext, 6));
        pwdRL.addView(passwordEt);

        // 忘记密码
        forgetPwdTv = new TextView(mContext);
        RelativeLayout.LayoutParams forgetPwdTvParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The forgot-password link sits on the right edge of the same row, vertically centred over
        // the password field, which spans the full row width.
        forgetPwdTvParams.addRule(RelativeLayout.CENTER_VERTICAL);
        forgetPwdTv.setId(forgetPwdTvId);
        forgetPwdTv.setText("忘记密码？");
        forgetPwdTv.setTextSize(15);
        try {
            forgetPwdTv.setTextColor(mThemeColor);

        } catch (NotFoundException e) {
            e.printStackTrace();
        }
        forgetPwdTvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        forgetPwdTv.setLayoutParams(forgetPwdTvParams);
        pwdRL.addView(forgetPwdTv);

        // 提示语---------------------------------------------
        messageTv = new TextView(mContext);
        LinearLayout.LayoutParams messageTvParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        messageTvParams.setMargins(0, ResUtil.dp2px(mContext, 3), 0, ResUtil.dp2px(mContext, 3));
        messageTv.setLayoutParams(messageTvParams);
        messageTv.setPadding(0, 0, 0, 0);
        messageTv.setText("");
        messageTv.setTextSize(12);
        messageTv.setTextColor(Color.RED);
        messageTv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);

        // 登录按钮---------------------------------------------
        loginBtn = new CircleButton(mContext, mThemeColor);
        loginBtn.setId(loginBtnId);
        LinearLayout.LayoutParams loginBtnParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                ResUtil.dp2px(mContext, 45));
        loginBtnParams.setMargins(ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), 0, ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT),
                0);
        loginBtn.setText("登录");
        loginBtn.setTextSize(18);
        loginBtn.setLayoutParams(loginBtnParams);
        // Starts disabled because both fields start empty; only the two text watchers enable it.
        loginBtn.setEnabled(false);

        // 一键登录按钮---------------------------------------------
        autoLoginBtn = new CircleButton(mContext, mThemeColor);
        autoLoginBtn.setId(autoLoginBtnId);
        LinearLayout.LayoutParams autoLoginBtnParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                ResUtil.dp2px(mContext, 45));
        autoLoginBtnParams.setMargins(ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), ResUtil.dp2px(mContext, 20), ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), 0);
        autoLoginBtn.setText("一键登录（中国移动用户）");
        autoLoginBtn.setTextSize(18);
        autoLoginBtn.setLayoutParams(autoLoginBtnParams);

        // ---------------------------------------------
        RelativeLayout loginRegisterRL = new RelativeLayout(mContext);
        LinearLayout.LayoutParams loginRLParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        loginRLParams.setMargins(ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), ResUtil.dp2px(mContext, 15), ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), 0);
        loginRegisterRL.setLayoutParams(loginRLParams);

        // 短信登录
        smsLoginTv = new TextView(mContext);
        RelativeLayout.LayoutParams smsLoginTvParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        smsLoginTv.setId(smsLoginTvId);
        smsLoginTv.setText("短信登录");
        smsLoginTv.setTextSize(15);
        smsLoginTv.setTextColor(0xff858585);
        smsLoginTv.setPadding(0, 0, 0, 0);
        smsLoginTv.setLayoutParams(smsLoginTvParams);
        loginRegisterRL.addView(smsLoginTv);

        // 注册按钮---------------------------------------------
        registerTv = new TextView(mContext);
        RelativeLayout.LayoutParams registerTvParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        registerTvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        registerTv.setId(registerTvId);
        registerTv.setText("注册账号");
        registerTv.setTextSize(15);
        registerTv.setPadding(0, 0, 0, 0);
        registerTv.setTextColor(mThemeColor);
        registerTv.setLayoutParams(registerTvParams);
        loginRegisterRL.addView(registerTv);

        // 第三方布局---------------------------------------------
        RelativeLayout thirdLoginRL = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams thirdLoginRLParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        thirdLoginRLParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        thirdLoginRL.setLayoutParams(thirdLoginRLParams);

        // 第三方登录
        thirdLoginTv = new TextView(mContext);
        RelativeLayout.LayoutParams thirdLoginTvParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        thirdLoginTvParams.bottomMargin = ResUtil.dp2px(mContext, 93);
        thirdLoginTvParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        thirdLoginTv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        thirdLoginTv.setTextSize(15);
        thirdLoginTv.setTextColor(0xffa4a4a4);
        thirdLoginTv.setPadding(0, 0, 0, 0);
        thirdLoginTv.setText("第三方登录");
        // Hidden by default; any of the three icon checks below that finds a process for its slot
        // makes it visible, so it shows only when at least one icon is drawn.
        thirdLoginTv.setVisibility(View.GONE);
        thirdLoginTv.setLayoutParams(thirdLoginTvParams);
        thirdLoginRL.addView(thirdLoginTv);

        RelativeLayout thridLoginImgRL = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams thridLoginImgRLParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        thridLoginImgRLParams.bottomMargin = ResUtil.dp2px(mContext, 20);
        thridLoginImgRLParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        thridLoginImgRL.setLayoutParams(thridLoginImgRLParams);
        // 中间的按钮
        centerImgv = new ImageView(mContext);
        centerImgv.setId(centerImgvId);
        RelativeLayout.LayoutParams centerImgvParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        centerImgvParams.width = ResUtil.dp2px(mContext, THIRD_ICON_WIDTH);
        centerImgvParams.height = ResUtil.dp2px(mContext, THIRD_ICON_WIDTH);
        // The center view always occupies its 48 dp slot even without a picture, and the side
        // icons are placed relative to it; with two processes, if the map holds none under 0, the
        // pair sits evenly around an empty middle.
        centerImgvParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        centerImgv.setLayoutParams(centerImgvParams);
        centerImgv.setClickable(true);
        centerImgv.setScaleType(ScaleType.CENTER_CROP);
        // Draws the icon only when the map holds a process for this slot's id; otherwise the view
        // stays blank but remains clickable.
        if (mThirdEventProcessMap != null && mThirdEventProcessMap.get(centerEventId) != null) {
            centerImgv.setImageDrawable(ResUtil.getDrawableFromAssets(mContext, mCenterStr));
            thirdLoginTv.setVisibility(View.VISIBLE);
        }
        thridLoginImgRL.addView(centerImgv);

        // 左边的
        leftImgv = new ImageView(mContext);
        leftImgv.setId(leftImgvId);
        RelativeLayout.LayoutParams leftImgvParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        leftImgvParams.width = ResUtil.dp2px(mContext, THIRD_ICON_WIDTH);
        leftImgvParams.height = ResUtil.dp2px(mContext, THIRD_ICON_WIDTH);
        // The side icons are anchored to the center view's id with a 30 dp gap, so centerImgv must
        // keep centerImgvId for this layout to resolve.
        leftImgvParams.addRule(RelativeLayout.LEFT_OF, centerImgvId);
        leftImgvParams.rightMargin = ResUtil.dp2px(mContext, 30);

        leftImgv.setLayoutParams(leftImgvParams);
        leftImgv.setClickable(true);
        leftImgv.setScaleType(ScaleType.CENTER_CROP);
        if (mThirdEventProcessMap != null && mThirdEventProcessMap.get(leftEventId) != null) {
            leftImgv.setImageDrawable(ResUtil.getDrawableFromAssets(mContext, mLeftStr));
            thirdLoginTv.setVisibility(View.VISIBLE);

        }
        thridLoginImgRL.addView(leftImgv);

        rightImgv = new ImageView(mContext);
        rightImgv.setId(rightImgvId);
        RelativeLayout.LayoutParams rightImgvParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        rightImgvParams.width = ResUtil.dp2px(mContext, THIRD_ICON_WIDTH);
        rightImgvParams.height = ResUtil.dp2px(mContext, THIRD_ICON_WIDTH);
        rightImgvParams.addRule(RelativeLayout.RIGHT_OF, centerImgvId);
        rightImgvParams.leftMargin = ResUtil.dp2px(mContext, 30);

        rightImgv.setLayoutParams(rightImgvParams);
        rightImgv.setClickable(true);
        rightImgv.setScaleType(ScaleType.CENTER_CROP);
        if (mThirdEventProcessMap != null && mThirdEventProcessMap.get(rightEventId) != null) {
            rightImgv.setImageDrawable(ResUtil.getDrawableFromAssets(mContext, mRightStr));
            thirdLoginTv.setVisibility(View.VISIBLE);
        }
        thridLoginImgRL.addView(rightImgv);

        thirdLoginRL.addView(thridLoginImgRL);

        // 统一添加到根布局中
        layoutRoot.addView(titleBar);
        layoutRoot.addView(logoImgv);
        layoutRoot.addView(usernameEt);
        layoutRoot.addView(pwdRL);
        layoutRoot.addView(messageTv);
        layoutRoot.addView(loginBtn);
        layoutRoot.addView(autoLoginBtn);
        layoutRoot.addView(loginRegisterRL);
        layoutRoot.addView(thirdLoginRL);
        // 用于默认隐藏键盘
        layoutRoot.setFocusable(true);
        layoutRoot.setFocusableInTouchMode(true);

        return layoutRoot;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setListener() {
        // Needs the views created in setContentView; the back arrow in the title bar simply closes
        // this screen.
        titleBar.setLeftImageListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // On the first touch of the username field the logo is hidden and the field moves up, and
        // the title bar then shows its underline and a title in place of the logo.
        usernameEt.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                logoImgv.setVisibility(View.GONE);
                LinearLayout.LayoutParams userNameParams = (LinearLayout.LayoutParams) usernameEt.getLayoutParams();
                userNameParams.topMargin = ResUtil.dp2px(mContext, 25);
                titleBar.setUnderlineVisiable(true);
                titleBar.setTitle("登录");
                // Returning false leaves the touch unconsumed, so the field still gets focus and
                // moves its cursor as usual.
                return false;
            }
        });

        titleBar.setRightTvListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击 先用用看的回调 如果有的话
                if (mVisitorCallBack != null) {
                    mVisitorCallBack.callback();
                }
            }
        });

        // 用户名输入框
        usernameEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty or cleared field sets its flag to false, so deleting either field's
                // text disables the button again; example: username "a" with an empty password
                // stays disabled, and typing "1" as the password enables it.
                if (TextUtils.isEmpty(s.toString())) {
                    userNotEmpty = false;
                } else {
                    userNotEmpty = true;
                }
                if (userNotEmpty && pwdNotEmpty) {
                    loginBtn.setEnabled(true);
                } else {
                    loginBtn.setEnabled(false);
                }
            }
        });

        // 密码输入框
        passwordEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    pwdNotEmpty = false;
                } else {
                    pwdNotEmpty = true;
                }
                if (userNotEmpty && pwdNotEmpty) {
                    loginBtn.setEnabled(true);
                } else {
                    loginBtn.setEnabled(false);
                }

            }
        });

        // The remaining clicks all go to this activity's onClick, which tells the views apart by
        // the ids set in setContentView.
        forgetPwdTv.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        autoLoginBtn.setOnClickListener(this);

        smsLoginTv.setOnClickListener(this);
        registerTv.setOnClickListener(this);

        centerImgv.setOnClickListener(this);
        leftImgv.setOnClickListener(this);
        rightImgv.setOnClickListener(this);

    }

    /**
     * A successful SMS login or registration also closes this screen; a successful password reset
     * only logs and keeps the user here to sign in.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case GO_SMSLOGINACTIVITY:
            if (resultCode == RESULT_OK) {
                finish();
            }
            break;
        case GO_FINDPASSWORDACTIVITY:
            if (resultCode == RESULT_OK) {
                Log.d(TAG, "BACK FROM RESET PASSWORD SUCCESS.");
            }
            break;
        case GO_REGISTERACTIVITY:
            if (resultCode == RESULT_OK) {
                finish();
            }
            break;
        }
    }

    /**
     * Sub-screens are opened for a result, so onActivityResult can close this screen when they
     * succeed; the three icons pass their slot's event id on.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {

        case forgetPwdTvId:
            intent = new Intent(this, FindPasswordActivity.class);
            intent.putExtra("FROM_DEFAULT_LOGINACTIVITY", true);
            startActivityForResult(intent, GO_FINDPASSWORDACTIVITY);
            break;
        case loginBtnId:
            onLogin();
            break;
        case autoLoginBtnId:
            onAutoLogin();
            break;
        case smsLoginTvId:
            intent = new Intent(this, SmsLoginActivity.class);
            startActivityForResult(intent, GO_SMSLOGINACTIVITY);
            break;
        case registerTvId:
            intent = new Intent(this, RegisterActivity.class);
            startActivityForResult(intent, GO_REGISTERACTIVITY);
            break;
        case centerImgvId:
            onThirdEventCallBack(centerEventId);
            break;
        case leftImgvId:
            onThirdEventCallBack(leftEventId);
            break;
        case rightImgvId:
            onThirdEventCallBack(rightEventId);
            break;
        }
    }

    /**
     * Calls the host listener for the event only when the map, its process and that process's
     * listener all exist; an empty slot with id 0 does nothing unless a process is registered
     * under 0.
     */
    private void onThirdEventCallBack(int eventId) {

        if (mThirdEventProcessMap != null && mThirdEventProcessMap.get(eventId) != null
                && mThirdEventProcessMap.get(eventId).getThirdListener() != null) {
            mThirdEventProcessMap.get(eventId).getThirdListener().onCallBack(eventId);
        }

    }

    public static final int LOGIN_ERROR = 20;

    /**
     * Bound to the main looper so the worker thread in parseResponseFromGetToken can update the UI
     * through it; each message shows its text, if any, and closes the progress dialog.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            if (msg.obj != null) {
                messageTv.setText(msg.obj.toString());
            }
            dismissProgressDialog();
        };
    };

    /**
     * Without an AuthnHelper the tap is silently ignored and no progress dialog is shown;
     * otherwise the token result reaches parseResponseFromGetToken through the listener.
     */
    private void onAutoLogin() {
        if (mAuthnHelper == null) {
            return;
        }
        showProgressDialog();
        mAuthnHelper.getAccessToken(mAppid, mAppkey, null, "default", new TokenListener() {

            @Override
            public void onGetTokenComplete(JSONObject jsonobj) {
                parseResponseFromGetToken(jsonobj);
            }
        });

    }

    /**
     * Shows the same text for an empty username and an empty password; the check guards direct
     * calls, since the button is disabled while either field is empty.
     */
    private void onLogin() {
        userName = usernameEt.getText().toString();
        password = passwordEt.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            messageTv.setText("用户名或密码错误");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            messageTv.setText("用户名或密码错误");
            return;
        }
        if (mAuthnHelper == null) {
            return;
        }
        showProgressDialog();
        // Requests a token with the account-password method; as with one-tap login, the listener
        // passes the JSON on to parseResponseFromGetToken.
        mAuthnHelper.getAccessTokenByCondition(mAppid, mAppkey, SsoSdkConstants.AUTHN_ACCOUNT_PASSWORD, userName, password, new TokenListener() {

            @Override
            public void onGetTokenComplete(JSONObject jsonobj) {
                parseResponseFromGetToken(jsonobj);
            }
        });

    }

    /**
     * Validates a token response in three steps (null JSON, result code, token text), and each
     * failure posts one message that shows text and closes the dialog.
     */
    private void parseResponseFromGetToken(JSONObject json) {
        // 只记录结果码，响应中带有token
        Log.d(TAG, "resultCode : " + (json == null ? null : json.optInt("resultCode", -1)));
        if (json == null) {
            Message msg = Message.obtain();
            msg.obj = "登录失败";
            mHandler.sendMessage(msg);
            return;
        }
        // A missing resultCode reads as -1, which is treated as a failure unless it equals
        // CLIENT_CODE_SUCCESS.
        int resultCode = json.optInt("resultCode", -1);
        if (resultCode != AuthnConstants.CLIENT_CODE_SUCCESS) {
            Message msg = Message.obtain();
            String resultString = getLoginErrorString(resultCode);
            // getLoginErrorString returns an empty string for codes it does not know, so those
            // fall back to the server's own resultString; example: SERVER_CODE_ERROR_PASSWORD
            // shows the local wrong-username-or-password text instead.
            if (TextUtils.isEmpty(resultString)) {
                msg.obj = json.optString("resultString");
            } else {
                msg.obj = resultString;
            }
            mHandler.sendMessage(msg);
            return;
        }
        // The null default makes a missing token key count as empty, like an empty string, and
        // ends here with the empty-token message.
        final String token = json.optString("token", null);
        if (TextUtils.isEmpty(token)) {
            Message msg = Message.obtain();
            msg.obj = new String("token为空");
            mHandler.sendMessage(msg);
            return;
        }
        // parseToken runs on a new thread rather than the caller's; any UI text from here goes
        // through mHandler.
        new Thread() {
            public void run() {
                // Without a TokenProcess the login fails here. A null parse result posts no message:
                // the host hands the result in later through handleAsyncResult.
                if (mTokenProcess == null) {
                    Log.d(TAG, "mTokenProcess is null");
                    Message msg = Message.obtain();
                    msg.obj = new String("登录失败");
                    mHandler.sendMessage(msg);
                    return;
                }
                // On success the dialog is closed directly and afterLogin runs before finish; on
                // failure the error text is posted first and afterLogin still receives the result.
                JSONObject resultJson = mTokenProcess.parseToken(token);
                if (resultJson == null) {
                    return;
                }
                Log.d(TAG, resultJson.toString());
                boolean resultFlag = resultJson.optBoolean("result");
                resultJson.optInt("errorCode");
                String errorString = resultJson.optString("errorString");
                if (resultFlag) { // 登录成功了
                    dismissProgressDialog();
                    mTokenProcess.afterLogin(resultJson);
                    finish();
                } else {
                    Message msg = Message.obtain();
                    if (!TextUtils.isEmpty(errorString)) {
                        msg.obj = errorString;
                    } else {
                        msg.obj = new String("登录失败");
                    }
                    mHandler.sendMessage(msg);
                    mTokenProcess.afterLogin(resultJson);
                }
            };
        }.start();

    }

    /**
     * Maps the three user and password server codes to one shared text and the auto-login client
     * code to its own text; any other code returns an empty string.
     */
    private String getLoginErrorString(int resultCode) {
        String resultString = null;
        switch (resultCode) {
        case AuthnConstants.SERVER_CODE_USER_NO_EXIST:
        case AuthnConstants.SERVER_CODE_ERROR_PASSWORD:
        case AuthnConstants.SERVER_CODE_ERROR_USERNAME:
            resultString = "用户名或密码错误";
            break;
        case AuthnConstants.CLIENT_CODE_AUTOLOGIN_FAILED:
            resultString = "自动登录失败";
            break;
        default:
            resultString = "";
            break;
        }
        return resultString;
    }

    /**
     * Finishes a login whose token result arrives here instead of from parseToken; a null result
     * shows a login-error message and closes the dialog through mHandler.
     */
    @Override
    protected void handleAsyncResult(JSONObject resultJson) {
        if (resultJson == null) {
            Message msg = Message.obtain();
            msg.obj = new String("登录出错");
            mHandler.sendMessage(msg);
            return;
        }
        LogUtil.debug("LoginActivity handleAsyncResult", resultJson.toString());
        boolean resultFlag = resultJson.optBoolean("result");
        resultJson.optInt("errorCode");
        String errorString = resultJson.optString("errorString");
        // Same outcome as the worker-thread branch: success closes the dialog, calls afterLogin
        // and finishes, and failure posts errorString, or a generic failure text when it is empty,
        // then calls afterLogin.
        if (resultFlag) { // 登录成功了
            dismissProgressDialog();
            mTokenProcess.afterLogin(resultJson);
            finish();
        } else {
            Message msg = Message.obtain();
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

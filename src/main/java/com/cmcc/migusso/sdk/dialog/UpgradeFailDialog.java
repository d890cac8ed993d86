/*
 * Shows a centred dialog, which cannot be cancelled, reporting that the account upgrade failed,
 * with a title, a message and one confirm button that closes it. Each constructor first picks a
 * theme colour from the app id held by MiguUI and then builds the view tree. initView uses that
 * colour for the second divider and for the button text. onCreate sets up the window, installs the
 * content and only then attaches the button listener, which needs okBtn to have been created by
 * initView.
 */
package com.cmcc.migusso.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.migusso.sdk.common.MiguUI;
import com.cmcc.migusso.sdk.common.MiguUIConstants;
import com.cmcc.migusso.sdk.util.ResUtil;

/**
 * 仅当账号升级失败时进行提示对话框的显示，用于告知失败信息，用户只需点击确认即可进行下一步操作
 */
public class UpgradeFailDialog extends Dialog {
    private final String TAG = "UpgradeSuccessDialog";
    private Context mContext;
    private View view;
    /** 提示对话框控件资源宽度 */
    private float DIALOG_WIDTH = 325f;
    /** 提示对话框控件资源高度 */
    private float DIALOG_HEIGHT = 190f;
    /** 提示语字段 */
    private String TIPS_TEXT1 = "很遗憾,您本次升级失败,请稍后重试。";
    /** 确认按钮控件 */
    private Button okBtn;
    /** 主题色 */
    private int mThemeColor;

    /**
     * Order matters: initView reads mThemeColor, so the colour must be loaded first. If the order
     * were reversed, the colour would still be the int default 0, which as ARGB is fully
     * transparent.
     */
    public UpgradeFailDialog(Context context) {
        super(context);
        mContext = context;
        loadUIPramasByAppid(MiguUI.getInstance().getAppid());
        view = initView();
    }

    /**
     * Same as the single-argument constructor, but the theme is passed on to Dialog.
     */
    public UpgradeFailDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        loadUIPramasByAppid(MiguUI.getInstance().getAppid());
        view = initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // TYPE_SYSTEM_ALERT puts the window in the system alert layer instead of tying it to an
        // activity window.
        getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 居中显示
        lp.gravity = Gravity.CENTER;
        // The gravity change takes effect only after the attributes are written back.
        window.setAttributes(lp);
        // Outside touches and the back key are ignored, so okBtn is the only control the user can
        // close it with.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(view);
        // 初始化点击事件
        setOnClickListener();
    }

    /**
     * 初始化点击事件
     * 
     */
    private void setOnClickListener() {
        // okBtn is assigned in initView during construction, so it is set by the time onCreate
        // calls this.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 清除提示窗口
                if (UpgradeFailDialog.this != null
                        && UpgradeFailDialog.this.isShowing()) {
                    UpgradeFailDialog.this.dismiss();
                }
            }
        });
    }

    @SuppressWarnings("deprecation")
    private View initView() {
        LinearLayout layoutRoot = new LinearLayout(mContext);
        // The fixed height of 190 equals the sum of the children: title 48, divider 1, tips 90,
        // divider 1 and button 50.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ResUtil.dp2px(mContext, DIALOG_WIDTH),
                ResUtil.dp2px(mContext, DIALOG_HEIGHT));
        layoutRoot.setLayoutParams(params);
        layoutRoot.setBackgroundDrawable(getShapeDrawable());
        layoutRoot.setOrientation(LinearLayout.VERTICAL);
        // 标题文本
        TextView titleTv = new TextView(mContext);
        LinearLayout.LayoutParams titleTvParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ResUtil.dp2px(mContext, 48));
        titleTv.setLayoutParams(titleTvParams);
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setTextColor(Color.BLACK);
        titleTv.setTextSize(17);
        // 标题内容
        titleTv.setText("账号升级失败");
        // 分隔线
        TextView divideTv = new TextView(mContext);
        LinearLayout.LayoutParams divideTvParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ResUtil.dp2px(mContext, 1));
        divideTv.setLayoutParams(divideTvParams);
        // The first divider is a fixed light grey, while the second one below uses the theme
        // colour.
        divideTv.setBackgroundColor(0xfff4f4f4);
        // 提示语文本
        TextView tipsTv = new TextView(mContext);
        LinearLayout.LayoutParams tipsTv1Params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ResUtil.dp2px(mContext, 90));
        tipsTv.setLayoutParams(tipsTv1Params);
        tipsTv.setText(TIPS_TEXT1);
        tipsTv.setGravity(Gravity.CENTER);
        tipsTv.setTextSize(16);
        tipsTv.setTextColor(0xff333333);

        // 分隔线2
        TextView divideTv2 = new TextView(mContext);
        LinearLayout.LayoutParams divideTv2Params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ResUtil.dp2px(mContext, 1));
        divideTv2.setLayoutParams(divideTv2Params);
        divideTv2.setBackgroundColor(mThemeColor);
        // 确认按钮
        okBtn = new Button(mContext);
        okBtn.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ResUtil.dp2px(mContext, 50)));
        okBtn.setText("确定");
        okBtn.setGravity(Gravity.CENTER);
        okBtn.setTextSize(17);
        // The transparent colour replaces the default button background, leaving only
        // the themed text.
        okBtn.setBackgroundColor(Color.TRANSPARENT);
        okBtn.setTextColor(mThemeColor);
        layoutRoot.addView(titleTv);
        layoutRoot.addView(divideTv);
        layoutRoot.addView(tipsTv);
        layoutRoot.addView(divideTv2);
        layoutRoot.addView(okBtn);

        // The view passed to setContentView is this outer layout, so layoutRoot keeps its fixed
        // width and height as the parameters of a child.
        LinearLayout outLL = new LinearLayout(mContext);
        outLL.addView(layoutRoot);
        return outLL;
    }

    /**
     * White rounded rectangle with the same radius on all four corners, each corner taking an x
     * and a y value.
     */
    private Drawable getShapeDrawable() {
        int mRadius = ResUtil.dp2px(mContext, 5);
        float[] outRectr = new float[] { mRadius, mRadius, mRadius, mRadius,
                mRadius, mRadius, mRadius, mRadius };
        RoundRectShape rectShape = new RoundRectShape(outRectr, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(rectShape);
        shapeDrawable.getPaint().setColor(Color.WHITE); // 可以改变背景色
        return shapeDrawable;
    }

    /**
     * 根据appid区分主题色
     */
    private void loadUIPramasByAppid(String appid) {
        // 区分应用颜色
        if (TextUtils.isEmpty(appid)) {
            // TextUtils.isEmpty is true for both null and "", so a missing app id gives gray and
            // stops here.
            mThemeColor = Color.GRAY;
            return;
        }
        // Matching uses substring contains, tested in the order game, anime, music, video and
        // read, and the first branch that matches wins. Each branch accepts either the plain or
        // the PRE_ id, and the game branch also accepts the demo id.
        if (appid.contains(MiguUIConstants.SOURCEID_MIGU_GAME) || appid.contains(MiguUIConstants.PRE_SOURCEID_MIGU_GAME)
                || appid.contains(MiguUIConstants.SOURCEID_MIGU_DEMO)) {
            mThemeColor = MiguUIConstants.COLOR_MIGU_GAME;
        } else if (appid.contains(MiguUIConstants.SOURCEID_MIGU_ANIME) || appid.contains(MiguUIConstants.PRE_SOURCEID_MIGU_ANIME)) {
            mThemeColor = MiguUIConstants.COLOR_MIGU_ANIME;
        } else if (appid.contains(MiguUIConstants.SOURCEID_MIGU_MUSIC) || appid.contains(MiguUIConstants.PRE_SOURCEID_MIGU_MUSIC)) {
            mThemeColor = MiguUIConstants.COLOR_MIGU_MUSIC;
        } else if (appid.contains(MiguUIConstants.SOURCEID_MIGU_VIDEO) || appid.contains(MiguUIConstants.PRE_SOURCEID_MIGU_VIDEO)) {
            mThemeColor = MiguUIConstants.COLOR_MIGU_VIDEO;
        } else if (appid.contains(MiguUIConstants.SOURCEID_MIGU_READ) || appid.contains(MiguUIConstants.PRE_SOURCEID_MIGU_READ)) {
            mThemeColor = MiguUIConstants.COLOR_MIGU_READ;
        } else {
            // No known app id matched, so the colour comes from MiguUI's theme colour. A value of
            // 0 there counts as unset and becomes gray.
            if (MiguUI.getInstance().getThemeColor() == 0) {
                mThemeColor = Color.GRAY;
            } else {
                mThemeColor = MiguUI.getInstance().getThemeColor();
            }
        }
    }
}

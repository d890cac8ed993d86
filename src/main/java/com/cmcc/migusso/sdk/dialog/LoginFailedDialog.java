/*
 * Shows a centred dialog that cannot be cancelled, telling the user that login failed and asking
 * whether to recover the password. Below a themed divider sit a cancel button and a confirm button
 * side by side. The constructor builds the whole view tree once, and onCreate sets up the window
 * and installs that tree. Cancel only dismisses the dialog. Confirm starts an activity named by
 * class inside the host's own package and then dismisses.
 */
package com.cmcc.migusso.sdk.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.migusso.sdk.util.ResUtil;

@SuppressLint({ "ViewConstructor", "NewApi" })
public class LoginFailedDialog extends Dialog {

    private Context mContext;
    private View view;
    private TextView messageTv;

    // Opaque ARGB colour (alpha 0xff), shared by the message text, the divider and the confirm
    // button text.
    private static final int THEME_COLOR = (0xff780067);

    public LoginFailedDialog(Context context) {
        super(context);
        mContext = context;
        // Built in the constructor so that the tree is ready for setContentView in onCreate.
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

        // Outside touches and the back key are ignored, so the user has to pick one of the two
        // buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(view);

    }

    @SuppressWarnings("deprecation")
    private View initView() {
        LinearLayout layoutRoot = new LinearLayout(mContext);
        layoutRoot.setBackgroundDrawable(getShapeDrawable());

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The width is replaced by 325 passed through ResUtil.dp2px, while the height stays
        // MATCH_PARENT.
        params.width = ResUtil.dp2px(mContext, 325);
        layoutRoot.setLayoutParams(params);
        layoutRoot.setOrientation(LinearLayout.VERTICAL);

        messageTv = new TextView(mContext);
        LinearLayout.LayoutParams messageTvParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins of 30 above and below space the message away from the top edge and the divider.
        messageTvParams.setMargins(0, ResUtil.dp2px(mContext, 30), 0,
                ResUtil.dp2px(mContext, 30));
        messageTv.setLayoutParams(messageTvParams);
        messageTv.setGravity(Gravity.CENTER);
        messageTv.setTextColor(THEME_COLOR);
        messageTv.setTextSize(15);
        messageTv.setText("登录失败，是否找回密码");

        // A TextView one unit high with a filled background serves as a divider line, inset 20 on
        // the left and right.
        TextView horizonLineTv = new TextView(mContext);
        LinearLayout.LayoutParams horizonLineTvParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ResUtil.dp2px(mContext, 1));
        horizonLineTvParams.setMargins(ResUtil.dp2px(mContext, 20),
                0, ResUtil.dp2px(mContext, 20), 0);
        horizonLineTv.setLayoutParams(horizonLineTvParams);
        horizonLineTv.setGravity(Gravity.CENTER_HORIZONTAL);
        horizonLineTv.setBackgroundColor(THEME_COLOR);

        LinearLayout chooseLL = new LinearLayout(mContext);
        LinearLayout.LayoutParams chooseLLParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        chooseLL.setLayoutParams(chooseLLParams);
        chooseLL.setOrientation(LinearLayout.HORIZONTAL);

        Button cancelBtn = new Button(mContext);
        // Both buttons have width 0 and weight 1.0, so they split the row's width equally.
        LinearLayout.LayoutParams cancelBtnParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        cancelBtn.setLayoutParams(cancelBtnParams);
        cancelBtn.setText("取消");
        // The transparent colour replaces the default button background.
        cancelBtn.setBackgroundColor(Color.TRANSPARENT);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        chooseLL.addView(cancelBtn);

        Button okBtn = new Button(mContext);
        LinearLayout.LayoutParams okBtnParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        okBtn.setLayoutParams(okBtnParams);
        okBtn.setText("是");
        okBtn.setTextColor(THEME_COLOR);
        okBtn.setBackgroundColor(Color.TRANSPARENT);
        // 是 opens the find-password screen.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The explicit class name is resolved in mContext's package, so the host manifest
                // has to declare that activity. No FLAG_ACTIVITY_NEW_TASK is set, so mContext
                // needs to be an Activity context for startActivity.
                Intent intent = new Intent();
                intent.setClassName(mContext.getPackageName(),
                        "com.cmcc.migusso.sdk.activity.FindPasswordActivity");
                mContext.startActivity(intent);
                // The dialog closes after the activity has been started.
                dismiss();
            }
        });
        chooseLL.addView(okBtn);

        layoutRoot.addView(messageTv);
        layoutRoot.addView(horizonLineTv);
        layoutRoot.addView(chooseLL);

        // The view passed to setContentView is this outer layout, so layoutRoot keeps its own
        // width as the parameters of a child.
        LinearLayout layout = new LinearLayout(mContext);
        layout.addView(layoutRoot);

        return layout;
    }

    // White rounded rectangle with the same radius, 5 passed through ResUtil.dp2px, on all four
    // corners, each corner taking an x and a y value.
    private Drawable getShapeDrawable() {
        int mRadius = ResUtil.dp2px(mContext, 5);
        float[] outRectr = new float[]{mRadius, mRadius,
                mRadius, mRadius,
                mRadius, mRadius,
                mRadius, mRadius
        };
        RoundRectShape rectShape = new RoundRectShape(outRectr, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(rectShape);
        shapeDrawable.getPaint().setColor(Color.WHITE); // 可以改变背景色
        return shapeDrawable;
    }
}

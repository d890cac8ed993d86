/*
 * Single-button notice dialog showing a title, a message and a themed OK button in a 325dp rounded
 * panel. The views are built during BaseDialog's constructor, so each constructor here fills in
 * the text only after super returns. Tapping OK dismisses the dialog and, unless closeActivityFlag
 * was cleared, also finishes the activity that mContext refers to.
 */
package com.cmcc.migusso.sdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.migusso.sdk.util.ResUtil;

public class CommonReminderDialog extends BaseDialog {

	private static final int DEFAULT_THEME_COLOR = 0xff333333;
	private static final int DEFAULT_DIVIDE_COLOR = 0xffcccccc;
	private static final float ITEM_HEIGHT = 47.0f;

	private TextView titleTv;
	private TextView msgTv;
	private TextView okTv;

	/**
	 * This initializer runs after BaseDialog's constructor, which works because initView never
	 * reads the field; the constructor with the boolean argument overwrites it after that.
	 */
	private boolean closeActivityFlag = true;

	/**
	 * With this constructor and the next one, the title and message stay empty and OK also
	 * finishes the activity.
	 */
	public CommonReminderDialog(Context context, int theme) {
		super(context, theme);
	}

	public CommonReminderDialog(Context context){
		super(context);
	}

	public CommonReminderDialog(Context context, String title, String msg) {
		super(context);
		titleTv.setText(title);
		msgTv.setText(msg);
		// More than 16 characters switches the message to left alignment, still vertically
		// centered: a 10-character message is centered, while a 20-character one starts at the
		// left edge.
		if (msgTv.getText().length() > 16)
			msgTv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		else
			msgTv.setGravity(Gravity.CENTER);
	}

	public CommonReminderDialog(Context context, String title, String msg,boolean closeFlag) {
		super(context);
		// Passing false keeps the activity open when OK is tapped.
		closeActivityFlag = closeFlag;
		titleTv.setText(title);
		msgTv.setText(msg);
		if (msgTv.getText().length() > 16)
			msgTv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		else
			msgTv.setGravity(Gravity.CENTER);
	}

	/**
	 * Sets the title and message without the length-based alignment, so the message keeps the
	 * TextView's default gravity.
	 */
	public CommonReminderDialog(Context context, String title, String msg, Gravity msgGravity) {
		super(context);
		titleTv.setText(title);
		msgTv.setText(msg);
	}

	@Override
    protected View initView(){
		LinearLayout layoutRoot = new LinearLayout(mContext);
		layoutRoot.setBackgroundDrawable(getShapeDrawable());
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		params.width = ResUtil.dp2px(mContext, 325);
		layoutRoot.setLayoutParams(params);
		layoutRoot.setOrientation(LinearLayout.VERTICAL);


		titleTv = new TextView(mContext);
		LinearLayout.LayoutParams titleTvParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ResUtil.dp2px(mContext, ITEM_HEIGHT));
		titleTv.setLayoutParams(titleTvParams);
		titleTv.setGravity(Gravity.CENTER);
		titleTv.setTextColor(DEFAULT_THEME_COLOR);
		titleTv.setTextSize(17);
		titleTv.setText("");


		TextView horizonLineTv1 = new TextView(mContext);
		LinearLayout.LayoutParams horizonLineTv1Params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ResUtil.dp2px(mContext, 1));
		horizonLineTv1.setLayoutParams(horizonLineTv1Params);
		horizonLineTv1.setBackgroundColor(DEFAULT_DIVIDE_COLOR);

		msgTv = new TextView(mContext);
		// The message row is 74dp tall (47 + 27), taller than the single-line rows so it can hold
		// a longer message.
		LinearLayout.LayoutParams msgTvParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ResUtil.dp2px(mContext, ITEM_HEIGHT + 27));
		msgTv.setLayoutParams(msgTvParams);
		msgTv.setTextColor(DEFAULT_THEME_COLOR);
		msgTv.setTextSize(17);
		msgTv.setText("");
		// The 15dp side padding keeps left-aligned text away from the rounded edges.
		msgTv.setPadding(ResUtil.dp2px(mContext, 15), 0 ,ResUtil.dp2px(mContext, 15), 0);

		TextView horizonLineTv2 = new TextView(mContext);
		LinearLayout.LayoutParams horizonLineTv2Params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ResUtil.dp2px(mContext, 1));
		horizonLineTv2.setLayoutParams(horizonLineTv2Params);
		// The divider above OK and the OK text use the channel theme color, while the top part of
		// the dialog stays neutral gray.
		horizonLineTv2.setBackgroundColor(mThemeColor);

		okTv = new TextView(mContext);
		LinearLayout.LayoutParams okTvParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ResUtil.dp2px(mContext, ITEM_HEIGHT));
		okTv.setLayoutParams(okTvParams);
		okTv.setGravity(Gravity.CENTER);
		okTv.setTextColor(mThemeColor);
		okTv.setTextSize(17);
		okTv.setText("确定");


		layoutRoot.addView(titleTv);
		layoutRoot.addView(horizonLineTv1);
		layoutRoot.addView(msgTv);
		layoutRoot.addView(horizonLineTv2);
		layoutRoot.addView(okTv);

		LinearLayout layout = new LinearLayout(mContext);
		layout.addView(layoutRoot);
		return layout;
	}

	@Override
	protected void setOnclickListener() {
		okTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed first and the activity finished second, so the dialog
				// window closes before its activity goes away.
				if(CommonReminderDialog.this != null && CommonReminderDialog.this.isShowing()){
					CommonReminderDialog.this.dismiss();
				}
				// With closeActivityFlag, mContext must be an Activity or the cast throws. finish is
				// skipped if the activity is already finishing.
				if(closeActivityFlag && !((Activity)mContext).isFinishing()) {
					((Activity) mContext).finish();
				}
			}
		});
	}
}

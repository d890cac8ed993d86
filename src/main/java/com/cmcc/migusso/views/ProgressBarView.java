/*
 * Builds a non-interactive progress panel as one vertical stack: a blue title, a 2dp blue rule,
 * then a horizontally centred group holding a spinner above a black message. The message text
 * comes from mMessage, and setContentView returns the finished root; setListener and onClick do
 * nothing.
 */
package com.cmcc.migusso.views;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cmcc.migusso.values.ResColor;
import com.cmcc.migusso.values.ResDimen;
import com.cmcc.migusso.values.ResString;
import com.cmcc.migusso.sdk.util.ResUtil;

/**
 * Progress content with a title, a divider, a spinner and a centred message. It has no interactive
 * parts.
 */
public class ProgressBarView extends BaseView {

	/**
	 * The context and message are handed straight to BaseView; this class keeps no state of its
	 * own.
	 */
	public ProgressBarView(Context context,String message) {
		super(context,message);
	}

	@Override
	protected View setContentView() {
		LinearLayout rootLinearLayout = new LinearLayout(mContext);
		rootLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		rootLinearLayout.setOrientation(LinearLayout.VERTICAL);
		rootLinearLayout.setBackgroundColor(Color.WHITE);
		rootLinearLayout.setPadding(0, 0, 0, ResUtil.dp2px(mContext, 15));
		TextView tvTitle = new TextView(mContext);
		tvTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		tvTitle.setPadding(ResUtil.dp2px(mContext, 16), ResUtil.dp2px(mContext, 16), ResUtil.dp2px(mContext, 16), ResUtil.dp2px(mContext, 16));
		tvTitle.setText(ResString.str_title_activity);
		tvTitle.setTextColor(Color.parseColor(ResColor.BLUE));
		tvTitle.setTextSize(ResDimen.activity_login_title_size);
		// The rule gets no layout params here; its match-parent width and 2dp height are supplied
		// when it is added to the root.
		TextView line = new TextView(mContext);
		line.setBackgroundColor(Color.parseColor(ResColor.BLUE));
		LinearLayout linearLayout = new LinearLayout(mContext);
		linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// Centres both the spinner and the fixed-width message block horizontally.
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// A ProgressBar built from only a context is the default indeterminate spinner, with a
		// 10dp margin on each side.
		ProgressBar progressBar = new ProgressBar(mContext);
		LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		progressBarParams.leftMargin = ResUtil.dp2px(mContext, 10);
		progressBarParams.topMargin = ResUtil.dp2px(mContext, 10);
		progressBarParams.rightMargin = ResUtil.dp2px(mContext, 10);
		progressBarParams.bottomMargin = ResUtil.dp2px(mContext, 10);
		progressBar.setLayoutParams(progressBarParams);
		// The width is read once, while the layout is built, so the message block keeps that size
		// until the view is created again.
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		TextView textview = new TextView(mContext);
		// The message width is 85% of the screen width in pixels. For example, 1080px gives
		// (int)918.0 = 918px. The cast truncates any fraction.
		LinearLayout.LayoutParams progressMsgBarParams = new LinearLayout.LayoutParams((int) (dm.widthPixels * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT);
		progressMsgBarParams.bottomMargin = ResUtil.dp2px(mContext, 16);
		textview.setLayoutParams(progressMsgBarParams);
		textview.setGravity(Gravity.CENTER);
		// The one-argument setTextSize takes scaled pixels, so this size follows the user's
		// font-size setting.
		textview.setTextSize(18);
		textview.setText(mMessage);
		textview.setTextColor(Color.BLACK);
		linearLayout.addView(progressBar);
		linearLayout.addView(textview);
		// Views stack in the order they are added, so the title stays on top and the rule must be
		// added before the spinner group.
		rootLinearLayout.addView(tvTitle);
		rootLinearLayout.addView(line, ViewGroup.LayoutParams.MATCH_PARENT, ResUtil.dp2px(mContext, 2));
		rootLinearLayout.addView(linearLayout);
		return rootLinearLayout;
	}

	/**
	 * Nothing is clickable here, so no listeners are registered.
	 */
	@Override
	protected void setListener() {
		
	}

	public void onClick(View v) {
		
	}

}

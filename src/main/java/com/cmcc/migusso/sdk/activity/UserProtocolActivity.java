/*
 * Shows a usage agreement screen: a title bar whose back arrow closes the activity, a centered
 * heading, and a scrolling body whose text is a string resource rendered as HTML. The resource id
 * comes from MiguUI in initParams and is read when setContentView builds the views, so it must be
 * set before then. If the id is still 0, getString throws and the body stays empty.
 */
package com.cmcc.migusso.sdk.activity;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cmcc.migusso.sdk.common.MiguUI;
import com.cmcc.migusso.sdk.util.ResUtil;
import com.cmcc.migusso.sdk.view.TitleBar;

public class UserProtocolActivity extends BaseActivity {

	private static final String TAG = UserProtocolActivity.class
			.getSimpleName();

	private static final float MARGIN_LEFT = 17;
	private static final float EDIT_MARGIN_LEFT = 17;
	// 5dp
	private static final float MARGIN_TOP = 5;

	private TitleBar titleBar;

	/**
	 * String resource id of the agreement body, supplied by MiguUI; it is not checked before use.
	 */
	private int protocolContentResId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initParams() {
		protocolContentResId = MiguUI.getInstance().getUserProtocol();
	}

	@Override
	protected View setContentView() {
		LinearLayout layoutRoot = new LinearLayout(mContext);
		layoutRoot.setBackgroundColor(Color.WHITE);
		layoutRoot.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		layoutRoot.setOrientation(LinearLayout.VERTICAL);

		titleBar = new TitleBar(mContext);
		LinearLayout.LayoutParams titleBarParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, ResUtil.dp2px(mContext,
						41));
		titleBar.setLayoutParams(titleBarParams);
		titleBar.setTitle("使用协议");
		titleBar.setUnderlineVisiable(true);

		TextView protocolTitleTv = new TextView(mContext);
		LinearLayout.LayoutParams protocolTitleTvPramas = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		protocolTitleTvPramas.setMargins(0, ResUtil.dp2px(mContext, 25), 0,
				ResUtil.dp2px(mContext, 25));
		protocolTitleTv.setLayoutParams(protocolTitleTvPramas);
		protocolTitleTv.setText("《咪咕用户使用协议》");
		protocolTitleTv.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		protocolTitleTv.setTextColor(Color.BLACK);
		protocolTitleTv.setTextSize(20);

		ScrollView scrollView = new ScrollView(mContext);
		LinearLayout.LayoutParams scrollViewPramas = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Horizontal 20dp margins inset the body text, and the scroll bar is hidden.
		scrollViewPramas.setMargins(ResUtil.dp2px(mContext, 20), 0,
				ResUtil.dp2px(mContext, 20), 0);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setLayoutParams(scrollViewPramas);

		TextView protocolContentTv = new TextView(mContext);
		LinearLayout.LayoutParams protocolContentTvParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		protocolContentTv.setLayoutParams(protocolContentTvParams);
		protocolContentTv.setTextSize(12);
		// Adds 1 pixel of extra spacing and multiplies the line height by 1.5.
		protocolContentTv.setLineSpacing(1, 1.5f);
		// An id that does not resolve throws Resources.NotFoundException, which is only printed,
		// so the screen still opens with an empty body; an empty string leaves it empty too.
		try {
			String content = mContext.getResources().getString(
					protocolContentResId);
			if (!TextUtils.isEmpty(content)) {
				// Html.fromHtml lets the resource carry formatting tags instead of plain text.
				protocolContentTv.setText(Html.fromHtml(content));
			}

		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}

		protocolContentTv.setTextColor(Color.parseColor("#999999"));
		scrollView.addView(protocolContentTv);
		layoutRoot.addView(titleBar);
		layoutRoot.addView(protocolTitleTv);
		layoutRoot.addView(scrollView);

		return layoutRoot;
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void setListener() {
		// The back arrow only finishes the activity.
		titleBar.setLeftImageListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	

	@Override
	public void onClick(View v) {

	}
}

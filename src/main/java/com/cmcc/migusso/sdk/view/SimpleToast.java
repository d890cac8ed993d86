/*
 * Shows a short toast with a custom view: a rounded-rectangle background holding one white,
 * centered, 12sp text line with fixed height and side margins. The view is built once in the
 * constructor and reused by both show methods. Each show call creates a new Toast, placed either
 * at the screen center or at the top with caller offsets.
 */
package com.cmcc.migusso.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.migusso.sdk.util.ResUtil;

public class SimpleToast {

	private Context mContext;
	private TextView msgTv;
	private View mView;
	private final static float TOAST_HEIGHT = 25;
	private final static float MARGIN_LEFT = 30;

	public SimpleToast(Context context, String msg) {
		this.mContext = context;
		mView = initView(msg);
	}

	public void show() {
		Toast toast = new Toast(mContext);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(mView);
		toast.show();
	}

	/**
	 * Gravity.TOP anchors the toast to the top of the screen, and xOffset and yOffset, in pixels,
	 * move it from there.
	 */
	public void show(int xOffset, int yOffset) {
		Toast toast = new Toast(mContext);
		toast.setGravity(Gravity.TOP, xOffset, yOffset);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(mView);
		toast.show();
	}

	/**
	 * Public, but also called from the constructor, so it depends on mContext already being set;
	 * each call replaces msgTv.
	 */
	public View initView(String msg) {
		LinearLayout layoutRoot = new LinearLayout(mContext);
		layoutRoot.setBackgroundDrawable(getShapeDrawable());
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutRoot.setLayoutParams(params);
		layoutRoot.setOrientation(LinearLayout.VERTICAL);
		msgTv = new TextView(mContext);
		LinearLayout.LayoutParams msgTvParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				ResUtil.dp2px(mContext, TOAST_HEIGHT));
		msgTvParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT), 0,
				ResUtil.dp2px(mContext, MARGIN_LEFT), 0);
		msgTv.setLayoutParams(msgTvParams);
		msgTv.setGravity(Gravity.CENTER);
		msgTv.setTextColor(Color.WHITE);
		msgTv.setTextSize(12);
		msgTv.setText(msg);
		layoutRoot.addView(msgTv);
		return layoutRoot;
	}

	private Drawable getShapeDrawable() {
		// RoundRectShape takes eight values, an x and y radius per corner, so every corner gets
		// the same 2dp radius; the null inner arrays give a solid shape with no cut-out.
		int mRadius = ResUtil.dp2px(mContext, 2);
		float[] outRectr = { mRadius, mRadius, mRadius, mRadius, mRadius,
				mRadius, mRadius, mRadius };
		RoundRectShape rectShape = new RoundRectShape(outRectr, null, null);
		ShapeDrawable shapeDrawable = new ShapeDrawable(rectShape);
		shapeDrawable.getPaint().setColor(2131101190);
		return shapeDrawable;
	}

}

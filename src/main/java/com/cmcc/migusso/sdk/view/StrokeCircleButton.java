/*
 * Button whose background and text color follow its state: a filled rounded rectangle with white
 * text when idle, and an outlined rounded rectangle with gray text when pressed or disabled.
 * Colors and radius live in fields that the two build methods turn into a StateListDrawable and a
 * ColorStateList. A change shows only once the matching build method runs: the color setters
 * rebuild, setRadius does not.
 */
package com.cmcc.migusso.sdk.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.widget.Button;

import com.cmcc.migusso.sdk.util.ResUtil;

public class StrokeCircleButton extends Button {

	/**
	 * StateListDrawable and ColorStateList pick the first matching entry, so the empty
	 * mNormalState, which matches any state, must be listed last or it would hide the others.
	 */
	public static int[] mNormalState = {};
	public static int[] mPressState = { android.R.attr.state_pressed,
			android.R.attr.state_enabled };
	public static int[] mNotEnableState = { -android.R.attr.state_enabled };

	private int mRadius = 0;
	private int mBgNormalColor = 0xFF0000FF;
	private int mBgPressedColor = 0xFFCFCFCF;

	private int mTextNormalColor = Color.WHITE;
	private int mTextPressedColor = 0xFFCFCFCF;

	public StrokeCircleButton(Context context, int color) {
		super(context);
		try {
			mBgNormalColor = color;
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mBgPressedColor = 0xFFA4A4A4;
		// The radius must be set before initUI, because buildDraweableState copies mRadius into
		// the corner array.
		this.setRadius(ResUtil.dp2px(context, 5));
		initUI();
	}

	private void initUI() {
		setGravity(Gravity.CENTER);
		setPadding(0, 0, 0, 0);
		buildDraweableState();
		buildColorDrawableState();
	}

	private void buildColorDrawableState() {
		ColorStateList colorStateList = new ColorStateList(new int[][] {
				mPressState, mNotEnableState, mNormalState}, new int[] {
				mTextPressedColor, mTextPressedColor, mTextNormalColor });
		this.setTextColor(colorStateList);
	}

	private void buildDraweableState() {
		float[] outRectr = { mRadius, mRadius, mRadius, mRadius, mRadius,
				mRadius, mRadius, mRadius };
		StateListDrawable stateListDrawable = new StateListDrawable();
		RoundRectShape rectShape = new RoundRectShape(outRectr, null, null);
		ShapeDrawable normalDrawable = new ShapeDrawable(rectShape);
		normalDrawable.getPaint().setColor(mBgNormalColor);
		normalDrawable.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);

		RoundRectShape edgeRectShape = new RoundRectShape(outRectr, null, null);
		ShapeDrawable pressedDrawable = new ShapeDrawable(edgeRectShape);
		pressedDrawable.getPaint().setColor(mBgPressedColor);
		pressedDrawable.getPaint().setAntiAlias(true);
		// STROKE style makes the pressed and disabled background an outline in mBgPressedColor
		// instead of a fill.
		pressedDrawable.getPaint().setStyle(Paint.Style.STROKE);

		stateListDrawable.addState(mPressState, pressedDrawable);
		stateListDrawable.addState(mNotEnableState, pressedDrawable);
		stateListDrawable.addState(mNormalState, normalDrawable);
		this.setBackgroundDrawable(stateListDrawable);

	}

	/**
	 * Only stores the value; the background keeps its old corners until buildDraweableState runs
	 * again, for example through setBgNormalPressedcolor.
	 */
	public void setRadius(int radius) {
		mRadius = radius;
	}

	public void setBgNormalPressedcolor(int normalColor, int prssedClor) {
		mBgNormalColor = normalColor;
		mBgPressedColor = prssedClor;
		buildDraweableState();
	}

	public void setTextNormalPressedcolor(int normalColor, int pressedColor) {
		mTextPressedColor = pressedColor;
		mTextNormalColor = normalColor;
		buildColorDrawableState();
	}
}

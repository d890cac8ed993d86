package com.cmcc.migusso.sdk.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.widget.Button;

import com.cmcc.migusso.sdk.util.ResUtil;

/**
 * Button with a 5dp rounded background filled in the given color, a darker fill while pressed and
 * a gray fill while disabled; the text is white.
 */
public class CircleButton extends Button {

	/**
	 * The empty state set matches every state, so it must stay last in both state lists.
	 */
	private static int[] mNormalState = {};
	private static int[] mPressState = { android.R.attr.state_pressed,
			android.R.attr.state_enabled };
	private static int[] mNotEnableState = { -android.R.attr.state_enabled };

	private final static float RADIUS = 5;
	private final static int COLOR_DISABLED = 0xFFCFCFCF;

	private int mRadius;
	private int mBgNormalColor;

	public CircleButton(Context context, int color) {
		super(context);
		mBgNormalColor = color;
		mRadius = ResUtil.dp2px(context, RADIUS);
		setGravity(Gravity.CENTER);
		setPadding(0, 0, 0, 0);
		buildDraweableState();
		setTextColor(ColorStateList.valueOf(Color.WHITE));
	}

	private void buildDraweableState() {
		// Pressed: each channel of the color at 80%, alpha kept.
		int pressedColor = Color.argb(Color.alpha(mBgNormalColor),
				Color.red(mBgNormalColor) * 4 / 5,
				Color.green(mBgNormalColor) * 4 / 5,
				Color.blue(mBgNormalColor) * 4 / 5);
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(mPressState, buildShape(pressedColor));
		stateListDrawable.addState(mNotEnableState, buildShape(COLOR_DISABLED));
		stateListDrawable.addState(mNormalState, buildShape(mBgNormalColor));
		this.setBackgroundDrawable(stateListDrawable);
	}

	private ShapeDrawable buildShape(int color) {
		float[] outRectr = { mRadius, mRadius, mRadius, mRadius, mRadius,
				mRadius, mRadius, mRadius };
		ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(outRectr,
				null, null));
		drawable.getPaint().setColor(color);
		drawable.getPaint().setAntiAlias(true);
		return drawable;
	}
}

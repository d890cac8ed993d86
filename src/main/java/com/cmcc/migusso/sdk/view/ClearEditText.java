package com.cmcc.migusso.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.cmcc.migusso.sdk.util.ResUtil;

/**
 * CustomEditText with a clear icon at the right end, shown while the field is focused and not
 * empty. Tapping the icon empties the field.
 */
public class ClearEditText extends CustomEditText {

	/** Width kept free at the right end for the icon; the icon is centred in it. */
	private final static float CLEAR_AREA_WIDTH = 24;
	private final static float CLEAR_ICON_RADIUS = 8;
	private final static int COLOR_ICON = 0xFFCFCFCF;

	public ClearEditText(Context context, int color) {
		super(context, color);
		// The right padding keeps the text clear of the icon.
		setPadding(0, 0, ResUtil.dp2px(context, CLEAR_AREA_WIDTH), getPaddingBottom());
	}

	private boolean isClearIconShown() {
		return isFocused() && length() > 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isClearIconShown()) {
			// A gray disc with a white cross, centred in the right padding and in the text area.
			float radius = ResUtil.dp2px(getContext(), CLEAR_ICON_RADIUS);
			float cx = getWidth() + getScrollX() - getPaddingRight() / 2f;
			float cy = getScrollY() + (getHeight() - getPaddingBottom()) / 2f;
			Paint iconPaint = new Paint();
			iconPaint.setAntiAlias(true);
			iconPaint.setColor(COLOR_ICON);
			canvas.drawCircle(cx, cy, radius, iconPaint);
			iconPaint.setColor(Color.WHITE);
			iconPaint.setStrokeWidth(ResUtil.dp2px(getContext(), 1.5f));
			float arm = radius / 2;
			canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, iconPaint);
			canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, iconPaint);
		}
	}

	/**
	 * The icon is hit-tested here rather than in an OnTouchListener, because some screens set
	 * their own listener on the field.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && isClearIconShown()
				&& event.getX() >= getWidth() - getPaddingRight()) {
			setText("");
		}
		return super.onTouchEvent(event);
	}
}

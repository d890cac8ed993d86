package com.cmcc.migusso.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.EditText;

import com.cmcc.migusso.sdk.util.ResUtil;

/**
 * EditText with the underline of CustomEditText (the given color while focused, gray otherwise)
 * and a clear icon at the right end, shown while the field is focused and not empty. Tapping the
 * icon empties the field.
 */
public class ClearEditText extends EditText {

	private Context mContext;
	private final static float UNDERlINE_HEIGHT = 1;
	private final static float DIMEN_MARGIN_TEXT = 6.0f;
	/** Width kept free at the right end for the icon; the icon is centred in it. */
	private final static float CLEAR_AREA_WIDTH = 24;
	private final static float CLEAR_ICON_RADIUS = 8;
	private final static int COLOR_GRAY = 0xFFE5E5E5;
	private final static int COLOR_ICON = 0xFFCFCFCF;
	private int mColor;

	public ClearEditText(Context context, int color) {
		super(context);
		mContext = context;
		mColor = color;
		this.setBackgroundDrawable(null);
		this.setSingleLine(true);
		// The right padding keeps the text clear of the icon, the bottom one of the underline.
		this.setPadding(0, 0, ResUtil.dp2px(mContext, CLEAR_AREA_WIDTH),
				ResUtil.dp2px(mContext, DIMEN_MARGIN_TEXT));
		this.setGravity(Gravity.BOTTOM);
	}

	private boolean isClearIconShown() {
		return isFocused() && length() > 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeWidth(ResUtil.dp2px(mContext, UNDERlINE_HEIGHT));
		if (isFocusable() && isFocused()) {
			paint.setColor(mColor);
		} else {
			paint.setColor(COLOR_GRAY);
		}

		// The scroll offsets keep the drawing at the visible edges while the text scrolls.
		float lineY = getHeight() + getScrollY()
				- ResUtil.dp2px(mContext, UNDERlINE_HEIGHT);
		canvas.drawLine(getScrollX(), lineY, getWidth() + getScrollX(), lineY,
				paint);

		if (isClearIconShown()) {
			// A gray disc with a white cross, centred in the right padding and in the text area.
			float radius = ResUtil.dp2px(mContext, CLEAR_ICON_RADIUS);
			float cx = getWidth() + getScrollX() - getPaddingRight() / 2f;
			float cy = getScrollY() + (getHeight() - getPaddingBottom()) / 2f;
			Paint iconPaint = new Paint();
			iconPaint.setAntiAlias(true);
			iconPaint.setColor(COLOR_ICON);
			canvas.drawCircle(cx, cy, radius, iconPaint);
			iconPaint.setColor(0xFFFFFFFF);
			iconPaint.setStrokeWidth(ResUtil.dp2px(mContext, 1.5f));
			float arm = radius / 2;
			canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, iconPaint);
			canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, iconPaint);
		}
		super.onDraw(canvas);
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

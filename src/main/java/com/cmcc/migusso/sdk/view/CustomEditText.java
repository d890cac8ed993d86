/*
 * Single-line text field with no background that draws its own bottom underline: the color passed
 * to the constructor while focused, light gray otherwise. Bottom padding and bottom gravity keep
 * the text just above that line.
 */
package com.cmcc.migusso.sdk.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.EditText;

import com.cmcc.migusso.sdk.util.ResUtil;

public class CustomEditText extends EditText {

	private Context mContext;
	private final static float UNDERlINE_HEIGHT = 1;
	private final static float DIMEN_MARGIN_TEXT = 6.0f;
	private final static int COLOR_GRAY = 0xFFE5E5E5;
	private final static int COLOR_BLUE = 0xFF0000FF;
	private int mColor;

	public CustomEditText(Context context, int color) {
		super(context);
		mContext = context;
		this.setBackgroundDrawable(null);
		this.setSingleLine(true);
		this.setPadding(0, 0, 0,
				ResUtil.dp2px(mContext, DIMEN_MARGIN_TEXT));
		this.setGravity(Gravity.BOTTOM);
		try {
			mColor = color;
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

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

		// The line is shifted by the scroll offsets so it stays at the visible bottom edge while
		// the text scrolls, and sits one UNDERlINE_HEIGHT (in px) above the bottom. Drawing it
		// before super.onDraw puts the text on top.
		canvas.drawLine(getScrollX(),
				getHeight() + getScrollY()
						- ResUtil.dp2px(mContext, UNDERlINE_HEIGHT),
				getWidth() + getScrollX(),
				getHeight() + getScrollY()
						- ResUtil.dp2px(mContext, UNDERlINE_HEIGHT), paint);
		super.onDraw(canvas);
	}
}

/*
 * Draws a random four-digit code in varied colours, then random lines over it;
 * getValidataAndSetImage picks a new code and redraws, and getCurValidateCode returns that code to
 * compare with what the user typed. Until the first pick the code is empty, so only the background
 * and lines are drawn.
 */
package com.cmcc.migusso.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Random;

/**
 * 图形验证码：随机4位数字，带干扰线
 */
public class CheckView extends View {

	private static final int CODE_LENGTH = 4;
	private static final int LINE_COUNT = 4;

	private final Random mRandom = new Random();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String mCode = "";

	public CheckView(Context context) {
		super(context);
	}

	/**
	 * 生成新的验证码并重绘
	 */
	public void getValidataAndSetImage() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < CODE_LENGTH; i++) {
			sb.append(mRandom.nextInt(10));
		}
		mCode = sb.toString();
		invalidate();
	}

	public String getCurValidateCode() {
		return mCode;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		canvas.drawColor(Color.LTGRAY);

		mPaint.setTextSize(height * 0.6f);
		mPaint.setStrokeWidth(3);
		// The width is split into five cells for four digits, and each digit starts half a cell
		// in; e.g. at width 500 the cell is 100 and digits start at x = 50, 150, 250 and 350.
		float cell = (float) width / (CODE_LENGTH + 1);
		for (int i = 0; i < mCode.length(); i++) {
			mPaint.setColor(Color.rgb(mRandom.nextInt(150), mRandom.nextInt(150), mRandom.nextInt(150)));
			// Digit colours, heights and lines are drawn again from mRandom on every onDraw, so
			// each redraw looks different even when the code is unchanged.
			float y = height * 0.65f + (mRandom.nextFloat() - 0.5f) * height * 0.2f;
			canvas.drawText(String.valueOf(mCode.charAt(i)), cell * (i + 0.5f), y, mPaint);
		}
		for (int i = 0; i < LINE_COUNT; i++) {
			mPaint.setColor(Color.rgb(mRandom.nextInt(256), mRandom.nextInt(256), mRandom.nextInt(256)));
			canvas.drawLine(mRandom.nextInt(width + 1), mRandom.nextInt(height + 1),
					mRandom.nextInt(width + 1), mRandom.nextInt(height + 1), mPaint);
		}
	}
}

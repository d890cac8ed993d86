package com.cmcc.migusso.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.widget.ImageView;

/**
 * ImageView that fills its bounds with the image (centre crop) and shows it clipped to the
 * largest circle that fits.
 */
public class CircleImageView extends ImageView {

	private Path mClipPath = new Path();

	public CircleImageView(Context context) {
		super(context);
		setScaleType(ScaleType.CENTER_CROP);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mClipPath.reset();
		mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f,
				Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}

package com.cmcc.migusso.values;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 从assets加载图片（按完整文件名）及尺寸换算
 */
public class ResUtil {

	private static Drawable getDrawable(Context context, String pngFullName) {
		Drawable drawable = null;
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(context.getAssets().open(pngFullName));
			byte[] chunk = bitmap.getNinePatchChunk();

			if (NinePatch.isNinePatchChunk(chunk)) {
				drawable = new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), null);
			} else {
				drawable = new BitmapDrawable(context.getResources(), bitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return drawable;
	}

	// 创建Selector对象
	public static StateListDrawable getSelector(Context context, String normalPngName, String pressedPngName) {
		Drawable normalDrawble = getDrawable(context, normalPngName);
		Drawable pressedDrawble = getDrawable(context, pressedPngName);
		StateListDrawable bgzoomin = new StateListDrawable();
		bgzoomin.addState(new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused }, pressedDrawble);
		bgzoomin.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, pressedDrawble);
		bgzoomin.addState(new int[] { android.R.attr.state_focused }, pressedDrawble);
		bgzoomin.addState(new int[] { android.R.attr.state_pressed }, pressedDrawble);
		bgzoomin.addState(new int[] { android.R.attr.state_enabled }, normalDrawble);
		bgzoomin.addState(new int[] {}, normalDrawble);
		return bgzoomin;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}

/*
 * Loads PNG images from the app's assets as Bitmaps and Drawables. Builds two-image
 * StateListDrawables from those assets or from resource ids, and converts between dp, sp and px
 * using the display metrics. getSelector and getSelectorFromAssets both load through getDrawable.
 * getSelectorFromAssets first adds a density-based suffix to each base name. Load failures are
 * printed rather than thrown, so callers can get null drawables, and a selector can hold null
 * entries.
 */
package com.cmcc.migusso.sdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;

public class ResUtil {

	/**
	 * Decodes the asset and wraps it as a NinePatchDrawable with an empty padding Rect when the
	 * bitmap carries a nine-patch chunk, otherwise as a BitmapDrawable. A missing asset, or
	 * undecodable data that makes decodeStream return null and the chunk call then throw, is
	 * caught and yields null.
	 */
	public static Drawable getDrawable(Context context, String pngFullName){
		Drawable drawable = null;
	    Bitmap bitmap = null;
	    try {
	        InputStream in = context.getAssets().open (pngFullName);
	        bitmap = BitmapFactory.decodeStream(in);
	        in.close();
	        byte[] chunk = bitmap.getNinePatchChunk();

	        if (NinePatch.isNinePatchChunk(chunk))
	        {
	            drawable = new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), null);
	        }
	        else
	        {
	            drawable = new BitmapDrawable(bitmap);
	        }
	    } 
	    catch (Exception e) {e.printStackTrace();}
	    return drawable;
	}

	/**
	 * 不论屏幕密度，始终从assets中加载 preName + "_xxxhdpi.png"
	 * 
	 * @param context
	 * @param preName
	 * @return
	 */
	public static Drawable getDrawableFromAssets(Context context, String preName){
		DisplayMetrics disMetrics = context.getResources().getDisplayMetrics();
		int density = disMetrics.densityDpi;
		Drawable drawable = null;
		String fullName = null;
		Bitmap bitmap = null;
		
		// The suffix is fixed whatever the density, so "btn" always loads "btn_xxxhdpi.png".
		// String.valueOf turns a null preName into "null_xxxhdpi.png".
		fullName = new StringBuilder(String.valueOf(preName)).append("_xxxhdpi.png").toString();
		
	    try {
	        InputStream in = context.getAssets().open (fullName);
	        bitmap = BitmapFactory.decodeStream(in);
	        in.close();
	        // Unlike getDrawable, there is no nine-patch check here, so the result is always a
	        // plain BitmapDrawable, or null on failure.
	        drawable = new BitmapDrawable(bitmap);
	    } 
	    catch (Exception e) {e.printStackTrace();}
	    return drawable;
	}
	
	/**
	 * Returns null when the asset cannot be opened. decodeStream can also return null when the
	 * bytes are not a decodable image.
	 */
	public static Bitmap getBitmap(Context context, String pngFullName){
		try {
			InputStream in = context.getAssets().open (pngFullName);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 创建Selector对象
	public static StateListDrawable getSelector(Context context, String normalPngName, String pressedPngName) {
		// Either drawable may be null if its asset is missing. The selector is still built with
		// that null state.
		Drawable normalDrawble = getDrawable(context, normalPngName);
		Drawable pressedDrawble = getDrawable(context, pressedPngName);
		StateListDrawable selector = new StateListDrawable();
		// StateListDrawable uses the first entry whose states all match, so the order matters. A
		// pressed, enabled, unfocused button skips the first entry and matches the second, showing
		// the pressed image. An enabled, idle button only matches state_enabled and shows the
		// normal image. The empty set goes last as the catch-all, for example for a disabled
		// button.
		selector.addState(new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused }, pressedDrawble);
		selector.addState(new int[] {android.R.attr.state_pressed,
				android.R.attr.state_enabled }, pressedDrawble);
		selector.addState(new int[] { android.R.attr.state_focused }, pressedDrawble);
		selector.addState(new int[] { android.R.attr.state_pressed }, pressedDrawble);
		selector.addState(new int[] { android.R.attr.state_enabled }, normalDrawble);
		selector.addState(new int[] {}, normalDrawble);
		return selector;
	}

	/**
	 * Selector ， mdpi-mdpi_assets_path--120,160  hdpi-hdpi_assets_path--240  xhdpi--xhdpi_assets_path-- 320 xxhdpi--xxhdpi_assets_path -- 480  xxxhdpi--xxxhdpi_assets_path -- 640
	 * 各个版本的dpi代表的是，在可视宽度手机下，能显示的dpi
	 * @param context
	 * @param normalPngName
	 * @param pressedPngName
	 * @return
	 */
	public static StateListDrawable getSelectorFromAssets(Context context, String normalPngName, String pressedPngName) {
		DisplayMetrics disMetrics = context.getResources().getDisplayMetrics();
		int density = disMetrics.densityDpi;
		
		String adapterNormalPngName = null;
		String adapterPressPngName = null;
		
		// Maps densityDpi to an asset suffix. 640 maps to _xxxhdpi, 480 to _xxhdpi, 320 to _xhdpi
		// and 240 to _hdpi. Both 160 and 120 use _mdpi. Any other value, such as 213 or 400, falls
		// to the default and uses _hdpi. For example, "ok" on a 480 dpi screen loads
		// "ok_xxhdpi.png".
		switch(density) {
           case DisplayMetrics.DENSITY_XXXHIGH: // 640,normal_xxxhdpi.png
        	   adapterNormalPngName = new StringBuilder(String.valueOf(normalPngName)).append("_xxxhdpi.png").toString();
        	   adapterPressPngName = new StringBuilder(String.valueOf(pressedPngName)).append("_xxxhdpi.png").toString();
        	   break;
           case DisplayMetrics.DENSITY_XXHIGH: // 480,normal_xxhdpi.png
        	   adapterNormalPngName = new StringBuilder(String.valueOf(normalPngName)).append("_xxhdpi.png").toString();
        	   adapterPressPngName = new StringBuilder(String.valueOf(pressedPngName)).append("_xxhdpi.png").toString();
        	   break;
           case DisplayMetrics.DENSITY_XHIGH: // 320,normal_xhdpi.png
        	   adapterNormalPngName = new StringBuilder(String.valueOf(normalPngName)).append("_xhdpi.png").toString();
        	   adapterPressPngName = new StringBuilder(String.valueOf(pressedPngName)).append("_xhdpi.png").toString();
        	   break;
           case DisplayMetrics.DENSITY_HIGH: // 240,normal_hdpi.png
        	   adapterNormalPngName = new StringBuilder(String.valueOf(normalPngName)).append("_hdpi.png").toString();
        	   adapterPressPngName = new StringBuilder(String.valueOf(pressedPngName)).append("_hdpi.png").toString();
        	   break;
           case DisplayMetrics.DENSITY_MEDIUM: // 160, normal_mdpi.png
        	   adapterNormalPngName = new StringBuilder(String.valueOf(normalPngName)).append("_mdpi.png").toString();
        	   adapterPressPngName = new StringBuilder(String.valueOf(pressedPngName)).append("_mdpi.png").toString();
        	   break;
           case DisplayMetrics.DENSITY_LOW: // 120, normal_mdpi.png
        	   adapterNormalPngName = new StringBuilder(String.valueOf(normalPngName)).append("_mdpi.png").toString();
        	   adapterPressPngName = new StringBuilder(String.valueOf(pressedPngName)).append("_mdpi.png").toString();
        	   break;
           default:
        	   adapterNormalPngName = new StringBuilder(String.valueOf(normalPngName)).append("_hdpi.png").toString();
        	   adapterPressPngName = new StringBuilder(String.valueOf(pressedPngName)).append("_hdpi.png").toString();
        	   break;
		}
		
		// Loading goes through getDrawable, so nine-patch assets keep their stretch data, and a
		// missing density variant gives a null state rather than falling back to another size.
		Drawable normalDrawble = getDrawable(context, adapterNormalPngName);
		Drawable pressedDrawble = getDrawable(context, adapterPressPngName);
		StateListDrawable selector = new StateListDrawable();
		selector.addState(new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused }, pressedDrawble);
		selector.addState(new int[] {android.R.attr.state_pressed,
				android.R.attr.state_enabled }, pressedDrawble);
		selector.addState(new int[] { android.R.attr.state_focused }, pressedDrawble);
		selector.addState(new int[] { android.R.attr.state_pressed }, pressedDrawble);
		selector.addState(new int[] { android.R.attr.state_enabled }, normalDrawble);
		selector.addState(new int[] {}, normalDrawble);
		return selector;
	}
	
	
	public static StateListDrawable getSelectorByIds(Context context, int normalResId, int pressedResId) {
		Drawable normalDrawble = null;
		Drawable pressedDrawble = null;
		// If the first lookup throws, the second never runs and both stay null. If only the second
		// throws, just the pressed drawable is null. The selector is built in every case.
		try {
			normalDrawble = context.getResources().getDrawable(normalResId);
			pressedDrawble = context.getResources().getDrawable(pressedResId);
		} catch (Resources.NotFoundException ex) {
			ex.printStackTrace();
		}
		StateListDrawable selector = new StateListDrawable();
		selector.addState(new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused }, pressedDrawble);
		selector.addState(new int[] {android.R.attr.state_pressed,
				android.R.attr.state_enabled }, pressedDrawble);
		selector.addState(new int[] { android.R.attr.state_focused }, pressedDrawble);
		selector.addState(new int[] { android.R.attr.state_pressed }, pressedDrawble);
		selector.addState(new int[] { android.R.attr.state_enabled }, normalDrawble);
		selector.addState(new int[] {}, normalDrawble);
		return selector;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dp2px(Context context, float dpValue) {
		// Adding 0.5 before the int cast rounds to the nearest pixel for positive values. For
		// example, 11 dp at density 1.5 gives 16.5 + 0.5 = 17.0, so 17. For negative values the
		// cast truncates toward zero, so -3.2 + 0.5 = -2.7 becomes -2.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dp(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in reverse: 100 px at density 3.0 gives 33.33 + 0.5 = 33.83, so 33.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
	 */
	public static int px2sp(Context context, float pxValue) {
		// scaledDensity also includes the user's font size setting, so sp and dp results differ
		// whenever that scale is not 1. For example, density 2.0 at font scale 1.15 gives 2.3.
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
	 */
	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		// For example, 14 sp at a scaledDensity of 2.3 gives 32.2 + 0.5 = 32.7, so 32.
		return (int) (spValue * fontScale + 0.5f);
	}
	
}

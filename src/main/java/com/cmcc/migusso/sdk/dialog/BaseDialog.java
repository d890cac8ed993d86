/*
 * Base for dialogs that build their layout in code instead of from XML. Each constructor first
 * picks mThemeColor from the app id stored in MiguUI, then asks the subclass for its view through
 * initView. Later, onCreate sets up a centered, untitled, transparent and non-cancelable window,
 * shows that view and calls setOnclickListener so the subclass can wire up the views it created.
 */
package com.cmcc.migusso.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cmcc.migusso.sdk.common.MiguUI;
import com.cmcc.migusso.sdk.common.MiguUIConstants;
import com.cmcc.migusso.sdk.util.ResUtil;

public abstract class BaseDialog extends Dialog {

	protected Context mContext;
	protected int mThemeColor;
    protected View view;

    /**
     * initView runs inside this constructor, before the subclass's own field initializers, so a
     * subclass field given an initializer would overwrite whatever initView stored in it. The
     * theme color is loaded first because initView reads it.
     */
    public BaseDialog(Context context) {
        super(context);
        mContext = context;
		loadUIPramasByAppid(MiguUI.getInstance().getAppid());
		view = initView();
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
		loadUIPramasByAppid(MiguUI.getInstance().getAppid());
		view = initView();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // Outside taps and the back key do not close the dialog, so each subclass must dismiss it
        // from its own buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(view);
		setOnclickListener();
    }

	/**
	 * 设置点击事件
	 */
    protected abstract void setOnclickListener();

	/**
     * 初始化各种View
     */
    protected abstract View initView();

    protected Drawable getShapeDrawable() {
        int mRadius = ResUtil.dp2px(mContext, 5);
        // The eight values give the x and y radii for the four corners, all 5dp.
        float[] outRectr = new float[]{mRadius,mRadius,mRadius,mRadius,mRadius,mRadius,mRadius,mRadius};

        RoundRectShape rectShape = new RoundRectShape(outRectr,null,null);

        ShapeDrawable shapeDrawable = new ShapeDrawable(rectShape);
        shapeDrawable.getPaint().setColor(Color.WHITE);

        return shapeDrawable;
    }

	/**
	 * Checks run in order and the first substring match wins. For example, an app id containing
	 * 205004 gets the anime color, while one containing both 206004 and 220006 gets the game
	 * color. A null or empty app id gives gray.
	 */
	private void loadUIPramasByAppid(String appid) {
		if (TextUtils.isEmpty(appid)) {
			mThemeColor = Color.GRAY;
		} else if (appid.contains(MiguUIConstants.SOURCEID_MIGU_GAME)
				|| appid.contains(MiguUIConstants.PRE_SOURCEID_MIGU_GAME)
				|| appid.contains(MiguUIConstants.SOURCEID_MIGU_DEMO)) {
			mThemeColor = MiguUIConstants.COLOR_MIGU_GAME;
		} else if (appid.contains(MiguUIConstants.SOURCEID_MIGU_ANIME) || appid.contains(MiguUIConstants.PRE_SOURCEID_MIGU_ANIME)) {
			mThemeColor = MiguUIConstants.COLOR_MIGU_ANIME;
		} else if (appid.contains(MiguUIConstants.SOURCEID_MIGU_MUSIC) || appid.contains(MiguUIConstants.PRE_SOURCEID_MIGU_MUSIC)) {
			mThemeColor = MiguUIConstants.COLOR_MIGU_MUSIC;
		} else if (appid.contains(MiguUIConstants.SOURCEID_MIGU_VIDEO) || appid.contains(MiguUIConstants.PRE_SOURCEID_MIGU_VIDEO)) {
			mThemeColor = MiguUIConstants.COLOR_MIGU_VIDEO;
		} else if (appid.contains(MiguUIConstants.SOURCEID_MIGU_READ) || appid.contains(MiguUIConstants.PRE_SOURCEID_MIGU_READ)) {
			mThemeColor = MiguUIConstants.COLOR_MIGU_READ;
		} else {
			// Falls back to the color set in MiguUI, treating zero as unset and using gray
			// instead.
			if(MiguUI.getInstance().getThemeColor() == 0){
				mThemeColor = Color.GRAY;
			}else{
				mThemeColor = MiguUI.getInstance().getThemeColor();
			}
		}
	}

}

/*
 * Builds, in code, a fixed-size dialog that reports a successful account upgrade and has a single
 * confirm button. As in the remind dialog, each constructor picks mThemeColor from the MiguUI app
 * id before initView builds the views, and onCreate then installs the view and wires okBtn.
 * Confirming closes the dialog and finishes the hosting activity, so the context passed in must be
 * an Activity; any other context makes the cast in the click handler throw ClassCastException.
 */
package com.cmcc.migusso.sdk.dialog;

import android.app.Activity;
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.migusso.sdk.common.MiguUI;
import com.cmcc.migusso.sdk.common.MiguUIConstants;
import com.cmcc.migusso.sdk.util.ResUtil;

public class UpgradeSuccessDialog extends Dialog {
	
	private final String TAG = "UpgradeSuccessDialog";
    
	// 对话框宽高
	private float DIALOG_WIDTH = 325;
	/**
	 * The children's heights in initView are 48 + 1 + 90 + 1 + 50 dp, which adds up to exactly
	 * this 190, so changing one row means changing another to keep the total.
	 */
	private float DIALOG_HEIGHT = 190;
	// 自定义顶部主题颜色
    private int mThemeColor;
    // 对话框界面元素
    private View view;
	private Context mContext;//上下文对象，用于获取resources
	/**
	 * Assigned in initView and given its listener in onCreate, so it must not be used before the
	 * constructor has finished.
	 */
	private Button okBtn;
	private final String TIPS_TEXT1 = "恭喜您,升级成功！";
	private final String TIPS_TEXT2 = "您可以使用咪咕账号登录各咪咕业务。";
	
	public UpgradeSuccessDialog(Context context) {
		super(context);
		
		this.mContext = context;
		
		// The color must be set first, because initView applies it to the title, the lower divider
		// and the button text.
		loadUIPramasByAppid(MiguUI.getInstance().getAppid());
		
		view = initView();
	}
	
	public UpgradeSuccessDialog(Context context, int theme) {
		super(context, theme);
		
		this.mContext = context;
		
		loadUIPramasByAppid(MiguUI.getInstance().getAppid());
		
		view = initView();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The system alert window type lets the dialog appear above other windows, which on
		// Android needs the overlay permission.
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
		setCanceledOnTouchOutside(false);// 点击dialog之外，不消失
		// Outside taps and the back key are both disabled, so the confirm button is the only way
		// out.
		setCancelable(false);
		setContentView(view);
		// This relies on initView having already created okBtn in the constructor.
		setOnClickListener();
	}
	
	private void setOnClickListener(){
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The isShowing check avoids dismissing a dialog that is already closed.
				if(UpgradeSuccessDialog.this != null && UpgradeSuccessDialog.this.isShowing()){
					UpgradeSuccessDialog.this.dismiss();
				}
				// This runs even when the dialog was not showing, so a tap always finishes the
				// activity unless it is already finishing.
				if(!((Activity)mContext).isFinishing()){
    				((Activity)mContext).finish();
    			}
			}
		});
	}
	
	/**
	 * init the view of dialog
	 * @return View
	 */
	private View initView(){
		LinearLayout layoutRoot = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ResUtil.dp2px(mContext, DIALOG_WIDTH), 
				ResUtil.dp2px(mContext, DIALOG_HEIGHT));
		layoutRoot.setLayoutParams(params);
		// set draw shape 
		layoutRoot.setBackgroundDrawable(getShapeDrawable());
		layoutRoot.setOrientation(LinearLayout.VERTICAL);
		// set the items of the dialog
			// title
			TextView titleTv = new TextView(mContext);
			LinearLayout.LayoutParams titleTvParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResUtil.dp2px(mContext, 48));
			titleTv.setLayoutParams(titleTvParams);
			titleTv.setGravity(Gravity.CENTER);
			titleTv.setTextColor(mThemeColor);
			titleTv.setTextSize(17f);
			titleTv.setText("账号升级成功");
		    // divide line
			TextView divideTv = new TextView(mContext);
			LinearLayout.LayoutParams divideTvParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResUtil.dp2px(mContext, 1));
			divideTv.setLayoutParams(divideTvParams);
			divideTv.setBackgroundColor(0xfff4f4f4);
			// tips text
			LinearLayout tipsLL = new LinearLayout(mContext);
			// A 90 dp column holding the two message lines, pushed down by top margins of 10 dp
			// and 16 dp.
			LinearLayout.LayoutParams tipsLLParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResUtil.dp2px(mContext, 90));
			tipsLL.setLayoutParams(tipsLLParams);
			tipsLL.setOrientation(LinearLayout.VERTICAL);
			
				TextView tipsTv1 = new TextView(mContext);
				LinearLayout.LayoutParams tipsTv1Params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
				tipsTv1Params.setMargins(0, ResUtil.dp2px(mContext, 10), 0, 0);
				tipsTv1.setLayoutParams(tipsTv1Params);
				tipsTv1.setText(TIPS_TEXT1);
				tipsTv1.setGravity(Gravity.CENTER_HORIZONTAL);
				tipsTv1.setTextSize(16f);
				tipsTv1.setTextColor(0xff333333);
				TextView tipsTv2 = new TextView(mContext);
				LinearLayout.LayoutParams tipsTv2Params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
				tipsTv2Params.setMargins(0, ResUtil.dp2px(mContext, 16), 0, 0);
				tipsTv2.setLayoutParams(tipsTv2Params);
				tipsTv2.setText(TIPS_TEXT2);
				tipsTv2.setGravity(Gravity.CENTER_HORIZONTAL);
				tipsTv2.setTextSize(16f);
				tipsTv2.setTextColor(0xff333333);
			
			tipsLL.addView(tipsTv1);
			tipsLL.addView(tipsTv2);
			// divide line
			TextView divideTv2 = new TextView(mContext);
			LinearLayout.LayoutParams divideTv2Params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResUtil.dp2px(mContext, 1));
			divideTv2.setLayoutParams(divideTv2Params);
			// The themed divider directly above the button ties the button to the title color.
			divideTv2.setBackgroundColor(mThemeColor);
			// ok button
			okBtn = new Button(mContext);
			okBtn.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResUtil.dp2px(mContext, 50)));
			okBtn.setText("确定");
			okBtn.setGravity(Gravity.CENTER);
			okBtn.setTextSize(17f);
			// A transparent background removes the default button look, so the white rounded root
			// shows through behind the label.
			okBtn.setBackgroundColor(Color.TRANSPARENT);
			okBtn.setTextColor(mThemeColor);
		// add to the root layout
		layoutRoot.addView(titleTv);
		layoutRoot.addView(divideTv);
		layoutRoot.addView(tipsLL);
		layoutRoot.addView(divideTv2);
		layoutRoot.addView(okBtn);
		
		// The root's fixed LinearLayout.LayoutParams only take effect inside a LinearLayout
		// parent, so this wrapper keeps the 325 by 190 dp size.
		LinearLayout outLL = new LinearLayout(mContext);
		
		outLL.addView(layoutRoot);
		
		return outLL;
	}
	
	/**
	 * get the draw shape of the root ui layout.
	 * @return draw
	 */
	private Drawable getShapeDrawable(){
		int mRadius = ResUtil.dp2px(mContext, 5);// 圆角弧度 

		// The eight entries are x and y radii for the four corners, all set to the same 5 dp
		// converted to pixels.
		float[] outRectr = new float[]{mRadius,mRadius,
					mRadius,mRadius,mRadius,mRadius,mRadius,mRadius};// outer

		RoundRectShape rectShape = new RoundRectShape(outRectr, null, null);// use round shape

		ShapeDrawable shapeDrawable = new ShapeDrawable(rectShape);

		shapeDrawable.getPaint().setColor(Color.WHITE);// shape's color

		return shapeDrawable;
	}
	
	/**
	 * load the UI Params by appid(if no known appid matches, use the theme color set in MiguUI)
	 * @param appid
	 */
	private void loadUIPramasByAppid(String appid){
		if(TextUtils.isEmpty(appid)){
			
			mThemeColor = Color.GRAY;
			
		}else{
			    // The checks run in order and use substring matching, so the first group whose id
			    // appears anywhere in the app id decides the color.
			    if(appid.contains(MiguUIConstants.SOURCEID_MIGU_GAME) || appid.contains(MiguUIConstants.PRE_SOURCEID_MIGU_GAME) || appid.contains(MiguUIConstants.SOURCEID_MIGU_DEMO)){
			    	
			    	mThemeColor = MiguUIConstants.COLOR_MIGU_GAME;
			    	
			    }else if(appid.contains(MiguUIConstants.SOURCEID_MIGU_ANIME) || appid.contains(MiguUIConstants.PRE_SOURCEID_MIGU_ANIME)){
			    	
			    	mThemeColor = MiguUIConstants.COLOR_MIGU_ANIME;
			    	
			    }else if(appid.contains(MiguUIConstants.SOURCEID_MIGU_MUSIC) || appid.contains(MiguUIConstants.PRE_SOURCEID_MIGU_MUSIC)){
			    	
			    	mThemeColor = MiguUIConstants.COLOR_MIGU_MUSIC;
			    	
			    }else if(appid.contains(MiguUIConstants.SOURCEID_MIGU_VIDEO) || appid.contains(MiguUIConstants.PRE_SOURCEID_MIGU_VIDEO)){
			    	
			    	mThemeColor = MiguUIConstants.COLOR_MIGU_VIDEO;
			    	
			    }else if(appid.contains(MiguUIConstants.SOURCEID_MIGU_READ) || appid.contains(MiguUIConstants.PRE_SOURCEID_MIGU_READ)){
			    	
			    	mThemeColor = MiguUIConstants.COLOR_MIGU_READ;
			    	
			    }else{
			    					
			    	// A theme color of 0 counts as unset, so a fully transparent color from MiguUI
			    	// falls back to Color.GRAY.
			    	if(MiguUI.getInstance().getThemeColor() == 0x00000000){
			    		mThemeColor = Color.GRAY;
			    	}else{
			    		// A nonzero MiguUI theme color applies only when the app id matches none
			    		// of the known groups.
			    		mThemeColor = MiguUI.getInstance().getThemeColor();
			    	}
			    }
		}
		
	}
}

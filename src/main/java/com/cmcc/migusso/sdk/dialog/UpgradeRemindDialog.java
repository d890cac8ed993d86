/*
 * Builds, entirely in code, a fixed-size dialog centered on screen that suggests an account
 * upgrade and offers a cancel choice and an upgrade choice. Each constructor first sets
 * mThemeColor from the app id held by MiguUI and only then builds the view tree, because initView
 * reads that color for the title, one divider and the upgrade label. onCreate installs the
 * prebuilt view and attaches the click handlers to the cancelTv and okTv fields that initView
 * assigned. The upgrade choice closes the dialog and starts an activity by class name in the host
 * package, passing along the user name.
 */
package com.cmcc.migusso.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.migusso.sdk.common.MiguUI;
import com.cmcc.migusso.sdk.common.MiguUIConstants;
import com.cmcc.migusso.sdk.util.ResUtil;

/**
 * 账号升级提示框
 */
public class UpgradeRemindDialog extends Dialog{
	
	private final String TAG = "UpgradeRemindDialog";
	
	/**
	 * Dialog size in dp; initView converts both values with ResUtil.dp2px for the root layout's
	 * fixed width and height.
	 */
	private float DIALOG_WIDTH = 325;
	private float DIALOG_HEIGHT = 190;
	/**
	 * Body text shown in the middle row, which is 94 dp tall with 40 dp side margins.
	 */
	private String TIPS_TEXT = "亲~想不想拥有超能力的咪咕账号? 只需点击升级, 即可获得所有咪咕业务的通行证。";
	// 自定义顶部主题颜色
    private int mThemeColor;
	
	/**
	 * Used to create every view and to start the upgrade activity, so it must stay valid for as
	 * long as the dialog can be clicked.
	 */
	private Context mContext;
	
	private View view;
	private TextView cancelTv,okTv;
	
	/**
	 * Sent unchanged as the "USER_NAME" extra when the upgrade activity starts; it is not shown in
	 * the dialog.
	 */
	private String mUserName;
	
	public UpgradeRemindDialog(Context context, String userName) {
		super(context);
		
		this.mContext = context;
		this.mUserName = userName;
		
		// This must run before initView, or the themed views would be built while mThemeColor
		// still has its default value of 0.
		loadUIPramasByAppid(MiguUI.getInstance().getAppid());
		
		// The view is built here rather than in onCreate, so cancelTv and okTv are already set
		// when setOnClickListener runs.
		view = initView();
	}
	
	public UpgradeRemindDialog(Context context, int theme, String userName) {
		super(context, theme);
		
		this.mContext = context;
		this.mUserName = userName;
		
		loadUIPramasByAppid(MiguUI.getInstance().getAppid());
		
		view = initView();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, which is why
		// this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The system alert window type lets the dialog appear above other windows, which on
		// Android needs the overlay permission.
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		// A transparent window background lets the rounded white shape from getShapeDrawable show
		// as the only visible frame.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
		setCanceledOnTouchOutside(false);// 点击dialog之外，不消失
		// Together with the line above, this blocks both outside taps and the back key, so only
		// the two choices can close the dialog.
		setCancelable(false);
		setContentView(view);
		setOnClickListener();
	}
	
	private void setOnClickListener(){
		cancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The isShowing check keeps a quick second tap from dismissing a dialog that is
				// already gone.
				if(UpgradeRemindDialog.this != null && UpgradeRemindDialog.this.isShowing()){
					UpgradeRemindDialog.this.dismiss();
				}
			}
		});
		
		okTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(UpgradeRemindDialog.this != null && UpgradeRemindDialog.this.isShowing()){
					// The dialog is dismissed before the activity starts, so it does not stay on
					// screen above the upgrade page.
					UpgradeRemindDialog.this.dismiss();
					
					Intent it = new Intent();
					// This is an explicit component in the host app's own package; if no activity
					// with that name is declared, startActivity throws ActivityNotFoundException.
					it.setClassName(mContext.getPackageName(), "com.cmcc.migusso.sdk.activity.UpgradeUserActivity");
					it.putExtra("USER_NAME", mUserName);
					mContext.startActivity(it);
				}
			}
		});
	}
	
	/**
	 * init the view of dialog
	 * @return View
	 */
	private View initView(){
		// The root's children give 45 + 1 + 94 + about 1.4 + 50 dp in height, which has to fit
		// within the 190 dp set here.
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
			LinearLayout.LayoutParams titleTvParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResUtil.dp2px(mContext, 45));
			titleTv.setLayoutParams(titleTvParams);
			titleTv.setGravity(Gravity.CENTER);
			titleTv.setTextColor(mThemeColor);
			titleTv.setTextSize(17f);
			titleTv.setText("账号升级建议");
		    // divide line
			TextView divideTv = new TextView(mContext);
			LinearLayout.LayoutParams divideTvParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResUtil.dp2px(mContext, 1));
			divideTv.setLayoutParams(divideTvParams);
			divideTv.setBackgroundColor(0xfff4f4f4);
			// tips text
			TextView tipsTv = new TextView(mContext);
			LinearLayout.LayoutParams tipsTvParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResUtil.dp2px(mContext, 94));
			tipsTvParams.setMargins(ResUtil.dp2px(mContext, 40), 0, ResUtil.dp2px(mContext, 40), 0);
			tipsTv.setPadding(0, ResUtil.dp2px(mContext, 16), 0, 0);
			tipsTv.setLayoutParams(tipsTvParams);
			tipsTv.setText(TIPS_TEXT);
			tipsTv.setTextSize(15f);
			tipsTv.setTextColor(0xff333333);
			// two divide lines above the choose text
			LinearLayout divideLL = new LinearLayout(mContext);
			LinearLayout.LayoutParams divideLLParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			divideLL.setLayoutParams(divideLLParams);
			divideLL.setOrientation(LinearLayout.HORIZONTAL);
			
				TextView divideOneTv = new TextView(mContext);
				// Both divider halves have weight 1, so each takes half the width: a thin gray
				// half under cancel and a thicker themed half under upgrade.
				divideOneTv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ResUtil.dp2px(mContext, 0.7f),1));
				divideOneTv.setBackgroundColor(0xff9e9e9e);
				TextView divideTwoTv = new TextView(mContext);
				divideTwoTv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ResUtil.dp2px(mContext, 1.4f),1));
				divideTwoTv.setBackgroundColor(mThemeColor);
			
			divideLL.addView(divideOneTv);
			divideLL.addView(divideTwoTv);
			// two choose text
			LinearLayout chooseLL = new LinearLayout(mContext);
			LinearLayout.LayoutParams chooseLLParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResUtil.dp2px(mContext, 50));
			chooseLL.setLayoutParams(chooseLLParams);
			chooseLL.setOrientation(LinearLayout.HORIZONTAL);
			
				cancelTv = new TextView(mContext);
				// Weight 1 on both labels splits the 50 dp row into equal left and right tap
				// areas.
				cancelTv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,1));
				cancelTv.setText("取消");
				cancelTv.setGravity(Gravity.CENTER);
				cancelTv.setTextSize(17f);
				cancelTv.setTextColor(0xff333333);
				okTv = new TextView(mContext);
				okTv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,1));
				okTv.setText("升级");
				okTv.setGravity(Gravity.CENTER);
				okTv.setTextSize(17f);
				okTv.setTextColor(mThemeColor);
			
			chooseLL.addView(cancelTv);
			chooseLL.addView(okTv);
		// add to the root layout
		layoutRoot.addView(titleTv);
		layoutRoot.addView(divideTv);
		layoutRoot.addView(tipsTv);
		layoutRoot.addView(divideLL);
		layoutRoot.addView(chooseLL);
		
		// The root's fixed LinearLayout.LayoutParams only take effect inside a LinearLayout
		// parent, so this wrapper keeps the 325 by 190 dp size once it becomes the content view.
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

		// RoundRectShape reads eight values as x and y radii for the four corners, so every corner
		// gets the same 5 dp curve.
		float[] outRectr = new float[]{mRadius,mRadius,
					mRadius,mRadius,mRadius,mRadius,mRadius,mRadius};// outer

		// With no inset rectangle, the shape is filled solid instead of being drawn as a ring.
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
		// TextUtils.isEmpty also covers null, so a missing appid gets the Color.GRAY fallback too.
		if(TextUtils.isEmpty(appid)){
			
			mThemeColor = Color.GRAY;
			
		}else{
			    // The checks run in order and use substring matching, so the first group whose id
			    // appears anywhere in the app id wins. For example, an app id containing both a
			    // game id and a music id gets the game color.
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
			    					
			    	// A theme color of 0 is read as unset, so a fully transparent color from
			    	// MiguUI is never used and Color.GRAY replaces it.
			    	if(MiguUI.getInstance().getThemeColor() == 0x00000000){
			    		mThemeColor = Color.GRAY;
			    	}else{
			    		// A nonzero color set on MiguUI is used only when the app id matches none
			    		// of the known groups.
			    		mThemeColor = MiguUI.getInstance().getThemeColor();
			    	}
			    }
		}
		
	}
}

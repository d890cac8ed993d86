/*
 * Avatar-change dialog with a themed title, a take-photo item, a choose-from-album item and a
 * cancel item, stacked in a rounded white panel 325dp wide. initView builds the views during
 * BaseDialog's constructor, and setOnclickListener wires them up when the dialog is created. The
 * two picture items close the dialog and then hand off to the AvatarCallBack set by the caller,
 * while cancel only closes it.
 */
package com.cmcc.migusso.sdk.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.migusso.sdk.util.ResUtil;

public class ChangeAvatarDialog extends BaseDialog {

	/**
	 * Text color for the three action items; the title and first divider use the channel theme
	 * color instead.
	 */
	private static final int DEFAULT_THEME_COLOR = 0xff333333;
	private static final int DEFAULT_DIVIDE_COLOR = 0xffcccccc;
	/**
	 * Row height in dp, converted to pixels with dp2px for each row.
	 */
	private static final float ITEM_HEIGHT = 47.0f;
	private TextView titleTv;
	private TextView captureTv;
	private TextView chooseTv;
	private TextView cancelTv;
	/**
	 * Optional; when it is null, the picture items just dismiss the dialog.
	 */
	private AvatarCallBack callback;

	/**
	 * By the time super returns, initView has already created every view field.
	 */
	public ChangeAvatarDialog(Context context) {
		super(context);
	}

	public ChangeAvatarDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected View initView() {
		LinearLayout layoutRoot = new LinearLayout(mContext);
		layoutRoot.setBackgroundDrawable(getShapeDrawable());
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The fixed 325dp width replaces MATCH_PARENT; the height stays MATCH_PARENT.
		params.width = ResUtil.dp2px(mContext, 325);
		layoutRoot.setLayoutParams(params);
		layoutRoot.setOrientation(LinearLayout.VERTICAL);


		titleTv = new TextView(mContext);
		LinearLayout.LayoutParams titleTvParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ResUtil.dp2px(mContext, ITEM_HEIGHT));
		titleTv.setLayoutParams(titleTvParams);
		titleTv.setGravity(Gravity.CENTER);
		// mThemeColor is already set here because BaseDialog loads it before calling initView.
		titleTv.setTextColor(mThemeColor);
		titleTv.setTextSize(17);
		titleTv.setText("修改头像");


		// Dividers are 1dp-tall TextViews used only for their background color.
		TextView horizonLineTv1 = new TextView(mContext);
		LinearLayout.LayoutParams horizonLineTv1Params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ResUtil.dp2px(mContext, 1));
		horizonLineTv1.setLayoutParams(horizonLineTv1Params);
		horizonLineTv1.setBackgroundColor(mThemeColor);

		captureTv = new TextView(mContext);
		LinearLayout.LayoutParams captureTvParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ResUtil.dp2px(mContext, ITEM_HEIGHT));
		captureTv.setLayoutParams(captureTvParams);
		captureTv.setGravity(Gravity.CENTER);
		captureTv.setTextColor(DEFAULT_THEME_COLOR);
		captureTv.setTextSize(17);
		captureTv.setText("拍照");

		TextView horizonLineTv2 = new TextView(mContext);
		LinearLayout.LayoutParams horizonLineTv2Params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ResUtil.dp2px(mContext, 1));
		horizonLineTv2.setLayoutParams(horizonLineTv2Params);
		horizonLineTv2.setBackgroundColor(DEFAULT_DIVIDE_COLOR);

		chooseTv = new TextView(mContext);
		LinearLayout.LayoutParams chooseTvParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ResUtil.dp2px(mContext, ITEM_HEIGHT));
		chooseTv.setLayoutParams(chooseTvParams);
		chooseTv.setGravity(Gravity.CENTER);
		chooseTv.setTextColor(DEFAULT_THEME_COLOR);
		chooseTv.setTextSize(17);
		chooseTv.setText("从相册中选择");

		TextView horizonLineTv3 = new TextView(mContext);
		LinearLayout.LayoutParams horizonLineTv3Params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ResUtil.dp2px(mContext, 1));
		horizonLineTv3.setLayoutParams(horizonLineTv3Params);
		horizonLineTv3.setBackgroundColor(DEFAULT_DIVIDE_COLOR);

		cancelTv = new TextView(mContext);
		LinearLayout.LayoutParams cancelTvParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ResUtil.dp2px(mContext, ITEM_HEIGHT));
		cancelTv.setLayoutParams(cancelTvParams);
		cancelTv.setGravity(Gravity.CENTER);
		cancelTv.setTextColor(DEFAULT_THEME_COLOR);
		cancelTv.setTextSize(17);
		cancelTv.setText("取消");

		// The add order is the top-to-bottom order on screen: title, theme divider, photo, gray
		// divider, album, gray divider, cancel.
		layoutRoot.addView(titleTv);
		layoutRoot.addView(horizonLineTv1);
		layoutRoot.addView(captureTv);
		layoutRoot.addView(horizonLineTv2);
		layoutRoot.addView(chooseTv);
		layoutRoot.addView(horizonLineTv3);
		layoutRoot.addView(cancelTv);

		// The panel is wrapped in a plain LinearLayout, which becomes the dialog's content view.
		LinearLayout layout = new LinearLayout(mContext);
		layout.addView(layoutRoot);
		return layout;
	}

	/**
	 * Can be set before or after show, since the listeners read the field only when an item is
	 * tapped.
	 */
	public void setAvatarCallback(AvatarCallBack callback) {
		this.callback = callback;
	}

	@Override
	protected void setOnclickListener() {
		captureTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the callback runs, so it is already closing when
				// the host starts the camera or album flow.
				if(ChangeAvatarDialog.this != null && ChangeAvatarDialog.this.isShowing()){
					ChangeAvatarDialog.this.dismiss();
				}
				if(ChangeAvatarDialog.this.callback != null){
					ChangeAvatarDialog.this.callback.takePhoto();
				}
			}
		});
		chooseTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ChangeAvatarDialog.this != null && ChangeAvatarDialog.this.isShowing()){
					ChangeAvatarDialog.this.dismiss();
				}
				if(ChangeAvatarDialog.this.callback != null){
					ChangeAvatarDialog.this.callback.choosePic();
				}
			}
		});
		cancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ChangeAvatarDialog.this != null && ChangeAvatarDialog.this.isShowing()){
					ChangeAvatarDialog.this.dismiss();
				}
			}
		});
	}

	/**
	 * Implemented by the host to start the actual photo capture or album pick.
	 */
	public interface AvatarCallBack{

		/**
		 * 拍照回调
		 */
		public void takePhoto();

		/**
		 * 从相册中选择回调
		 */
		public void choosePic();
	}

}

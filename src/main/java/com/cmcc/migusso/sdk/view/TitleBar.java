/*
 * Title bar laid out as a RelativeLayout with a back icon on the left, a centered title, an
 * optional right-side text and a thin bottom divider. The constructor creates and adds all four
 * children at once. The title, right text and divider start hidden, and their setters fill them in
 * and make them visible. The icon is loaded from assets and shows from the start.
 */
package com.cmcc.migusso.sdk.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.migusso.sdk.util.ResUtil;

public class TitleBar extends RelativeLayout {

	private Context mContext;
	private ImageView leftImgv;
	private TextView rightTv;
	private TextView titleTv;
	private TextView underlineTv;
	/**
	 * Shared scratch field: each init method replaces it with new params for its own child, so no
	 * two children share one params object.
	 */
	private LayoutParams params;
	private final static float HEIGHT = 41;
	private final static float BACK_MARGIN_LEFT = 17;
	private final static float MARGIN_RIGHT = 17;
	private final static float BACK_WIDTH = 20;
	private final static float BACK_HEIGHT = 20;
	private final static float TEXT_SIZE = 16;
	private final static float RIGHT_TEXT_SIZE = 15;
	private final static int TEXT_COLOR = 0xFF222222;
	private final static int RIGHT_TEXT_COLOR = 0xFF3A3A3A;

	public TitleBar(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}

	/**
	 * Children are added in this order, so the underline is drawn last, over the others where they
	 * overlap.
	 */
	private void initView() {
		initLeftImgv();
		initTitleTv();
		initRightTv();
		initUnderline();
	}

	private void initLeftImgv() {
		leftImgv = new ImageView(mContext);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The WRAP_CONTENT values are overwritten at once with a fixed 20x20 dp box; CENTER_CROP
		// fills that box and trims the overflow of non-square icons.
		params.width = ResUtil.dp2px(mContext, BACK_WIDTH);
		params.height = ResUtil.dp2px(mContext, BACK_HEIGHT);
		params.leftMargin = ResUtil.dp2px(mContext, BACK_MARGIN_LEFT);
		params.addRule(CENTER_VERTICAL);
		params.addRule(ALIGN_PARENT_LEFT);
		leftImgv.setLayoutParams(params);
		leftImgv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		leftImgv.setImageDrawable(ResUtil.getDrawableFromAssets(mContext,
				"icon_back"));
		this.addView(leftImgv);
	}

	private void initTitleTv() {
		titleTv = new TextView(mContext);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.width = LayoutParams.WRAP_CONTENT;
		params.height = LayoutParams.WRAP_CONTENT;
		// CENTER_IN_PARENT centers the title on the whole bar, ignoring the space taken by the
		// icon and the right text.
		params.addRule(CENTER_IN_PARENT);
		titleTv.setLayoutParams(params);
		titleTv.setTextSize(TEXT_SIZE);
		titleTv.setTextColor(TEXT_COLOR);
		titleTv.setVisibility(GONE);
		this.addView(titleTv);
	}

	private void initRightTv() {
		rightTv = new TextView(mContext);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.width = LayoutParams.WRAP_CONTENT;
		params.height = LayoutParams.WRAP_CONTENT;
		params.rightMargin = ResUtil.dp2px(mContext, MARGIN_RIGHT);
		params.addRule(ALIGN_PARENT_RIGHT);
		params.addRule(CENTER_VERTICAL);
		rightTv.setLayoutParams(params);
		rightTv.setTextSize(RIGHT_TEXT_SIZE);
		rightTv.setTextColor(RIGHT_TEXT_COLOR);
		rightTv.setVisibility(GONE);
		this.addView(rightTv);
	}

	void initUnderline() {
		underlineTv = new TextView(mContext);
		// A 1dp-high TextView with a background color serves as the divider along the bottom edge.
		params = new LayoutParams(LayoutParams.MATCH_PARENT,
				ResUtil.dp2px(mContext, 1));
		params.addRule(ALIGN_PARENT_BOTTOM);
		underlineTv.setLayoutParams(params);
		underlineTv.setBackgroundColor(0xFFAAAAAA);
		underlineTv.setVisibility(GONE);
		this.addView(underlineTv);
	}

	/**
	 * A failed resource load is printed and ignored, and the icon is made visible either way.
	 */
	public void setLeftImageResource(int resourceId) {
		try {
			leftImgv.setImageResource(resourceId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		leftImgv.setVisibility(VISIBLE);
	}

	public void setLeftImageDrawable(Drawable drawable) {
		leftImgv.setImageDrawable(drawable);
		leftImgv.setVisibility(VISIBLE);
	}
	
	public void setLeftImageListener(OnClickListener listener){
		this.leftImgv.setOnClickListener(listener);
	}

	public void setTitle(String title) {
		titleTv.setText(title);
		titleTv.setVisibility(VISIBLE);
	}

	public void setTitleColor(int color) {
		titleTv.setTextColor(color);
	}

	public void setTitleSize(int size) {
		titleTv.setTextSize(size);
	}

	public void setRightTv(String text) {
		rightTv.setText(text);
		rightTv.setVisibility(VISIBLE);
	}

	/**
	 * Setting only the color also reveals the right text, even if no text has been set yet.
	 */
	public void setRightTvColor(int color) {
		rightTv.setTextColor(color);
		rightTv.setVisibility(VISIBLE);
	}

	public void setRightTvListener(OnClickListener listener) {
		rightTv.setOnClickListener(listener);
	}

	public void setUnderlineVisiable(boolean visiable) {
		if (visiable) {
			underlineTv.setVisibility(VISIBLE);
		} else {
			underlineTv.setVisibility(GONE);
		}
	}
}

/*
 * An EditText that shows a clear icon at its right end only while it has focus and text, and
 * empties the text when a touch is lifted over that icon. Focus changes and text changes both
 * recompute the icon, and the touch handler checks the right compound drawable to know whether the
 * icon is shown.
 */
package com.cmcc.migusso.views;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.EditText;

import com.cmcc.migusso.sdk.util.ResUtil;

/**
 * 带清除图标的输入框：获得焦点且有内容时右侧显示清除图标，点击图标清空内容
 */
public class ClearEditText extends EditText {

	private Drawable mClearDrawable;

	public ClearEditText(Context context) {
		super(context);
		mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		int size = ResUtil.dp2px(context, 20);
		mClearDrawable.setBounds(0, 0, size, size);
		setCompoundDrawablePadding(ResUtil.dp2px(context, 5));
	}

	private void updateClearIcon() {
		// TextView的构造函数中也会回调onTextChanged，此时图标尚未创建
		if (mClearDrawable == null) {
			return;
		}
		boolean show = hasFocus() && length() > 0;
		setCompoundDrawables(null, null, show ? mClearDrawable : null, null);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearIcon();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		updateClearIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// getTotalPaddingRight covers the icon and its drawable padding, so the hit area is the
		// strip from there to the right edge; returning true keeps the base class from also
		// handling that lift.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getTotalPaddingRight()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}

/*
 * Abstract base for the views ControlDialog hosts. The constructor takes the dialog's context,
 * then calls setContentView, initView and setListener in that order, so widgets exist before data
 * fills them and before listeners attach.
 */
package com.cmcc.migusso.views;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.cmcc.migusso.service.IPCCallback;
import com.cmcc.migusso.service.core.BusinessThread;

public abstract class CustomBaseView implements View.OnClickListener {

	protected Context mContext;
	protected View view;
	protected BusinessThread mThread;
	protected IPCCallback mCallback;
	protected Bundle mValues;
	protected ControlDialog mDialog = null;

	public CustomBaseView(ControlDialog dialog) {
		mContext = dialog.mContext;
		mDialog = dialog;
		view = setContentView();
		initView();
		setListener();
	}

	/**
	 * 获取该View
	 * 
	 * @return 该View
	 */
	public View getView() {
		return view;
	}

	/**
	 * 抽象方法，设置contrentView
	 * 
	 * @return 返回要显示的View
	 */
	protected abstract View setContentView();

	/**
	 * 抽象方法，设置监听事件
	 */
	protected abstract void setListener();

	/**
	 * 如果是输入框未校验通过提示
	 * 
	 * @param textView
	 * @param errorMsg
	 */
	protected void setError(TextView textView, String errorMsg) {
		String fontTag = "<font color=#404143>";
		textView.setError(Html.fromHtml(fontTag + errorMsg + "</font>"));
		textView.requestFocus();
	}

	/**
	 * 从消息中获取数据
	 */
	protected abstract void initView();
	
	/**
	 * Later reads of mDialog must come before this call, since it becomes null; a second call does
	 * nothing.
	 */
	protected void cancelDialog(){
		if (mDialog != null) {
			mDialog.cancel();
			mDialog = null;
		}
	}
}

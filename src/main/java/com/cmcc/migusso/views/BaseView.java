/*
 * Abstract base for views built in code from a Context and a message. The constructor calls
 * setContentView and then setListener, so subclasses create widgets in the first hook before the
 * second wires them; setError shows a coloured error on a field and focuses it.
 */
package com.cmcc.migusso.views;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

/**
 * View的基类
 *
 *
 */
public abstract class BaseView implements View.OnClickListener {
	
	protected Context mContext;
	protected View view ;
	protected String mMessage;

	public BaseView(Context context , String message) {
		mContext = context;
		mMessage = message;
		view = setContentView();
		setListener();
	}
	/**
	 * 获取该View
	 * @return 该View
	 */
	public View getView() {
		return view;
	}
	/**
	 * 抽象方法，设置contrentView
	 * @return 返回要显示的View
	 */
	protected abstract View setContentView();
	/**
	 * 抽象方法，设置监听事件
	 */
	protected abstract void setListener();

	/**
	 * Html.fromHtml turns the font tag into a colour span, so the error text shows in #404143.
	 */
	protected void setError(TextView textView , String errorMsg){
		String fontTag = "<font color=#404143>"; 
		textView.setError(Html.fromHtml(fontTag+errorMsg+"</font>"));
		textView.requestFocus();
	}
	 
 
}

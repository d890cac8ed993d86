/*
 * Shows a modal progress dialog with no title, whose content is a ProgressBarView built from the
 * given message.
 */
package com.cmcc.migusso.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class ProgressBarDialog extends Dialog {
	
	private Context mContext;
	
	private String mMessage;
	
	public ProgressBarDialog(Context context,String message) {
		super(context);
		mContext = context;
		mMessage = message;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView below, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A system alert window can appear above other apps and needs the overlay permission.
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		// Neither outside touches nor the back key close it, so code must dismiss it.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		setContentView(new ProgressBarView(mContext,mMessage).getView());
	}
	
	

}

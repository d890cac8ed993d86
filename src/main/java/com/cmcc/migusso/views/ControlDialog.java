/*
 * A Dialog that carries the business thread, the request Bundle and the IPC callback, which hosted
 * views read through its public fields. onCreate makes it a title-less system-alert window near
 * the top that the back key cannot close, then picks the content view from the bundle's commandid.
 */
package com.cmcc.migusso.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.cmcc.migusso.service.IPCCallback;
import com.cmcc.migusso.service.core.BusinessThread;
import com.cmcc.migusso.utils.SsoConstants;
import com.cmcc.migusso.sdk.util.ResUtil;

public class ControlDialog extends Dialog {

	public IPCCallback mCallback;
	public BusinessThread mThread;
	public Bundle mValues;
	public Context mContext; 

	public ControlDialog(Context context, BusinessThread thread, Bundle values, IPCCallback callback) {
		super(context);
		mContext = context;
		mThread = thread;
		mValues = values;
		mCallback = callback;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before setContentView at the end, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		getWindow().setGravity(Gravity.TOP);
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		// With Gravity.TOP, y moves the window 50dp down from the top edge.
		layoutParams.y = ResUtil.dp2px(mContext, 50);
		getWindow().setAttributes(layoutParams);
		setCancelable(false);

		CustomBaseView vw = null;
		int commandId = mValues.getInt("commandid", -1);
		switch (commandId) {
		case SsoConstants.SERVICE_GETTOKENBYSELECTED:
			vw = new ChooseAccountView(this);
			break;
		case SsoConstants.SERVICE_GETTOKENBYPWD: 
			vw = new UpLoginView(this); 
			break;
		case SsoConstants.SERVICE_GETTOKENBYSMSCODE: 
			vw = new TempSmsLoginView(this);
			break; 
		case SsoConstants.SERVICE_DATASMSFORSELECT: 
			vw = new DoubleSimSelectView(this);
			break; 
		case SsoConstants.SERVICE_VALIDATECODE: 
			vw = new ValidateCodeView(this); 
			break;
		default:
			// A missing or unknown commandid is rewritten to SERVICE_GETTOKENBYPWD so the bundle matches the
			// UpLoginView shown.
			mValues.putInt("commandid", SsoConstants.SERVICE_GETTOKENBYPWD);
			vw = new UpLoginView(this);
			break;
		}
		setContentView(vw.getView());
	}
}

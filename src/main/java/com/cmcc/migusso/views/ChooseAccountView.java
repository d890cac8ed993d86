/*
 * Builds, in code, the dialog content for picking one saved account: a title, a divider, one radio
 * button per entry of the userlist JSON in the dialog's bundle, confirm and cancel buttons, and a
 * link-style button for another login mode. Each button rewrites commandid in the dialog's shared
 * Bundle, hands that Bundle with the dialog's callback to the business thread and then closes the
 * dialog. The chosen username is kept in mCheckUsername, set for the first entry when the list is
 * built and updated by the group's change listener.
 */
package com.cmcc.migusso.views;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.migusso.utils.LogUtil;
import com.cmcc.migusso.utils.SsoConstants;
import com.cmcc.migusso.values.ResColor;
import com.cmcc.migusso.values.ResDimen;
import com.cmcc.migusso.values.ResString;
import com.cmcc.migusso.sdk.util.ResUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择登录账户页面
 *
 */
public class ChooseAccountView extends CustomBaseView {
	/**
	 * Fixed view ids: onClick tells the three buttons apart by them, and the layout rules use
	 * btnLayoutId and mGroupId to stack rows, so all five must differ.
	 */
	private final static int btsureid = 2131296268;
	private final static int btcancelid = 2131296269;
	private final static int btotherid = 2131296270;
	private final static int btnLayoutId = 2131296273;
	private final static int mGroupId = 2131296275;

	private RadioGroup mRadioGroup;
	private Button btnSure;
	private Button btnCancel;
	private Button btnOther;
	
	
	/**
	 * Stays null when userlist is missing, empty or fails before its first entry, and onLogin then
	 * puts that null into the bundle.
	 */
	private String mCheckUsername; //用户选中的userName
	
	public final static String INTENT_KEY_AUTHTOKEN_TYPE = "authtokenType";
	public final static String INTENT_KEY_USERNAME = "username";
	public final static String INTENT_KEY_CONFIRMCREDENTIALS = "confirmCredentials";
	
	/**
	 * CustomBaseView's constructor runs setContentView, initView and setListener inside super(),
	 * so the fields above are filled there; giving them initializers would reset them after
	 * super() returns.
	 */
	public ChooseAccountView(ControlDialog dialog) {
		super(dialog);
	}

	@Override
	protected View setContentView() {
		LinearLayout layout = new LinearLayout(mContext);
		layout.setBackgroundColor(Color.WHITE);
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		layout.setPadding(0, 0, 0, ResUtil.dp2px(mContext, 15));
		layout.setOrientation(LinearLayout.VERTICAL);
		
		/**标题*/
		TextView tvTitleView = new TextView(mContext);
		tvTitleView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		tvTitleView.setPadding(ResUtil.dp2px(mContext, 16), 
				ResUtil.dp2px(mContext, 16),
				ResUtil.dp2px(mContext, 16) , 
				ResUtil.dp2px(mContext, 16) );
		tvTitleView.setTextColor(Color.parseColor(ResColor.BLUE));
		tvTitleView.setTextSize(ResDimen.activity_login_title_size);
		tvTitleView.setText(ResString.str_title_activity);
		 
		/**分割线*/
		TextView txDivider = new TextView(mContext);
		txDivider.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				ResUtil.dp2px(mContext, 2)));
		txDivider.setBackgroundColor(Color.parseColor(ResColor.BLUE));
		 
		FrameLayout fLayout = new FrameLayout(mContext);
		fLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		
		
		RelativeLayout rlLoginForm = new RelativeLayout(mContext);
		rlLoginForm.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		rlLoginForm.setPadding(ResUtil.dp2px(mContext, 5), ResUtil.dp2px(mContext, 5),
				ResUtil.dp2px(mContext, 5), ResUtil.dp2px(mContext, 5));
		
		/**账户列表*/
		mRadioGroup = new RadioGroup(mContext);
		mRadioGroup.setPadding(ResUtil.dp2px(mContext, 16), ResUtil.dp2px(mContext, 16), ResUtil.dp2px(mContext, 16), ResUtil.dp2px(mContext, 16));
		// The id must be set before getId is read for the BELOW rule of the button row, or that
		// rule would point at View.NO_ID.
		mRadioGroup.setId(mGroupId);
		mRadioGroup.setOrientation(LinearLayout.VERTICAL);
		mRadioGroup.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		
		
		LinearLayout mLoginLay = new LinearLayout(mContext);
		mLoginLay.setId(btnLayoutId);
		mLoginLay.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams linLayParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Puts the button row under the account list; this works because both are children of the
		// same rlLoginForm.
		linLayParams.addRule(RelativeLayout.BELOW, mRadioGroup.getId());
		linLayParams.setMargins(0, ResUtil.dp2px(mContext, 10), 0, 0);
		mLoginLay.setLayoutParams(linLayParams);
		 
		/** 按钮*/
		btnSure = new Button(mContext);
		btnSure.setId(btsureid);
		android.widget.LinearLayout.LayoutParams btnSureParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		btnSureParams.setMargins(0, 0,ResUtil.dp2px(mContext, 5), 0);
		// Equal weight on both buttons splits the row's spare width evenly between confirm and
		// cancel.
		btnSureParams.weight = 1;
		btnSure.setLayoutParams(btnSureParams);
		btnSure.setText(ResString.str_action_ok);
		btnSure.setTextColor(Color.BLACK);
		btnSure.setTypeface(null, Typeface.BOLD);
		btnSure.setBackgroundDrawable(ResUtil.getSelector(mContext,"btn_bg_normal.9.png","btn_bg_pressed.9.png"));
		btnSure.setPadding(ResUtil.dp2px(mContext, 20),
				ResUtil.dp2px(mContext, 15), ResUtil.dp2px(mContext, 20),
				ResUtil.dp2px(mContext, 15));
		

		btnCancel = new Button(mContext);
		btnCancel.setId(btcancelid);
		android.widget.LinearLayout.LayoutParams btnCancelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		btnCancelParams.setMargins(ResUtil.dp2px(mContext, 5), 0,0, 0);
		btnCancelParams.weight = 1;
		btnCancel.setLayoutParams(btnCancelParams);
		btnCancel.setText(ResString.str_action_cancel);
		btnCancel.setTextColor(Color.BLACK);
		btnCancel.setTypeface(null, Typeface.BOLD);
		btnCancel.setBackgroundDrawable(ResUtil.getSelector(mContext,"btn_bg_normal.9.png","btn_bg_pressed.9.png"));
		btnCancel.setPadding(ResUtil.dp2px(mContext, 20),
				ResUtil.dp2px(mContext, 15), ResUtil.dp2px(mContext, 20),
				ResUtil.dp2px(mContext, 15));
		
		mLoginLay.addView(btnSure);
		mLoginLay.addView(btnCancel);
		 
		/**使用其它登陆方式*/
		btnOther = new Button(mContext);
		RelativeLayout.LayoutParams otherLoginParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Puts this button under the button row, giving the order list, buttons, then this link.
		otherLoginParams.addRule(RelativeLayout.BELOW, mLoginLay.getId());
		btnOther.setLayoutParams(otherLoginParams);
		btnOther.setGravity(Gravity.RIGHT);
		btnOther.setId(btotherid);
		btnOther.setTextColor(Color.parseColor(ResColor.BLUE));
		btnOther.setText(ResString.str_select_login_type);
		btnOther.setTextSize(ResDimen.activity_login_btn_size);
		// No background plus blue text makes this button look like a text link.
		btnOther.setBackgroundDrawable(null);
		btnOther.setPadding(ResUtil.dp2px(mContext, 20),
				ResUtil.dp2px(mContext, 15), ResUtil.dp2px(mContext, 20),
				ResUtil.dp2px(mContext, 15));
		 
		/**布局添加*/  
		rlLoginForm.addView(mRadioGroup);
		rlLoginForm.addView(mLoginLay);

		rlLoginForm.addView(btnOther);

		// rlLoginForm goes in a FrameLayout, which sits under the title and divider in the
		// vertical root.
		fLayout.addView(rlLoginForm);
		layout.addView(tvTitleView);
		layout.addView(txDivider);
		layout.addView(fLayout);

		return layout;
	}
 
	@Override
	protected void setListener() {
		// The buttons exist here because setContentView has already run.
		btnSure.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		btnOther.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatch is by view id, so any other view passed in falls to default and nothing
		// happens.
		switch (v.getId()) {
		case btsureid: //登陆
			onLogin();
			break;
		case btcancelid:
			onCancel();
			break;
		case btotherid: //其它登陆方式
			onOtherLogin();
			break;

		default:
			break;
		}
		
	}
	
	/**登陆其它账号*/
	public void onOtherLogin() {  
		// ControlDialog, when built from this bundle, picks UpLoginView for SERVICE_GETTOKENBYPWD.
		mDialog.mValues.putInt("commandid", SsoConstants.SERVICE_GETTOKENBYPWD);  
		mDialog.mThread.showControlView(mDialog.mValues, mDialog.mCallback);
		// cancelDialog comes last in each handler because it clears mDialog, which the lines above
		// read.
		cancelDialog();
	}
	 
	/**取消*/
	public void onCancel() { 
       // The same Bundle, now marked SERVICE_CANCELLOGIN, goes back to the business thread as a
       // packet instead of opening another view.
       mDialog.mValues.putInt("commandid", SsoConstants.SERVICE_CANCELLOGIN);
		mDialog.mThread.addPacket(mDialog.mValues, mDialog.mCallback);
		cancelDialog();
	}
	
	/**登陆*/
	public void onLogin() { 
        mDialog.mValues.putInt("commandid", SsoConstants.SERVICE_GETTOKENBYSELECTED);
        // The rest of the bundle, including userlist, is sent along unchanged.
        mDialog.mValues.putString("username", mCheckUsername);//选中用户名
		mDialog.mThread.addPacket(mDialog.mValues, mDialog.mCallback);
		cancelDialog();
	}

	@Override
	protected void initView() {   
		// Runs after setContentView, so mRadioGroup already exists when buttons are added.
		String userList = mDialog.mValues.getString("userlist");

		LogUtil.debug("USSLIST  "+userList); 

		if (!TextUtils.isEmpty(userList)) {  
			JSONArray jsonArray = null;
			try {
				jsonArray = new JSONArray(userList);
				// A final copy is needed because jsonArray is assigned twice and so cannot be read
				// by the anonymous listener.
				final JSONArray _jsonArray = jsonArray;
				RadioButton radio  = null;
				JSONObject object = null;
				// 单选按钮的id为 baseid + 列表下标
				final int baseid = 1193046;
				for (int i = 0; i < jsonArray.length(); i++) {  
					
					object = jsonArray.getJSONObject(i);
					radio = new RadioButton(mContext);
					// getString throws for an entry without username, which ends the loop; buttons
					// already added stay and the change listener is never set.
					radio.setText(object.getString("username"));
					
					radio.setTextColor(Color.BLACK);
					radio.setId(baseid + i);  
					
					// The first entry is checked and recorded directly because the change listener
					// is attached only after the loop and does not see this initial check.
					if(i==0){
						radio.setChecked(true); 
						mCheckUsername = object.getString("username");
					}
					
					mRadioGroup.addView(radio); 
					}
				mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(RadioGroup r, int arg1) {  
						try {
							// Maps the checked id back to its array index: the button at index 2
							// has id baseid + 2, so subtracting baseid gives 2 and that entry's
							// username is taken.
							JSONObject object = _jsonArray.getJSONObject(r.getCheckedRadioButtonId()-baseid);
							mCheckUsername = object.getString("username");
						} catch (JSONException e) {
							e.printStackTrace();
						}  
					}
				});
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
		
	}

}

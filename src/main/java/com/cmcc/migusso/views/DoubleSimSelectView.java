/*
 * Builds a dialog page that lets the user pick one of two SIM cards and passes the choice on
 * through the owning dialog. setContentView builds the whole view tree in code and keeps the
 * buttons and card images in fields. setListener then wires these to onClick, which records the
 * picked card in the dialog's shared value bundle. Submitting queues that bundle with the dialog's
 * callback on its thread and closes the dialog. Cancelling queues the same bundle with a cancel
 * command instead.
 */
package com.cmcc.migusso.views;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.migusso.utils.SsoConstants;
import com.cmcc.migusso.utils.ToastUtil;
import com.cmcc.migusso.values.ResColor;
import com.cmcc.migusso.values.ResDimen;
import com.cmcc.migusso.values.ResString;
import com.cmcc.migusso.sdk.util.ResUtil;

public class DoubleSimSelectView extends CustomBaseView {

	/**
	 * Fixed view ids that onClick switches on and that the BELOW rule uses, so they must stay
	 * distinct from each other.
	 */
	private static final int btnSureId = 0x7f090090;
	private static final int btnCancelId = 0x7f090091;
	private static final int sim_card1_Id = 0x7f090092;
	private static final int sim_card2_Id = 0x7f090093;
	private static final int btnLayoutId = 0x7f090094;

	private Button btnSure;
	private Button btnCancel;

	/**
	 * Card images are kept as fields so onClick can swap both backgrounds whenever either card is
	 * picked.
	 */
	private ImageView imageView1;
	private ImageView imageView2;

	public DoubleSimSelectView(ControlDialog dialog) {
		super(dialog);
	}

	/**
	 * 选中的标记
	 */
	private boolean isSelected = false;

	@Override
	protected View setContentView() {
		// Root column holding the title on top and the frame with the cards and buttons below it;
		// 15dp bottom padding is the only padding on the root.
		LinearLayout layoutRoot = new LinearLayout(mContext);
		layoutRoot.setBackgroundColor(Color.WHITE);
		layoutRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		layoutRoot.setPadding(0, 0, 0,
				ResUtil.dp2px(mContext, 15));
		layoutRoot.setOrientation(LinearLayout.VERTICAL);

		TextView tvTitle = new TextView(mContext);
		tvTitle.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tvTitle.setPadding(
				ResUtil.dp2px(mContext, 16),
				ResUtil.dp2px(mContext, 16),
				ResUtil.dp2px(mContext, 16),
				ResUtil.dp2px(mContext, 16));
		tvTitle.setTextColor(Color.parseColor(ResColor.BLUE));
		tvTitle.setTextSize(ResDimen.activity_login_title_size);
		tvTitle.setText(ResString.str_title_activity);

		TextView tvDivider = new TextView(mContext);
		tvDivider
				.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ResUtil.dp2px(mContext, 2)));
		tvDivider.setBackgroundColor(Color.parseColor(ResColor.BLUE));

		FrameLayout fLayout = new FrameLayout(mContext);

		fLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// 内容区域
		RelativeLayout rlLoginForm = new RelativeLayout(mContext);

		rlLoginForm.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		rlLoginForm.setPadding(ResUtil.dp2px(mContext, 5),
				ResUtil.dp2px(mContext, 0),
				ResUtil.dp2px(mContext, 5),
				ResUtil.dp2px(mContext, 5));

		// Sim卡1

		imageView1 = new ImageView(mContext);
		// The id must be set before btnParentParams reads it for the BELOW rule. Otherwise getId
		// returns View.NO_ID and the button row is not placed under the card.
		imageView1.setId(sim_card1_Id);

		RelativeLayout.LayoutParams simCard1Params = new RelativeLayout.LayoutParams(
				ResUtil.dp2px(mContext, 100),
				ResUtil.dp2px(mContext, 100));

		imageView1.setBackgroundDrawable(ResUtil.getSelector(mContext,
				"sim_cad1.png", "sim_cad11.png"));

		imageView1.setPadding(ResUtil.dp2px(mContext, 10),
				ResUtil.dp2px(mContext, 10), 0,
				ResUtil.dp2px(mContext, 15));
		// Card 1 sits at the top left of the form, 30dp in from the left edge and 10dp down.
		simCard1Params.leftMargin = ResUtil.dp2px(mContext, 30);
		simCard1Params.topMargin = ResUtil.dp2px(mContext, 10);
		imageView1.setLayoutParams(simCard1Params);

		// Sim卡2
		imageView2 = new ImageView(mContext);
		imageView2.setId(sim_card2_Id);
		RelativeLayout.LayoutParams simCard2Params = new RelativeLayout.LayoutParams(
				ResUtil.dp2px(mContext, 100),
				ResUtil.dp2px(mContext, 100));
		// Card 2 has the same 10dp top margin as card 1 so both cards line up in one row. It is
		// pinned to the right edge, 30dp in.
		simCard2Params.topMargin = ResUtil.dp2px(mContext, 10);
		simCard2Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		imageView2.setBackgroundDrawable(ResUtil.getSelector(mContext,
				"sim_cad2.png", "sim_cad22.png"));
		
		simCard2Params.rightMargin = ResUtil.dp2px(mContext, 30);
		imageView2.setLayoutParams(simCard2Params);

		LinearLayout btnLayout = new LinearLayout(mContext);
		btnLayout.setId(btnLayoutId);
		btnLayout.setOrientation(LinearLayout.HORIZONTAL);

		RelativeLayout.LayoutParams btnParentParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Only card 1 is referenced. This works because both cards share the same size and top
		// margin, so the row lands 10dp under both.
		btnParentParams
				.addRule(RelativeLayout.BELOW, imageView1.getId());
		btnParentParams.setMargins(0, ResUtil.dp2px(mContext, 10), 0,
				0);
		btnLayout.setLayoutParams(btnParentParams);

		// 确定按钮
		btnSure = new Button(mContext);
		btnSure.setId(btnSureId);
		LinearLayout.LayoutParams btnSureParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		btnSureParams.setMargins(0, 0,
				ResUtil.dp2px(mContext, 5), 0);
		// Both buttons have weight 1 and wrap_content width, so the row's leftover width is split
		// equally between them. This 5dp right margin and the 5dp left margin on cancel give a
		// 10dp gap.
		btnSureParams.weight = 1;
		btnSure.setLayoutParams(btnSureParams);
		btnSure.setText(ResString.str_action_ok);
		btnSure.setTextColor(Color.BLACK);
		btnSure.setTypeface(null, Typeface.BOLD);
		btnSure.setBackgroundDrawable(ResUtil.getSelector(mContext,
				"btn_bg_normal.9.png", "btn_bg_pressed.9.png"));
		btnSure.setPadding(ResUtil.dp2px(mContext, 20),
				ResUtil.dp2px(mContext, 15),
				ResUtil.dp2px(mContext, 20),
				ResUtil.dp2px(mContext, 15));

		// 取消按钮
		btnCancel = new Button(mContext);
		btnCancel.setId(btnCancelId);
		LinearLayout.LayoutParams btnCancelParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		btnCancelParams.setMargins(
				ResUtil.dp2px(mContext, 5), 0, 0, 0);
		btnCancelParams.weight = 1;
		btnCancel.setLayoutParams(btnCancelParams);
		btnCancel.setText(ResString.str_action_cancel);
		btnCancel.setTextColor(Color.BLACK);
		btnCancel.setTypeface(null, Typeface.BOLD);
		btnCancel.setBackgroundDrawable(ResUtil.getSelector(mContext,
				"btn_bg_normal.9.png", "btn_bg_pressed.9.png"));
		btnCancel.setPadding(ResUtil.dp2px(mContext, 20),
				ResUtil.dp2px(mContext, 15),
				ResUtil.dp2px(mContext, 20),
				ResUtil.dp2px(mContext, 15));

		// Sure is added first, so it sits on the left.
		btnLayout.addView(btnSure);
		btnLayout.addView(btnCancel);

		rlLoginForm.addView(imageView1);
		rlLoginForm.addView(imageView2);
		rlLoginForm.addView(tvDivider);
		rlLoginForm.addView(btnLayout);
		fLayout.addView(rlLoginForm);

		layoutRoot.addView(tvTitle);
		layoutRoot.addView(fLayout);
		return layoutRoot;
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void setListener() {
		// These calls need the fields created in setContentView and would throw
		// NullPointerException if made before it.
		btnSure.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		imageView1.setOnClickListener(this);
		imageView2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The ids assigned in setContentView pick the action; a click whose id matches no case
		// does nothing.
		switch (v.getId()) {
		case btnSureId:
			onSubmit();
			break;
		case btnCancelId:
			onCancel();
			break;
		case sim_card1_Id:
			// Card 1 gets its two images in the reverse order from setContentView, while card 2 is
			// reset to its original order, so only the picked card shows the swapped look.
			imageView1.setBackgroundDrawable(ResUtil.getSelector(mContext,
					"sim_cad11.png", "sim_cad1.png"));
			imageView2.setBackgroundDrawable(ResUtil.getSelector(mContext,
					"sim_cad2.png",
					"sim_cad22.png"));
			// 记录选中状态
			isSelected = true;
			// The choice is only written into the dialog's shared bundle here; it is sent later,
			// when submit is pressed.
			mDialog.mValues.putInt("simno", SsoConstants.SELECT_SIM_1);
			break;
		case sim_card2_Id:
			// Mirrors the card 1 case: card 1 is reset and card 2 takes the reversed order. A
			// later pick overwrites simno.
			imageView1.setBackgroundDrawable(ResUtil.getSelector(mContext,
					"sim_cad1.png",
					"sim_cad11.png"));
			imageView2.setBackgroundDrawable(ResUtil.getSelector(mContext,
					"sim_cad22.png",
					"sim_cad2.png"));
			// 记录选中状态
			isSelected = true;
			mDialog.mValues.putInt("simno", SsoConstants.SELECT_SIM_2);
			break;
		}
	}

	private void onSubmit() {
		// isSelected is never cleared, so once any card has been picked, submit sends whichever
		// card was picked last.
		if (!isSelected) {
			ToastUtil.showToast(mContext,
					ResString.str_select_sim_card_tip);
		} else {
			// 提交所选的SIM卡
			mDialog.mThread.addPacket(mDialog.mValues, mDialog.mCallback);
			// The dialog closes only after the packet is queued; if no card was picked, it stays
			// open and shows a tip instead.
			cancelDialog();
		}

	}

	/**
	 * 取消选择，提交取消命令并关闭对话框
	 */
	private void onCancel() {
		// The same bundle is reused, so any simno written by an earlier card click is still in it
		// alongside the cancel command.
		mDialog.mValues.putInt("commandid", SsoConstants.SERVICE_CANCELLOGIN);
		mDialog.mThread.addPacket(mDialog.mValues, mDialog.mCallback);
		cancelDialog();
	}

}

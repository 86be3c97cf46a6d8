/*
 * Shows VehicleInfo rows, each with the hphm string split in two, an authentication badge, an
 * auto-pay toggle image and a swipe menu with a delete button. The parent adapter inflates
 * item_swipe_vechicle and calls createHolder once for each new row view, then calls bindHolder on
 * every display. For that reason bindHolder must set every view it touches. Clicks go to the one
 * listener set through setListener. With none set, only the toggle still does something, flipping
 * the item's own state.
 */
package com.zenvetia.nbcloudpark.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvetia.nbcloudpark.R;
import com.zenvetia.nbcloudpark.model.VehicleInfo;
import com.zenvetia.nbcloudpark.utils.ViewBinder;
import com.tubb.smrv.SwipeHorizontalMenuLayout;

public class VehicleListAdapter extends ViewHolderAdapter<VehicleInfo, VehicleListAdapter.ViewHolder> {

	public VehicleListAdapter(Context context) {
		super(context);
	}

	/**
	 * Callbacks get the item and the position it had when its row was last bound. onSwitch also
	 * gets the toggle image view.
	 */
	public interface OnVehicleActionListener {
		void onDelete(VehicleInfo item, int position);

		void onSwitch(VehicleInfo item, int position, ImageView ivSwitch);

		void onItemClick(VehicleInfo item, int position);
	}

	private OnVehicleActionListener listener;

	public static class ViewHolder {
		@BindView(R.id.iv_divider)    ImageView      ivDivider;
		@BindView(R.id.tv_vehicle_head)    TextView tvVehicleHead;
		@BindView(R.id.fl_head)    FrameLayout    flHead;
		@BindView(R.id.tv_vehicle_end)    TextView tvVehicleEnd;
		@BindView(R.id.tv_authentication) TextView tvAuthentication;
		@BindView(R.id.tv_switch)         TextView tvSwitch;
		@BindView(R.id.iv_switch)         ImageView      ivSwitch;
		@BindView(R.id.ll_switch)         LinearLayout   llSwitch;
		@BindView(R.id.tv_findback_status)TextView tvFindbackStatus;
		@BindView(R.id.ll_status)         LinearLayout   llStatus;
		@BindView(R.id.rl_item)           RelativeLayout rlItem;
		@BindView(R.id.ivDelete)          ImageView      ivDelete;
		@BindView(R.id.sml)               SwipeHorizontalMenuLayout sml;

		/**
		 * Binding happens in the constructor, so a holder is ready as soon as createHolder
		 * returns.
		 */
		public ViewHolder(View view) {
			ViewBinder.bind(this, view);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_swipe_vechicle;
	}

	@Override
	protected ViewHolder createHolder(View view) {
		return newViewHolder(view);
	}

	@Override
	protected void bindHolder(ViewHolder viewHolder, VehicleInfo vehicle, int position) {
		// The first row hides its divider and every other row shows it. Both branches are needed
		// because a recycled row may carry either state.
		if (position == 0) {
			viewHolder.ivDivider.setVisibility(View.GONE);
		} else {
			viewHolder.ivDivider.setVisibility(View.VISIBLE);
		}
		// Splits the hphm string after its second character: for "AB1234" the head shows "AB" and
		// the end shows "1234". A string shorter than two characters makes substring throw.
		viewHolder.tvVehicleHead.setText(vehicle.getHphm().substring(0, 2));
		viewHolder.tvVehicleEnd.setText(vehicle.getHphm().substring(2, vehicle.getHphm().length()));
		// The state string picks the text, color and background. Any other value keeps what the
		// recycled row showed, and a null state throws from the switch.
		switch (vehicle.getAuthenticatedstate()) {
			case "0":
				viewHolder.tvAuthentication.setText("未认证");
				viewHolder.tvAuthentication.setTextColor(context.getResources().getColor(R.color.text_red));
				viewHolder.tvAuthentication.setBackgroundResource(R.drawable.shape_red_bg_normal);
				break;
			case "1":
				viewHolder.tvAuthentication.setText("已认证");
				viewHolder.tvAuthentication.setTextColor(context.getResources().getColor(R.color.text_green));
				viewHolder.tvAuthentication.setBackgroundResource(R.drawable.shape_green_bg_normal);
				break;
			case "2":
				viewHolder.tvAuthentication.setText("待认证");
				viewHolder.tvAuthentication.setTextColor(context.getResources().getColor(R.color.text_red));
				viewHolder.tvAuthentication.setBackgroundResource(R.drawable.shape_red_bg_normal);
				break;
			case "9":
				viewHolder.tvAuthentication.setText("认证失败");
				viewHolder.tvAuthentication.setTextColor(context.getResources().getColor(R.color.text_red));
				viewHolder.tvAuthentication.setBackgroundResource(R.drawable.shape_red_bg_normal);
				break;
		}
		viewHolder.tvSwitch.setText("自动支付");
		// Any value other than "0" or "1" leaves the switch image as the recycled row had it.
		switch (vehicle.getIsautopay()) {
			case "0":
				viewHolder.ivSwitch.setBackgroundResource(R.drawable.swith_off);
				break;
			case "1":
				viewHolder.ivSwitch.setBackgroundResource(R.drawable.swith_on);
				break;
		}
		viewHolder.sml.setSwipeEnable(true);
		// New listeners are attached on every bind so the captured vehicle and position always
		// match the row now shown.
		viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onDelete(vehicle, position);
				}
			}
		});
		viewHolder.ivSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The image and the item's isautopay field flip before the listener runs, so the
				// listener sees the new value. Anything other than "1" counts as off and becomes
				// "1".
				if (vehicle.getIsautopay().equals("1")) {
					viewHolder.ivSwitch.setBackgroundResource(R.drawable.swith_off);
					vehicle.setIsautopay("0");
				} else {
					viewHolder.ivSwitch.setBackgroundResource(R.drawable.swith_on);
					vehicle.setIsautopay("1");
				}
				if (listener != null) {
					listener.onSwitch(vehicle, position, viewHolder.ivSwitch);
				}
			}
		});
		viewHolder.sml.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(vehicle, position);
				}
			}
		});
	}

	public void setListener(OnVehicleActionListener listener) {
		this.listener = listener;
	}

	/**
	 * createHolder delegates here, so overriding this alone changes the holder each new row gets.
	 */
	protected ViewHolder newViewHolder(View view) {
		return new ViewHolder(view);
	}
}

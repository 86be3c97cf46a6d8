/*
 * Fills each row of a RecyclerView list of parking lots from a ParkPotInfo taken from the
 * adapter's items. createViewHolder wraps an inflated item_map_playground view in ViewHolder, and
 * onBindViewHolder casts the holder and hands it to bindViewHolder. That method sets name,
 * address, distance, lot-type label, a badge for the first row and an occupancy label. Taps on the
 * row and on the navigation area go to the adapter's listener with TAG_VIEW or TAG_NAVI, so one
 * callback can tell them apart. Because holders are reused, most visibility and margin settings
 * are written on both sides of each branch.
 */
package com.zenvetia.nbcloudpark.map.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvetia.nbcloudpark.R;
import com.zenvetia.nbcloudpark.adapter.SimpleRecAdapter;
import com.zenvetia.nbcloudpark.model.ParkPotInfo;
import com.zenvetia.nbcloudpark.utils.DensityUtils;
import com.zenvetia.nbcloudpark.utils.MoneyFormat;
import com.zenvetia.nbcloudpark.utils.ViewBinder;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class ParkListAdapter extends SimpleRecAdapter<ParkPotInfo, RecyclerView.ViewHolder> {

	/**
	 * Passed as the third argument of onItemClick: TAG_VIEW for a tap anywhere on the row,
	 * TAG_NAVI for a tap on the navigation area.
	 */
	public static final int TAG_VIEW = 0;
	public static final int TAG_NAVI = 1;

	public ParkListAdapter(Context context) {
		super(context);
		// Kept for the dp conversion and colour lookups done in bindViewHolder.
		this.context = context;
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_map_playground;
	}

	@Override
	public RecyclerView.ViewHolder createViewHolder(View view) {
		return newViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// The cast holds because createViewHolder always returns this adapter's ViewHolder.
		bindViewHolder((ViewHolder) holder, position);
	}

	private Context context;

	public ViewHolder newViewHolder(View view) {
		return new ViewHolder(view);
	}

	public void bindViewHolder(final ViewHolder holder, final int position) {
		// position and parkPot are captured by the click listeners below, so a click reports the
		// values the row had when it was last bound.
		final ParkPotInfo parkPot = items.get(position);
		holder.tvPlaygroundName.setText(parkPot.getParkpotname());
		// The fee note is hidden on every bind; nothing in this method shows it again.
		holder.tvPlaygroundFysm.setVisibility(View.GONE);
		//设置停车类型
		if (position == 0) {//显示最优停车场标志
			holder.tvParkingType.setVisibility(View.VISIBLE);
		} else {
			holder.tvParkingType.setVisibility(View.GONE);
		}

		holder.tvPlaygroundMoney.setVisibility(View.GONE);//停车场费用

		// A copy of the status label's current params is edited and set back, and both branches
		// below set the margins, so a reused row never keeps the left margin from an earlier lot.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(holder.tvPlaygroundCarSitStatus
				.getLayoutParams());
		//是否宁波停车场
		if (parkPot.getIs_manage() == 1) {
			// Only a value of exactly 1 shows the icon and adds a left margin of dp2px(context,
			// 5f); 0 or any other value hides it and zeroes the margin.
			holder.ivNbPark.setVisibility(View.VISIBLE);
			layoutParams.setMargins(DensityUtils.dp2px(context, 5f), 0, 0, 0);
		} else {
			holder.ivNbPark.setVisibility(View.GONE);
			layoutParams.setMargins(0, 0, 0, 0);
		}
		holder.tvPlaygroundCarSitStatus.setLayoutParams(layoutParams);

		//判断停车场类型粗略计算剩余车位
		if (parkPot.getParkpotclassify().equals("10") || parkPot.getTotalparklotcount() == 0) {
			//不显示车位状态
			holder.tvPlaygroundCarSitStatus.setVisibility(View.GONE);
		} else {
			//按占用率显示车位状态
			holder.tvPlaygroundCarSitStatus.setVisibility(View.VISIBLE);
			// Classify "10" or a total of 0 skips this branch, so the rate is only computed for
			// lots with a nonzero total. Upper bounds are inclusive: a rate of 70 gives the green
			// label, 85 the orange one and 90.5 the red one.
			float rate = MoneyFormat.getOccupancyRate(parkPot);
			if (rate >= 0f && rate <= 70f) {
				holder.tvPlaygroundCarSitStatus.setBackgroundResource(R.drawable.shape_green_bg_normal);
				holder.tvPlaygroundCarSitStatus.setText("充足");
				holder.tvPlaygroundCarSitStatus.setTextColor(context.getResources().getColor(R.color.text_green));
			} else if (rate > 70f && rate <= 90f) {
				holder.tvPlaygroundCarSitStatus.setBackgroundResource(R.drawable.shape_yellowbg_normal);
				holder.tvPlaygroundCarSitStatus.setText("少量");
				holder.tvPlaygroundCarSitStatus.setTextColor(context.getResources().getColor(R.color.text_orange));
			} else if (rate > 90f && rate <= 100f) {
				holder.tvPlaygroundCarSitStatus.setBackgroundResource(R.drawable.shape_red_bg_normal);
				holder.tvPlaygroundCarSitStatus.setText("紧张");
				holder.tvPlaygroundCarSitStatus.setTextColor(context.getResources().getColor(R.color.text_red));
			}
		}

		//停车场类型
		switch (parkPot.getParkpotclassify()) {
			// Codes are matched as exact strings, so "1" falls to the default label, as do "08"
			// and "10", which have no case.
			case "01":
				holder.tvParkType.setText("路侧停车场");
				break;
			case "02":
				holder.tvParkType.setText("广场式停车场");
				break;
			case "03":
				holder.tvParkType.setText("地下停车场");
				break;
			case "04":
				holder.tvParkType.setText("室内立体停车场");
				break;
			case "05":
				holder.tvParkType.setText("升降式停车库");
				break;
			case "06":
				holder.tvParkType.setText("地上停车场");
				break;
			case "07":
				holder.tvParkType.setText("单层停车场");
				break;
			case "09":
				holder.tvParkType.setText("其他停车场");
				break;
			default:
				holder.tvParkType.setText("普通停车场");
				break;
		}

		holder.tvPlaygroundDesc.setText(parkPot.getAddress());// 停车场位置

		holder.tvLaunchNavi.setText(MoneyFormat.formatDistance(parkPot.getDistance()));

		// The listener is read at click time, so one set after binding still gets the tap; with
		// none set, the tap does nothing.
		holder.llLaunchNavi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getListener() != null) {
					getListener().onItemClick(position, parkPot, TAG_NAVI, holder);
				}
			}
		});

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getListener() != null) {
					getListener().onItemClick(position, parkPot, TAG_VIEW, holder);
				}
			}
		});
	}

	/**
	 * Field names and ids must match the lookups in the _ViewBinding class, which assigns and
	 * clears every field here; the fields are package-private so that class can write them.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.tv_playground_name)
		TextView tvPlaygroundName;
		@BindView(R.id.tv_parking_type)
		TextView tvParkingType;
		@BindView(R.id.linear_playground_name)
		AutoLinearLayout linearPlaygroundName;
		@BindView(R.id.tv_park_type)
		TextView tvParkType;
		@BindView(R.id.ll_park_type)
		AutoLinearLayout llParkType;
		@BindView(R.id.tv_playground_desc)
		TextView tvPlaygroundDesc;
		@BindView(R.id.line_view)
		View lineView;
		@BindView(R.id.ll_playground_desc)
		AutoLinearLayout llPlaygroundDesc;
		@BindView(R.id.iv_nb_park)
		ImageView ivNbPark;
		@BindView(R.id.tv_playground_money)
		TextView tvPlaygroundMoney;
		@BindView(R.id.tv_playground_sitstatus)
		TextView tvPlaygroundCarSitStatus;
		@BindView(R.id.tv_playground_fysm)
		TextView tvPlaygroundFysm;
		@BindView(R.id.tv_playground_type)
		TextView tvPlaygroundType;
		@BindView(R.id.ll_park_info)
		AutoLinearLayout llParkInfo;
		@BindView(R.id.tv_playground_sit_status)
		TextView tvPlaygroundSitStatus;
		@BindView(R.id.tv_playground_freecount)
		TextView tvPlaygroundFreecount;
		@BindView(R.id.linear_playground_position)
		AutoLinearLayout linearPlaygroundPosition;
		@BindView(R.id.tv_launch_navi)
		TextView tvLaunchNavi;
		@BindView(R.id.ll_launch_navi)
		AutoLinearLayout llLaunchNavi;
		@BindView(R.id.relative_info)
		AutoRelativeLayout relativeInfo;

		public ViewHolder(View itemView) {
			super(itemView);
			// ViewBinder.bind receives this holder and its row view once, when the holder is
			// created, not on every bindViewHolder call.
			ViewBinder.bind(this, itemView);
		}
	}
}

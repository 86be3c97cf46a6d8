/*
 * Binds each ParkRecordInfoItem to a row showing a selection icon, the park name, the time and the
 * amount still owed. A row tap is only reported to the listener with TAG_SELECT; the adapter never
 * flips isSelect itself, so the listener must change the item and refresh the list for the icon to
 * change.
 */
package com.zenvetia.nbcloudpark.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetia.nbcloudpark.R;
import com.zenvetia.nbcloudpark.model.ParkRecordInfoItem;
import com.zenvetia.nbcloudpark.utils.MoneyFormat;

/**
 * 欠费停车记录列表，点击条目切换选中
 */
public class NobindParkingRecordAdapter extends SimpleRecAdapter<ParkRecordInfoItem, NobindParkingRecordAdapter.ViewHolder> {

    /**
     * Tag value 0 passed to onItemClick so the listener knows the tap was on the whole row.
     */
    public static final int TAG_SELECT = 0;

    public NobindParkingRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_nobind_parking_record;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ParkRecordInfoItem item = items.get(position);
        holder.ivSelect.setImageResource(item.isSelect() ? R.drawable.check_zf_checked : R.drawable.check_zf_uncheck);
        holder.tvRecordPark.setText(item.getParkname());
        holder.tvRecordTime.setText(item.getParktimestr());
        //应补金额 = 总额 - 实付 - 优惠
        holder.tvRecordAmount.setText(MoneyFormat.format(item.getPaymenttotal() - (item.getPayment() + item.getPaypreferential())));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (getListener() != null) {
                    // position is the one captured at bind time.
                    getListener().onItemClick(position, item, TAG_SELECT, holder);
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivSelect;
        TextView tvRecordPark;
        TextView tvRecordTime;
        TextView tvRecordAmount;

        public ViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on every rebind.
            ivSelect = itemView.findViewById(R.id.iv_select);
            tvRecordPark = itemView.findViewById(R.id.tv_record_park);
            tvRecordTime = itemView.findViewById(R.id.tv_record_time);
            tvRecordAmount = itemView.findViewById(R.id.tv_record_amount);
        }
    }
}

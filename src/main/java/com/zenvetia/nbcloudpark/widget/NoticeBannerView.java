/*
 * createView builds a single-line TextView and keeps it in titleText; bindData writes the
 * CarouselInfo title into it. The banner makes a new holder per page, so each holder holds exactly
 * one view.
 */
package com.zenvetia.nbcloudpark.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenvetia.nbcloudpark.model.CarouselInfo;
import com.zenvetia.nbcloudpark.widget.MyConvenientBanner.holder.Holder;

/**
 * A page of the notice banner, one per CarouselInfo: its title on one line.
 */
public class NoticeBannerView implements Holder<CarouselInfo> {
    /**
     * Null until createView runs; bindData depends on createView having run on this holder first.
     */
    private TextView titleText;

    @Override
    public View createView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        titleText = new TextView(context);
        titleText.setGravity(Gravity.CENTER_VERTICAL);
        titleText.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setTextColor(Color.parseColor("#666666"));
        return titleText;
    }

    @Override
    public void bindData(Context context, int position, CarouselInfo data) {
        // Position is not used.
        titleText.setText(data.getTitle());
    }
}

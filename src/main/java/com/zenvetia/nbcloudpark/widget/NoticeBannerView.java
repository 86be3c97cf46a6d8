package com.zenvetia.nbcloudpark.widget;

import android.content.Context;
import android.view.View;

import com.zenvetia.nbcloudpark.model.CarouselInfo;
import com.zenvetia.nbcloudpark.widget.MyConvenientBanner.holder.Holder;

/**
 * A page of the notice banner, one per CarouselInfo. CarouselInfo carries no readable field, so
 * the page is blank.
 */
public class NoticeBannerView implements Holder<CarouselInfo> {
    @Override
    public View createView(Context context) {
        return new View(context);
    }

    @Override
    public void bindData(Context context, int position, CarouselInfo data) {
    }
}

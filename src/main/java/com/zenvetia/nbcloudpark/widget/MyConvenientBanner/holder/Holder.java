/*
 * The banner calls createView, then bindData on the same instance; position is the list index, not
 * the pager position.
 */
package com.zenvetia.nbcloudpark.widget.MyConvenientBanner.holder;

import android.content.Context;
import android.view.View;

/**
 * One page of a ConvenientBanner: createView builds the page view once, bindData fills it with
 * the item at position.
 */
public interface Holder<T> {
    View createView(Context context);

    void bindData(Context context, int position, T data);
}

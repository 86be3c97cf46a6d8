/*
 * A NestedScrollView with both usual constructors; HomePullToRefreshScrollView builds it from the
 * context only, and the pull header watches whether it can still scroll up.
 */
package com.zenvetia.nbcloudpark.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * The scrolling content of the home screen's HomePullToRefreshScrollView.
 */
public class MyNestedScrollView extends NestedScrollView {
    public MyNestedScrollView(Context context) {
        super(context);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Supplies PullToRefreshBase's refreshable view. createRefreshableView runs inside the base
 * constructor, before this class's own initialization, so it relies on the context alone; the
 * one-argument constructor passes no attributes.
 */
package com.zenvetia.nbcloudpark.widget.PullToRefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.zenvetia.nbcloudpark.widget.MyNestedScrollView;

/**
 * Pull-to-refresh around a MyNestedScrollView. The child given in the layout file becomes the
 * content of that scroll view.
 */
public class HomePullToRefreshScrollView extends PullToRefreshBase<MyNestedScrollView> {
    public HomePullToRefreshScrollView(Context context) {
        super(context, null);
    }

    public HomePullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected MyNestedScrollView createRefreshableView(Context context) {
        return new MyNestedScrollView(context);
    }
}

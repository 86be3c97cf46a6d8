/*
 * Stacks an EmptyRecyclerView above a StateView in a vertical LinearLayout and hands both out
 * through getters, so callers fill the list and switch the state view themselves. Both children
 * span the full width and wrap their height, so the state view sits directly below whatever height
 * the list takes.
 */
package com.zenvetia.nbcloudpark.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 列表加空数据视图的组合控件
 */
public class RecyclerWithEmptyView extends LinearLayout {

    private EmptyRecyclerView recyclerView;
    private StateView stateView;

    public RecyclerWithEmptyView(Context context) {
        this(context, null);
    }

    public RecyclerWithEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        recyclerView = new EmptyRecyclerView(context);
        stateView = new StateView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EmptyRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public StateView getStateView() {
        return stateView;
    }
}

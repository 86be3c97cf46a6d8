/*
 * Click callback with an empty default, so users override only what they need.
 */
package com.zenvetia.nbcloudpark.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * 列表条目点击回调，tag 区分条目内被点击的区域
 */
public class RecyclerItemCallback<T, F extends RecyclerView.ViewHolder> {

    public void onItemClick(int position, T model, int tag, F holder) {
    }
}

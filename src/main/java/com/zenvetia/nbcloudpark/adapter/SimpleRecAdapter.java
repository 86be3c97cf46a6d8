/*
 * Single-layout RecyclerView adapter: each row is inflated from getLayoutId() and wrapped by the
 * subclass's createViewHolder. Items live in the adapter's own list, which setData replaces and
 * addData extends, each followed by a full-list refresh.
 */
package com.zenvetia.nbcloudpark.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一布局的RecyclerView适配器：子类给出条目布局和ViewHolder
 */
public abstract class SimpleRecAdapter<T, F extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<F> {

    protected Context context;
    protected List<T> items = new ArrayList<>();
    private RecyclerItemCallback<T, F> listener;

    public SimpleRecAdapter(Context context) {
        this.context = context;
    }

    public abstract int getLayoutId();

    public abstract F createViewHolder(View view);

    @Override
    public F onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches rows itself; parent is still
        // passed so layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        return createViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setData(List<T> data) {
        items.clear();
        // null is treated as an empty list, so setData(null) clears the rows.
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list; changing it directly needs a notify call to show on screen.
     */
    public List<T> getDataSource() {
        return items;
    }

    public void setRecItemClick(RecyclerItemCallback<T, F> listener) {
        this.listener = listener;
    }

    public RecyclerItemCallback<T, F> getListener() {
        return listener;
    }
}

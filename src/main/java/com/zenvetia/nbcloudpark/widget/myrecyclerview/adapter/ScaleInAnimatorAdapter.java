/*
 * Delegates view creation, binding, count and view types to the wrapped adapter. After each bind
 * it scales the item from half size to full over 300 ms, but only the first time that position is
 * reached. A full data change of the wrapped adapter is relayed with notifyDataSetChanged.
 */
package com.zenvetia.nbcloudpark.widget.myrecyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 包装一个适配器，条目第一次出现时由小放大显示
 */
public class ScaleInAnimatorAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    private static final float FROM_SCALE = 0.5f;
    private static final long DURATION = 300;

    private RecyclerView.Adapter<T> adapter;
    /**
     * Highest position animated so far; it starts at -1 so position 0 animates, and it is never
     * lowered, so scrolling back or rebinding after a data change does not replay the animation.
     */
    private int lastAnimatedPosition = -1;

    public ScaleInAnimatorAdapter(RecyclerView.Adapter<T> adapter, RecyclerView recyclerView) {
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        adapter.onBindViewHolder(holder, position);
        if (position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            holder.itemView.setScaleX(FROM_SCALE);
            holder.itemView.setScaleY(FROM_SCALE);
            holder.itemView.animate().scaleX(1f).scaleY(1f).setDuration(DURATION).start();
        }
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }
}

/*
 * Keeps its own copy of the list items for an Android list adapter and answers count, item and
 * position-based id from it. Subclasses supply the row views.
 */
package com.zenvetia.nbcloudpark.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *  list 元素是泛型
 *
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected List<T> items = new ArrayList<T>();
	protected Context context;

	public BaseListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Copies the elements rather than keeping the caller's list, so later changes there don't show
	 * until setItems runs again. Null empties the adapter, and both paths refresh the list.
	 */
	public void setItems(List<T> items) {
		if (items != null) {
			this.items.clear();
			this.items.addAll(items);
		} else {
			this.items.clear();
		}

		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items != null && !items.isEmpty() ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}

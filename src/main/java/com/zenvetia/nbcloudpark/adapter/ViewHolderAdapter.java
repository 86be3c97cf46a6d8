package com.zenvetia.nbcloudpark.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holder-pattern base. Subclasses give the row layout, create the holder once per inflated view,
 * and bind an item to it on every getView.
 */
public abstract class ViewHolderAdapter<T, H> extends BaseListAdapter<T> {

	public ViewHolderAdapter(Context context) {
		super(context);
	}

	protected abstract int getLayoutId();
	protected abstract H createHolder(View view);
	protected abstract void bindHolder(H holder, T item, int position);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		H holder;
		View view;
		// Retrieve the item at the current position in items
		T item = items.get(position);

		// Check if the view is null (not defined)
		if (convertView == null) {
			// If no view is defined for this item, inflate one using the XML
			// layout
			view = View.inflate(context, getLayoutId(), null);
			holder = createHolder(view);
			// Use the holder pattern to avoid recurrently calling findViewById
			view.setTag(holder);
		} else {
			// If a view is defined, just get its holder
			view = convertView;
			// This cast assumes every convertView was inflated by this adapter and tagged with an
			// H. The cast is unchecked, so a foreign tag fails only when a field is used.
			holder = (H) view.getTag();
		}

		// Update the content of the holder fields using the current item's
		// properties
		bindHolder(holder, item, position);


		// Return the final view in case it was null
		return view;
	}
}

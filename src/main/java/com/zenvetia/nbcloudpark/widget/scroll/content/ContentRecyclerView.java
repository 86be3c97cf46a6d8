/*
 * Plain RecyclerView with only the inflation constructor, so it is created from XML rather than
 * from a Context alone.
 */
package com.zenvetia.nbcloudpark.widget.scroll.content;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * ScrollLayout面板中的列表
 */
public class ContentRecyclerView extends RecyclerView {

    public ContentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Plain ScrollView with only the inflation constructor; it adds no behaviour of its own.
 */
package com.zenvetia.nbcloudpark.widget.scroll.content;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollLayout面板中的滚动内容
 */
public class ContentScrollView extends ScrollView {

    public ContentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

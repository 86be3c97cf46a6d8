// Stand-in for DragPointView's DragPointView (javonleee/DragPointView, not served by Maven Central): see AbsDragPointView.
package com.javonlee.dragpointview.view;

import android.content.Context;
import android.util.AttributeSet;

public class DragPointView extends AbsDragPointView {

    public DragPointView(Context context) {
        this(context, null);
    }

    public DragPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

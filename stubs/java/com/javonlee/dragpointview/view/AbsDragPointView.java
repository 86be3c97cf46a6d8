// Stand-in for DragPointView's AbsDragPointView (javonleee/DragPointView, not served by Maven Central):
// a plain TextView badge that keeps its drag listener; no drag-to-remove gesture.
package com.javonlee.dragpointview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.javonlee.dragpointview.OnPointDragListener;

public abstract class AbsDragPointView extends TextView {

    /**
     * Kept only for the getter, since no gesture here ever calls it.
     */
    private OnPointDragListener onPointDragListener;

    public AbsDragPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnPointDragListener getOnPointDragListener() {
        return onPointDragListener;
    }

    public void setOnPointDragListener(OnPointDragListener listener) {
        onPointDragListener = listener;
    }
}

// Stand-in for DragPointView's OnPointDragListener (javonleee/DragPointView, not served by Maven Central).
package com.javonlee.dragpointview;

import com.javonlee.dragpointview.view.AbsDragPointView;

public interface OnPointDragListener {

    void onRemoveStart(AbsDragPointView view);

    void onRemoveEnd(AbsDragPointView view);

    void onRecovery(AbsDragPointView view);
}

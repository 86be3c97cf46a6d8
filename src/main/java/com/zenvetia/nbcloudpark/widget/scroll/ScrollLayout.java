/*
 * Switches its own LayoutParams height between the value it had and MATCH_PARENT. The opened flag
 * makes repeated opens or closes do nothing, and the height saved on opening is the one restored
 * on closing.
 */
package com.zenvetia.nbcloudpark.widget.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 地图页底部的可展开面板: 平时保持布局给出的高度, 展开时占满父布局
 */
public class ScrollLayout extends FrameLayout {

    private int closedHeight;
    private boolean opened;

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 展开面板
     */
    public void scrollToOpen() {
        if (!opened) {
            // Read at opening time, so the height the layout had just before the first open is
            // what closing returns to.
            closedHeight = getLayoutParams().height;
            setPanelHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            opened = true;
        }
    }

    /**
     * 收起面板, 回到原来的高度
     */
    public void scrollToClose() {
        if (opened) {
            setPanelHeight(closedHeight);
            opened = false;
        }
    }

    private void setPanelHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        setLayoutParams(params);
    }
}

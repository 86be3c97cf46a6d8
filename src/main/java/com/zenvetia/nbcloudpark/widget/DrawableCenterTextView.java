/*
 * Before the normal drawing, when a left drawable is set, forces left gravity and shifts the
 * canvas right so icon, padding and text sit as one centered block.
 */
package com.zenvetia.nbcloudpark.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 左侧图标与文字一起居中显示的TextView
 */
public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            // 图标+间距+文字的总宽度居中
            float bodyWidth = left.getIntrinsicWidth() + getCompoundDrawablePadding()
                    + getPaint().measureText(getText().toString());
            setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            // Shifts by half the spare width: a 300 px view with no padding and a 100 px body is
            // shifted 100 px.
            canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2, 0);
        }
        super.onDraw(canvas);
    }
}

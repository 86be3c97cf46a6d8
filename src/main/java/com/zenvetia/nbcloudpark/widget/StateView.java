/*
 * Builds a centred vertical column of an image and a grey message line, both created hidden.
 * setMsg and setImage only change their content, and nothing appears until setupEmptyState makes
 * both visible. No method hides them again, so once shown they stay shown.
 */
package com.zenvetia.nbcloudpark.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 列表状态视图：图片加提示文字（如空数据）
 */
public class StateView extends LinearLayout {

    private ImageView ivState;
    private TextView tvMsg;

    public StateView(Context context) {
        this(context, null);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        ivState = new ImageView(context);
        tvMsg = new TextView(context);
        tvMsg.setTextColor(Color.parseColor("#A8A7A7"));
        tvMsg.setGravity(Gravity.CENTER);
        addView(ivState, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(tvMsg, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Both children start GONE, so a list that has data gets no empty-state gap; they take no
        // space until setupEmptyState runs.
        ivState.setVisibility(View.GONE);
        tvMsg.setVisibility(View.GONE);
    }

    public void setMsg(String msg) {
        tvMsg.setText(msg);
    }

    public void setImage(int resId) {
        ivState.setImageResource(resId);
    }

    /**
     * 空数据状态：显示图片和提示文字
     */
    public void setupEmptyState() {
        ivState.setVisibility(View.VISIBLE);
        tvMsg.setVisibility(View.VISIBLE);
    }
}

/*
 * Banner holder that builds a white, rounded card with centered grey text inside padding, ignoring
 * the bound data so every page looks the same. Subclasses change only the wording by overriding
 * getText.
 */
package com.zenvetia.nbcloudpark.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvetia.nbcloudpark.widget.MyConvenientBanner.holder.Holder;

/**
 * The park-card banner's page when the user has no vehicle: a card inviting to add one.
 */
public class AddCardView implements Holder<String> {
    @Override
    public View createView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(context);
        // 12 dp at the sides and 8 dp top and bottom keep the card's rounded corners clear of the
        // page edges.
        root.setPadding((int) (12 * density), (int) (8 * density), (int) (12 * density), (int) (8 * density));
        TextView card = new TextView(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        card.setBackground(background);
        card.setGravity(Gravity.CENTER);
        card.setTextColor(Color.parseColor("#666666"));
        // getText is read once, when the view is built.
        card.setText(getText());
        root.addView(card, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return root;
    }

    protected String getText() {
        return "您还没有绑定车辆，请先添加车辆";
    }

    /**
     * Nothing to bind: position and data are ignored.
     */
    @Override
    public void bindData(Context context, int position, String data) {
    }
}

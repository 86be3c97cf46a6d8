/*
 * Built only through Builder, whose show() passes context, theme, items and listener to the
 * private constructor and shows the result. The constructor lays out one centered TextView per
 * item, in array order, in a vertical white list, and pins the window full-width to the bottom.
 * Each item's click listener captures its index, so the reported position matches the order given
 * to setItems.
 */
package com.zenvetia.nbcloudpark.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog at the bottom of the screen listing items; a tap on one closes the sheet and tells the
 * listener which item it was. A tap outside or the back key closes it without a choice.
 */
public class ActionSheet extends Dialog {
    private final Item[] items;
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(ActionSheet actionSheet, int position, Item item);
    }

    /** One entry of the sheet. */
    public static class Item {
        private final String title;

        Item(String title) {
            this.title = title;
        }
    }

    private ActionSheet(Context context, int theme, Item[] items, OnItemClickListener listener) {
        super(context);
        this.items = items;
        this.listener = listener;
        // Must run before setContentView; Android rejects window features requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The theme styles the item views.
        Context themed = theme == 0 ? context : new ContextThemeWrapper(context, theme);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout list = new LinearLayout(themed);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < items.length; i++) {
            TextView itemView = new TextView(themed);
            itemView.setText(items[i].title);
            itemView.setGravity(Gravity.CENTER);
            itemView.setTextSize(17);
            // 14 dp above and below each title; at density 2 that is 28 px.
            itemView.setPadding(0, (int) (14 * density), 0, (int) (14 * density));
            final int position = i;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed before the listener runs, and dismissed even when no listener was
                    // set.
                    dismiss();
                    if (ActionSheet.this.listener != null) {
                        ActionSheet.this.listener.onItemClick(ActionSheet.this, position, ActionSheet.this.items[position]);
                    }
                }
            });
            // Full width, so the whole row takes taps and not just the text.
            list.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(list);
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static class Builder {
        private final Context context;
        private int theme;
        /**
         * With no setItems call the sheet shows an empty list.
         */
        private Item[] items = new Item[0];
        private OnItemClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        /**
         * Each call replaces the earlier items; titles keep their order, which becomes the
         * reported position.
         */
        public Builder setItems(String... titles) {
            items = new Item[titles.length];
            for (int i = 0; i < titles.length; i++) {
                items[i] = new Item(titles[i]);
            }
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Returns the sheet already showing, so the caller can dismiss it later.
         */
        public ActionSheet show() {
            ActionSheet sheet = new ActionSheet(context, theme, items, listener);
            sheet.show();
            return sheet;
        }
    }
}

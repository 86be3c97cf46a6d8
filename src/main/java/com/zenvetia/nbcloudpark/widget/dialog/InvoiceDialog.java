package com.zenvetia.nbcloudpark.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetia.nbcloudpark.utils.DensityUtils;

/**
 * 发票说明对话框, "去开票"打开发票页面
 */
public class InvoiceDialog extends Dialog {
    private InvoiceDialogListener listener;

    public InvoiceDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = DensityUtils.dp2px(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(context);
        title.setText("电子发票");
        title.setTextSize(18);
        layout.addView(title);
        TextView message = new TextView(context);
        message.setText("停车费可在发票页面开具电子发票");
        message.setPadding(0, padding, 0, padding);
        layout.addView(message);
        Button open = new Button(context);
        open.setText("去开票");
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onOpen();
                }
            }
        });
        layout.addView(open);
        setContentView(layout);
    }

    public void setListener(InvoiceDialogListener listener) {
        this.listener = listener;
    }

    public interface InvoiceDialogListener {
        void onOpen();
    }
}

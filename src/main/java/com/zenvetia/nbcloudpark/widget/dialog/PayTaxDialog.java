package com.zenvetia.nbcloudpark.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zenvetia.nbcloudpark.R;

/**
 * The one-click payment tip; its button closes it and tells the listener.
 */
public class PayTaxDialog extends Dialog {
    private PayTaxDialogListener listener;

    public interface PayTaxDialogListener {
        void onConfirm();
    }

    public PayTaxDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
        ((TextView) findViewById(R.id.dialog_title)).setText("一键缴费");
        ((TextView) findViewById(R.id.dialog_message)).setText("使用一键缴费，缴纳停车欠费");
        findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
        Button confirm = (Button) findViewById(R.id.dialog_confirm);
        confirm.setText("去缴费");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    public void setListener(PayTaxDialogListener listener) {
        this.listener = listener;
    }
}

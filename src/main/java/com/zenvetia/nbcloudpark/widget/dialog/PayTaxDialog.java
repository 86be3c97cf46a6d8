/*
 * Fixed-text one-click payment tip with a single "去缴费" button, the cancel view hidden by its null
 * text; the tap closes the dialog and calls the listener's onConfirm if one is set, otherwise it
 * only closes.
 */
package com.zenvetia.nbcloudpark.widget.dialog;

import android.content.Context;

/**
 * The one-click payment tip; its button closes it and tells the listener.
 */
public class PayTaxDialog extends MessageDialog {
    private PayTaxDialogListener listener;

    public interface PayTaxDialogListener {
        void onConfirm();
    }

    public PayTaxDialog(Context context) {
        super(context, "一键缴费", "使用一键缴费，缴纳停车欠费", "去缴费", null);
    }

    @Override
    protected void onConfirm() {
        if (listener != null) {
            listener.onConfirm();
        }
    }

    public void setListener(PayTaxDialogListener listener) {
        this.listener = listener;
    }
}

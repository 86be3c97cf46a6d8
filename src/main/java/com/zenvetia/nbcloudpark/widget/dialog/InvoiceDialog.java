/*
 * Fixed-text invoice dialog with only a "去开票" button, since a null cancel text hides the cancel
 * view; confirm calls onOpen when a listener is set, and otherwise only closes.
 */
package com.zenvetia.nbcloudpark.widget.dialog;

import android.content.Context;

/**
 * 发票说明对话框, "去开票"打开发票页面
 */
public class InvoiceDialog extends MessageDialog {
    private InvoiceDialogListener listener;

    public InvoiceDialog(Context context) {
        super(context, "电子发票", "停车费可在发票页面开具电子发票", "去开票", null);
    }

    @Override
    protected void onConfirm() {
        if (listener != null) {
            listener.onOpen();
        }
    }

    public void setListener(InvoiceDialogListener listener) {
        this.listener = listener;
    }

    public interface InvoiceDialogListener {
        void onOpen();
    }
}

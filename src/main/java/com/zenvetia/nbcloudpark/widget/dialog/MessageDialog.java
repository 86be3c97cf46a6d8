/*
 * Builds the shared dialog from dialog_message: the constructor fills the title, the message and
 * both button texts through setText and wires both buttons. Subclasses only choose texts and
 * override onConfirm, and optionally onCancel, which does nothing by default.
 */
package com.zenvetia.nbcloudpark.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenvetia.nbcloudpark.R;

/**
 * The dialogs of this package on the dialog_message layout: a null text hides its view; each
 * button closes the dialog, then confirm calls onConfirm and cancel calls onCancel.
 */
abstract class MessageDialog extends Dialog {

    MessageDialog(Context context, String title, String message, String confirmText, String cancelText) {
        super(context);
        // Must come before setContentView, because Android rejects a window feature requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
        setText(R.id.dialog_title, title);
        setText(R.id.dialog_message, message);
        setText(R.id.dialog_confirm, confirmText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs first, so a callback that opens another screen or dialog does so
                // after this one has closed.
                dismiss();
                onConfirm();
            }
        });
        setText(R.id.dialog_cancel, cancelText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onCancel();
            }
        });
    }

    private TextView setText(int id, String text) {
        TextView view = (TextView) findViewById(id);
        if (text == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
        }
        return view;
    }

    protected abstract void onConfirm();

    protected void onCancel() {
    }
}

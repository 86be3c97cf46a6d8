/*
 * Wraps the message dialog with caller-supplied texts and forwards both buttons to the listener.
 * setCancelable(false) keeps back presses and outside taps from closing it, so every close reports
 * a choice.
 */
package com.zenvetia.nbcloudpark.widget.dialog;

import android.content.Context;

/**
 * Asks the user to confirm a change of the auto-pay switch. Only the two buttons close it; each
 * closes it and tells the listener.
 */
public class AutoPayDialog extends MessageDialog {
    private final AutoPayDialogListener listener;

    public interface AutoPayDialogListener {
        void onConfirm();

        void onCancel();
    }

    public AutoPayDialog(Context context, String title, String content, String confirmText, String cancelText,
                         AutoPayDialogListener listener) {
        super(context, title, content, confirmText, cancelText);
        setCancelable(false);
        this.listener = listener;
    }

    @Override
    protected void onConfirm() {
        // The listener is called without a null check, so the constructor must receive one.
        listener.onConfirm();
    }

    @Override
    protected void onCancel() {
        listener.onCancel();
    }
}

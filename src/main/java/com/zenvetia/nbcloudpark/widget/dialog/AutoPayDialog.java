package com.zenvetia.nbcloudpark.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zenvetia.nbcloudpark.R;

/**
 * Asks the user to confirm a change of the auto-pay switch. Only the two buttons close it; each
 * closes it and tells the listener.
 */
public class AutoPayDialog extends Dialog {
    public interface AutoPayDialogListener {
        void onConfirm();

        void onCancel();
    }

    public AutoPayDialog(Context context, String title, String content, String confirmText, String cancelText,
                         final AutoPayDialogListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
        setCancelable(false);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_message)).setText(content);
        Button confirm = (Button) findViewById(R.id.dialog_confirm);
        confirm.setText(confirmText);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onConfirm();
            }
        });
        Button cancel = (Button) findViewById(R.id.dialog_cancel);
        cancel.setText(cancelText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onCancel();
            }
        });
    }
}

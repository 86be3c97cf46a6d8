package com.zenvetia.nbcloudpark.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.zenvetia.nbcloudpark.R;

/**
 * The new-user activity dialog: the activity's picture, a button that closes it and tells the
 * listener to open the activity, and one that only closes it.
 */
public class ActivityDialog extends Dialog {
    private ActivityDialogListener listener;

    public interface ActivityDialogListener {
        void onConfirm();
    }

    public ActivityDialog(Context context, String activityimg) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
        findViewById(R.id.dialog_title).setVisibility(View.GONE);
        findViewById(R.id.dialog_message).setVisibility(View.GONE);
        // A grey placeholder: no image loader is available to fetch activityimg.
        findViewById(R.id.dialog_image).setVisibility(View.VISIBLE);
        Button confirm = (Button) findViewById(R.id.dialog_confirm);
        confirm.setText("查看活动");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        Button cancel = (Button) findViewById(R.id.dialog_cancel);
        cancel.setText("关闭");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setListener(ActivityDialogListener listener) {
        this.listener = listener;
    }
}

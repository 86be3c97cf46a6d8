package com.zenvetia.nbcloudpark.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zenvetia.nbcloudpark.R;

/**
 * The overdue-payment reminder: one button closes it and tells the listener to show the parking
 * records, the other only closes it.
 */
public class ParkingRecordDialog extends Dialog {
    private ParkingRecordDialogListener listener;

    public interface ParkingRecordDialogListener {
        void onViewRecords();
    }

    public ParkingRecordDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
        ((TextView) findViewById(R.id.dialog_title)).setText("逾期提醒");
        ((TextView) findViewById(R.id.dialog_message)).setText("您有逾期未缴费的停车记录，请及时缴费");
        Button confirm = (Button) findViewById(R.id.dialog_confirm);
        confirm.setText("查看记录");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onViewRecords();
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

    public void setListener(ParkingRecordDialogListener listener) {
        this.listener = listener;
    }
}

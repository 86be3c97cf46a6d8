/*
 * Fixed-text overdue reminder with "查看记录" and "关闭"; confirm calls onViewRecords if a listener is
 * set, and 关闭 uses the base onCancel, which only closes.
 */
package com.zenvetia.nbcloudpark.widget.dialog;

import android.content.Context;

/**
 * The overdue-payment reminder: one button closes it and tells the listener to show the parking
 * records, the other only closes it.
 */
public class ParkingRecordDialog extends MessageDialog {
    private ParkingRecordDialogListener listener;

    public interface ParkingRecordDialogListener {
        void onViewRecords();
    }

    public ParkingRecordDialog(Context context) {
        super(context, "逾期提醒", "您有逾期未缴费的停车记录，请及时缴费", "查看记录", "关闭");
    }

    @Override
    protected void onConfirm() {
        if (listener != null) {
            listener.onViewRecords();
        }
    }

    /**
     * Should be set before the user taps 查看记录; a tap with no listener just closes the dialog.
     */
    public void setListener(ParkingRecordDialogListener listener) {
        this.listener = listener;
    }
}

/*
 * Factories for the app's dialogs, returning builders or unshown dialogs so callers can still
 * adjust and must show them themselves. The alert, confirm and choice builders are layered:
 * confirm delegates to choice with a null cancel listener, and choice adds a negative button on
 * top of the alert builder. Progress dialogs are always non-cancelable by back press; the download
 * variant adds a 0 to 100 horizontal bar with a cancel button.
 */
package com.zenvetia.nbcloudpark.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * 对话框
 */
public class DialogUtils {

    /** 提示, 只有确定 */
    public static AlertDialog.Builder createAlertBuilder(Context context, String title, String msg) {
        // A null listener still yields a button; pressing it just closes the dialog.
        return createAlertBuilder(context, title, msg, null);
    }

    /** 提示, 确定带监听 */
    public static AlertDialog.Builder createAlertBuilder(Context context, String title, String msg,
                                                        DialogInterface.OnClickListener ok) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton("确定", ok);
    }

    /** 确认, 确定带监听, 取消只关闭 */
    public static AlertDialog.Builder createConfirmBuilder(Context context, String title, String msg,
                                                          DialogInterface.OnClickListener ok) {
        return createChoiceBuilder(context, title, msg, ok, null);
    }

    /** 选择, 确定和取消各带监听 */
    public static AlertDialog.Builder createChoiceBuilder(Context context, String title, String msg,
                                                         DialogInterface.OnClickListener ok,
                                                         DialogInterface.OnClickListener cancel) {
        // Reuses the alert builder so the positive button text and listener stay identical across
        // all three variants.
        return createAlertBuilder(context, title, msg, ok).setNegativeButton("取消", cancel);
    }

    public static ProgressDialog createProgressDialog(Context context, String msg) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        // Blocks the back key and outside touches, so the caller must dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }

    /** 下载进度条(0-100), 取消按钮带监听 */
    public static ProgressDialog createCancelableProgressDialog(Context context, String msg,
                                                                DialogInterface.OnClickListener cancel) {
        ProgressDialog dialog = createProgressDialog(context, msg);
        // Horizontal style with max 100 means setProgress takes a percentage.
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        // The cancel button is the only user way out, because setCancelable(false) was applied by
        // createProgressDialog.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", cancel);
        return dialog;
    }
}

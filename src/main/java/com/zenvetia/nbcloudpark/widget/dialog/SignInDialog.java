/*
 * Fixed-title sign-in result with a single "确定" button; confirm calls onRefresh if a listener is
 * set.
 */
package com.zenvetia.nbcloudpark.widget.dialog;

import android.content.Context;

import com.zenvetia.nbcloudpark.model.SignInResponse;

/**
 * 签到成功对话框: 显示本次签到获得的积分, "确定"后刷新账户信息
 */
public class SignInDialog extends MessageDialog {
    private SignInDialogListener listener;

    public SignInDialog(Context context, SignInResponse signInResponse) {
        // The message is built from the score, so a score of 5 gives "+5积分"; signInResponse must
        // not be null.
        super(context, "签到成功", "+" + signInResponse.getScore() + "积分", "确定", null);
    }

    @Override
    protected void onConfirm() {
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void setListener(SignInDialogListener listener) {
        this.listener = listener;
    }

    public interface SignInDialogListener {
        void onRefresh();
    }
}

package com.zenvetia.nbcloudpark.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetia.nbcloudpark.model.SignInResponse;
import com.zenvetia.nbcloudpark.utils.DensityUtils;

/**
 * 签到成功对话框: 显示本次签到获得的积分, "确定"后刷新账户信息
 */
public class SignInDialog extends Dialog {
    private SignInDialogListener listener;

    public SignInDialog(Context context, SignInResponse signInResponse) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = DensityUtils.dp2px(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(context);
        title.setText("签到成功");
        title.setTextSize(18);
        layout.addView(title);
        TextView score = new TextView(context);
        score.setText("+" + signInResponse.getScore() + "积分");
        score.setPadding(0, padding, 0, padding);
        layout.addView(score);
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
        layout.addView(ok);
        setContentView(layout);
    }

    public void setListener(SignInDialogListener listener) {
        this.listener = listener;
    }

    public interface SignInDialogListener {
        void onRefresh();
    }
}

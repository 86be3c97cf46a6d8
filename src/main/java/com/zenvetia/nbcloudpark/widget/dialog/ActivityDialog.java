package com.zenvetia.nbcloudpark.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.zenvetia.nbcloudpark.R;
import com.zenvetia.nbcloudpark.utils.image.ImageLoader;
import com.zenvetia.nbcloudpark.utils.image.ImageOptions;

/**
 * The new-user activity dialog: the activity's picture, a button that closes it and tells the
 * listener to open the activity, and one that only closes it.
 */
public class ActivityDialog extends Dialog {
    private final String activityimg;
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
        this.activityimg = activityimg;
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

    @Override
    protected void onStart() {
        super.onStart();
        // ImageLoader shows a picture only while its view's context is registered. The grey
        // background shows until the picture arrives, or when it cannot be loaded.
        ImageView image = (ImageView) findViewById(R.id.dialog_image);
        ImageLoader.getInstance().register(image.getContext());
        ImageLoader.getInstance().display(image, activityimg, new ImageOptions.ImageOptionsBuilder(0, 0));
    }

    @Override
    protected void onStop() {
        ImageLoader.getInstance().unregister(findViewById(R.id.dialog_image).getContext());
        super.onStop();
    }

    public void setListener(ActivityDialogListener listener) {
        this.listener = listener;
    }
}

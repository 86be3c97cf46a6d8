/*
 * Shows an activity picture in the shared message layout with "查看活动" and "关闭" buttons and no title
 * or message text; confirm forwards to the listener if one is set. The picture is requested on
 * every onStart after the image view's context is registered with ImageLoader, and that context is
 * unregistered in onStop, so loading is tied to the dialog being started.
 */
package com.zenvetia.nbcloudpark.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zenvetia.nbcloudpark.R;
import com.zenvetia.nbcloudpark.utils.image.ImageLoader;
import com.zenvetia.nbcloudpark.utils.image.ImageOptions;

/**
 * The new-user activity dialog: the activity's picture, a button that closes it and tells the
 * listener to open the activity, and one that only closes it.
 */
public class ActivityDialog extends MessageDialog {
    private final String activityimg;
    private ActivityDialogListener listener;

    public interface ActivityDialogListener {
        void onConfirm();
    }

    public ActivityDialog(Context context, String activityimg) {
        super(context, null, null, "查看活动", "关闭");
        this.activityimg = activityimg;
        // Only this subclass turns on dialog_image; the base constructor has already filled the
        // texts and wired the buttons.
        findViewById(R.id.dialog_image).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onConfirm() {
        if (listener != null) {
            listener.onConfirm();
        }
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
        // Unregisters before super.onStop, mirroring onStart, which registers after super.onStart.
        ImageLoader.getInstance().unregister(findViewById(R.id.dialog_image).getContext());
        super.onStop();
    }

    public void setListener(ActivityDialogListener listener) {
        this.listener = listener;
    }
}

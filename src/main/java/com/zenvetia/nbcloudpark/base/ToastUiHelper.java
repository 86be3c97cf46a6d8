/*
 * visible starts false, so any toast asked for before the first showLoading is dropped. After
 * release the activity is null, so a later showLoading keeps visible false and toasts stay
 * suppressed.
 */
package com.zenvetia.nbcloudpark.base;

import android.app.Activity;
import android.widget.Toast;

/**
 * 用Toast显示提示: 同一时刻只显示一个; 页面在前台(showLoading与hideLoading之间)时才显示, 离开前台时取消未消失的提示
 */
public class ToastUiHelper implements UiHelper {

    private Activity activity;
    private Toast toast;
    private boolean visible;

    private ToastUiHelper(Activity activity) {
        this.activity = activity;
    }

    public static UiHelper create(Activity activity) {
        return new ToastUiHelper(activity);
    }

    @Override
    public void showToast(String message) {
        if (!visible) {
            return;
        }
        if (toast != null) {
            // The earlier toast is cancelled so only the newest message is on screen.
            toast.cancel();
        }
        // The application context is used so the toast does not hold the activity.
        toast = Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void showLoading() {
        // false once release() has nulled the activity, which keeps toasts off for good.
        visible = activity != null;
    }

    @Override
    public void hideLoading() {
        visible = false;
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    @Override
    public void release() {
        hideLoading();
        activity = null;
    }
}

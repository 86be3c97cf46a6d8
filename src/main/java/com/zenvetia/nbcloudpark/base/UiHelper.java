/*
 * Four-method contract for lifecycle-bound messages; ToastUiHelper implements it with a single
 * Toast.
 */
package com.zenvetia.nbcloudpark.base;

/**
 * 随页面生命周期显示提示的帮助类: onResume时showLoading, onPause时hideLoading, onDestroy时release
 */
public interface UiHelper {

    void showToast(String message);

    void showLoading();

    void hideLoading();

    void release();
}

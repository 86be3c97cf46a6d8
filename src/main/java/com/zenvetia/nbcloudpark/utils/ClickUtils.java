/*
 * Treats a click as repeated when it hits the same view id as the previous call within ms
 * milliseconds, using the monotonic uptime clock so wall-clock changes have no effect; state is
 * static and shared across the whole app.
 */
package com.zenvetia.nbcloudpark.utils;

import android.os.SystemClock;

/**
 * 防止重复点击
 */
public class ClickUtils {

    private static int lastViewId;
    private static long lastClickTime;

    /** 同一控件在ms毫秒内再次点击时为true */
    public static synchronized boolean isFastClick(int viewId, long ms) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = viewId == lastViewId && now - lastClickTime < ms;
        // State is updated even for a rejected click, so a run of taps each within ms of the last
        // keeps being rejected; a click on another view resets the check.
        lastViewId = viewId;
        lastClickTime = now;
        return fast;
    }
}

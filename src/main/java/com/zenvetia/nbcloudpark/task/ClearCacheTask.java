/*
 * Deletes everything under the app cache directory on a background thread, reporting to the given
 * Handler with message 0 before starting and message 1 when done. The work returns the base class
 * result Bundle, so message 1 always carries that Bundle, with result true after a normal run or
 * false if a RuntimeException stopped it. Individual delete failures are ignored and do not change
 * the flag.
 */
package com.zenvetia.nbcloudpark.task;

import android.content.Context;
import android.os.Handler;

import java.io.File;

/**
 * 退出登录时清除应用缓存目录; handler收到0(开始)和1(结束, 带结果Bundle)
 */
public class ClearCacheTask extends AsyncTaskBase {

    public ClearCacheTask(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    protected void onStarted(Object handler) {
        ((Handler) handler).sendEmptyMessage(0);
    }

    @Override
    protected void onLoaded(Object handler, Object result) {
    }

    @Override
    protected void publishResult(Object handler, Object result) {
        ((Handler) handler).obtainMessage(1, result).sendToTarget();
    }

    @Override
    protected Object runInBackground(Object handler, Object[] params) {
        // The cache directory itself is kept; only its contents are removed.
        deleteContents(context.getCacheDir());
        // Returning the shared Bundle means success and failure both deliver a Bundle in message
        // 1.
        return getResultBundle();
    }

    private void deleteContents(File dir) {
        // A null directory or a failed listing both end recursion here without error.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children are removed first because a directory can only be deleted once empty.
            if (file.isDirectory()) {
                deleteContents(file);
            }
            // The boolean result of delete is ignored, so undeletable files stay silently.
            file.delete();
        }
    }
}

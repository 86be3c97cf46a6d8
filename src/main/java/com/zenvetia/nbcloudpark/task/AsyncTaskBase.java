/*
 * Template over AsyncTask that forwards the three lifecycle stages to abstract hooks, all given
 * the same Handler passed in the constructor. onPreExecute calls onStarted on the main thread,
 * doInBackground wraps runInBackground and records success in a shared Bundle, and onPostExecute
 * calls onLoaded then publishResult in that order. A RuntimeException in the background step is
 * caught, so the hooks then receive the Bundle itself as result with result set to false.
 */
package com.zenvetia.nbcloudpark.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

/**
 * 后台任务基类: 开始时在主线程调用onStarted, 后台线程执行runInBackground, 结束后在主线程调用onLoaded和publishResult。
 * 结果Bundle中的"result"表示后台步骤是否执行成功。
 */
public abstract class AsyncTaskBase extends AsyncTask<String, Void, Object> {

    protected Context context;
    private Handler handler;
    /**
     * One Bundle per task instance, written on the background thread and read later via
     * getResultBundle or as the failure result.
     */
    private Bundle resultBundle = new Bundle();

    public AsyncTaskBase(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public Bundle getResultBundle() {
        return resultBundle;
    }

    /**
     * Hooks receive the Handler typed as Object; subclasses cast it back themselves.
     */
    protected abstract void onStarted(Object handler);

    protected abstract void onLoaded(Object handler, Object result);

    protected abstract void publishResult(Object handler, Object result);

    protected abstract Object runInBackground(Object handler, Object[] params);

    @Override
    protected void onPreExecute() {
        onStarted(handler);
    }

    @Override
    protected Object doInBackground(String... params) {
        try {
            Object result = runInBackground(handler, params);
            // Set only after runInBackground returns normally, so result true means no
            // RuntimeException occurred.
            resultBundle.putBoolean("result", true);
            return result;
        } catch (RuntimeException e) {
            e.printStackTrace();
            resultBundle.putBoolean("result", false);
            // On failure the Bundle replaces the background result, so onLoaded and publishResult
            // must accept either type; checked exceptions cannot reach here because
            // runInBackground declares none.
            return resultBundle;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        onLoaded(handler, result);
        publishResult(handler, result);
    }
}

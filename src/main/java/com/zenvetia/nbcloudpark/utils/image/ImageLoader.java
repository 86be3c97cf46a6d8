/*
 * Process-wide loader from getInstance: display shows the placeholder, starts a new thread per
 * call that fetches and decodes the url, and posts the bitmap or error image back through a
 * main-looper Handler. The registered set is checked against the view's context only when that
 * post runs; nothing is cached, so each call downloads again.
 */
package com.zenvetia.nbcloudpark.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenvetia.nbcloudpark.utils.Logger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 图片加载: 后台线程下载, 主线程显示。页面在onResume时register, onPause时unregister;
 * 结果只显示在仍注册着的页面上
 */
public class ImageLoader {
    private static ImageLoader instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Matched against imageView.getContext(), so a page must register the very object that is its
     * views' context for images to appear.
     */
    private final Set<Object> registered = Collections.synchronizedSet(new HashSet<Object>());

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void register(Object page) {
        registered.add(page);
    }

    public void unregister(Object page) {
        registered.remove(page);
    }

    public void display(final ImageView imageView, final String url, final ImageOptions.ImageOptionsBuilder options) {
        imageView.setImageResource(options.placeholderRes);
        // A null or empty url gets the error image at once, and no thread is started.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(options.errorRes);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A page paused before the download ends keeps the placeholder; the result
                        // is dropped, not retried.
                        if (!registered.contains(imageView.getContext())) {
                            return;
                        }
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        } else {
                            imageView.setImageResource(options.errorRes);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Returns null on any exception or when decodeStream cannot decode the bytes; both end in the
     * error image.
     */
    private static Bitmap load(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each give up after 15000 ms.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logger.warn("ImageLoader", url + ": " + e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

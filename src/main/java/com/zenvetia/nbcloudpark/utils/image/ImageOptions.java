/*
 * Carries the two drawable ids ImageLoader.display reads: one shown at once, one shown for an
 * empty url or a failed load.
 */
package com.zenvetia.nbcloudpark.utils.image;

/**
 * 图片显示选项
 */
public class ImageOptions {

    /**
     * 加载中显示的图片和加载失败时显示的图片
     */
    public static class ImageOptionsBuilder {
        final int placeholderRes;
        final int errorRes;

        public ImageOptionsBuilder(int placeholderRes, int errorRes) {
            this.placeholderRes = placeholderRes;
            this.errorRes = errorRes;
        }
    }
}

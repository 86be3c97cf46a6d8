/*
 * Converts dp to pixels with the display density, rounded to the nearest whole pixel.
 */
package com.zenvetia.nbcloudpark.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

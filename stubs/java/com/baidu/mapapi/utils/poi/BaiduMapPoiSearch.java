// Stand-in for the Baidu map SDK's BaiduMapPoiSearch (not served by Maven Central): holds no link to the Baidu Map app.
package com.baidu.mapapi.utils.poi;

import android.content.Context;

public class BaiduMapPoiSearch {

    public static void finish(Context context) {
    }
}

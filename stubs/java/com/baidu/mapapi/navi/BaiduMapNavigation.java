// Stand-in for the Baidu map SDK's BaiduMapNavigation (not served by Maven Central): holds no link to the Baidu Map app.
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {

    public static void finish(Context context) {
    }
}

// Stand-in for the Baidu map SDK's SDKInitializer (not served by Maven Central): nothing to load, no key check.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}

/*
 * Registers this guide screen in ParkingMapActivity.activityList while it is alive. It is added on
 * create and removed on destroy, so the list holds exactly the guide screens currently open.
 */
package com.zenvetia.nbcloudpark.map;

import android.app.Activity;
import android.os.Bundle;

/**
 * 内置导航页面, 由ParkMarkerManager带"routePlanNode"和"parkpotid"打开; 导航视图由导航SDK提供。
 * 打开期间登记在ParkingMapActivity.activityList中, 避免重复打开。
 */
public class BNDemoGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ParkingMapActivity.activityList.add(this);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so the shared static list never keeps a destroyed
        // activity.
        ParkingMapActivity.activityList.remove(this);
        super.onDestroy();
    }
}

// Stand-in for the Baidu map SDK's BaiduMapRoutePlan (not served by Maven Central): opens a driving
// route in the Baidu Map app by its URI scheme; throws ActivityNotFoundException when that app
// (com.baidu.BaiduMap) is not installed.
package com.baidu.mapapi.utils.route;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class BaiduMapRoutePlan {

    private static final String MAP_APP = "com.baidu.BaiduMap";

    public static boolean openBaiduMapDrivingRoute(RouteParaOption option, Context context) {
        try {
            context.getPackageManager().getPackageInfo(MAP_APP, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new ActivityNotFoundException(MAP_APP + " is not installed");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?origin="
                + option.start.latitude + "," + option.start.longitude + "&destination="
                + option.end.latitude + "," + option.end.longitude + "&coord_type=bd09ll&mode=driving"));
        intent.setPackage(MAP_APP);
        context.startActivity(intent);
        return true;
    }

    /** The real SDK releases its link to the Baidu Map app here; the stand-in holds none. */
    public static void finish(Context context) {
    }
}

// Stand-in for Tencent Bugly's Beta/hot-fix (served, but it only talks to its maker's patch servers):
// keeps the settings it is given, fetches and applies no patch, so betaPatchListener is never called.
package com.tencent.bugly.beta;

import com.tencent.bugly.beta.interfaces.BetaPatchListener;

public class Beta {

    public static boolean enableHotfix;
    public static boolean canAutoDownloadPatch;
    public static boolean canAutoPatch;
    public static boolean canNotifyUserRestart;
    public static BetaPatchListener betaPatchListener;
    public static String strNotificationDownloading = "正在下载";

    public static void installTinker() {
    }
}

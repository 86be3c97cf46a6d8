/*
 * Static helpers that read Android system services to answer questions about the device and app:
 * device identifier, top activity, installed packages, running services, navigation bar and screen
 * shape, plus starting an APK install. One partial wake lock is kept in a static field, so
 * acquireWakeLock and releaseWakeLock work as a pair: acquiring does nothing while a lock is held,
 * and releasing clears the field so the next acquire builds a new lock. isTallScreen measures the
 * display once and caches the answer in two volatile flags.
 */
package com.zenvetia.nbcloudpark.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

public class DeviceUtils {

    /**
     * Set by acquireWakeLock and cleared by releaseWakeLock, so non-null means this class
     * currently holds a lock.
     */
    private static PowerManager.WakeLock wakeLock;
    /**
     * Once true, isTallScreen returns the cached tallScreen without measuring again, even when a
     * different Context is passed.
     */
    private static volatile boolean tallScreenChecked;
    private static volatile boolean tallScreen;

    /**
     * Returns null when the telephony service is unavailable; otherwise returns whatever
     * TelephonyManager.getDeviceId reports.
     */
    public static String getDeviceId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = null;
        if (telephonyManager != null)
            deviceId = telephonyManager.getDeviceId();
        return deviceId;
    }

    // 释放设备电源锁
    public static void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            // Clearing the field after release lets a later acquireWakeLock create a fresh lock
            // instead of skipping because the field is still set.
            wakeLock = null;
        }
    }

    // 判断是否为当前顶层Activity
    public static boolean isTopActivity(Context context, Class<? extends Activity> cls) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Requests only the single most recent task and compares its top activity's fully
        // qualified class name with cls.getName().
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
        return cls.getName().equals(runningTasks.get(0).topActivity.getClassName());
    }

    // 判断应用是否安装
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        // Scans the whole installed-package list with exact name comparison; a null list counts as
        // not installed.
        List<PackageInfo> infoList = pm.getInstalledPackages(0);
        if (infoList != null) {
            for (int i = 0; i < infoList.size(); i++) {
                if (infoList.get(i).packageName.equals(packageName))
                    return true;
            }
        }
        return false;
    }

    // 获取设备电源锁
    public static void acquireWakeLock(Context context) {
        // A lock is created and acquired only while none is held; repeated calls do nothing, so
        // one releaseWakeLock balances any number of calls.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running while the screen may turn off.
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
            wakeLock.setReferenceCounted(true);
            if (wakeLock != null) {
                wakeLock.acquire();
            }
        }
    }

    public static void installApk(Context context, String filepath) {
        File apkFile = new File(filepath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // 由于没有在Activity环境下启动Activity,设置下面的标签
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a provider declared in the app manifest, or getUriForFile
            // throws.
            Uri apkUri = FileProvider.getUriForFile(context, "com.zenvetia.nbcloudpark.fileProvider", apkFile);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 给目标应用一个临时授权
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    public static boolean hasNavigationBar(Context context) {
        Resources resources = context.getResources();
        // Looks up the framework's own config flag; an id of 0 means the resource is missing and
        // hasNav stays false.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNav = false;
        if (id > 0) {
            hasNav = resources.getBoolean(id);
        }
        // Check for devices with hidden back buttons
        try {
            // SystemProperties is a hidden class, so it is reached by reflection; when
            // qemu.hw.mainkeys is "1" hardware keys are assumed and there is no bar, "0" forces a
            // bar, and any reflection failure keeps the config value.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNav = false;
            } else if ("0".equals(navBarOverride)) {
                hasNav = true;
            }
        } catch (Exception e) {
        }
        return hasNav;
    }

    //判断一个服务是否正在运行
    public static boolean isServiceRunning(Context context, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at up to 1000 running services and returns false right away when the list is
        // empty.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(1000);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            String serviceName = serviceList.get(i).service.getClassName();
            Logger.debug("Service", "serviceName=" + serviceName);
            // Only the class name is compared, so className must be fully qualified to match.
            if (serviceName.equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;

    }

    public static boolean isTallScreen(Context context) {
        if (tallScreenChecked) {
            return tallScreen;
        }
        // Marked as checked before measuring; if the window service is missing or the API level is
        // too low, the cached answer stays false.
        tallScreenChecked = true;
        tallScreen = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                Point screenSize = new Point();
                display.getRealSize(screenSize);
                float ratio;
                // Divides the long side by the short side so orientation does not matter; for
                // example 1080x2160 gives 2.0, which is at least 1.97 and counts as tall, while
                // 1080x1920 gives about 1.78 and does not.
                if (screenSize.x < screenSize.y) {
                    ratio = (float) screenSize.y / screenSize.x;
                } else {
                    ratio = (float) screenSize.x / screenSize.y;
                }
                if (ratio >= 1.97f) {
                    tallScreen = true;
                }
            }
        }
        return tallScreen;
    }

}

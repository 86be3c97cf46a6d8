// Stand-in for the Baidu navigation SDK's BNaviSettingManager (not served by Maven Central): stores the settings.
package com.baidu.navisdk.adapter;

import android.os.Bundle;

public class BNaviSettingManager {

    /**
     * Values are only kept for the getters, and nothing here applies them to a guidance session as
     * the SDK does.
     */
    private static int showTotalRoadConditionBar, voiceMode, realRoadCondition;
    private static boolean autoQuitWhenArrived;
    private static Bundle naviSdkParam;

    public static void setShowTotalRoadConditionBar(int mode) {
        showTotalRoadConditionBar = mode;
    }

    public static int getShowTotalRoadConditionBar() {
        return showTotalRoadConditionBar;
    }

    public static void setVoiceMode(int mode) {
        voiceMode = mode;
    }

    public static int getVoiceMode() {
        return voiceMode;
    }

    public static void setRealRoadCondition(int mode) {
        realRoadCondition = mode;
    }

    public static int getRealRoadCondition() {
        return realRoadCondition;
    }

    public static void setIsAutoQuitWhenArrived(boolean autoQuit) {
        autoQuitWhenArrived = autoQuit;
    }

    public static boolean getIsAutoQuitWhenArrived() {
        return autoQuitWhenArrived;
    }

    public static void setNaviSdkParam(Bundle param) {
        naviSdkParam = param;
    }

    public static Bundle getNaviSdkParam() {
        return naviSdkParam;
    }
}

/*
 * Mutable static fields shared across the app with no synchronization; each starts as null, 0 or
 * false until assigned, and sessionid, for example, is read when requests are built.
 */
package com.zenvetia.nbcloudpark.app2;

import com.baidu.mapapi.model.LatLng;

/**
 * 全局变量
 */
public class AppGlobals {
    public static String ip;
    public static String port;
    public static String path;
    public static String version;
    public static String key;
    public static int sessionid;
    public static String servertime;
    public static String clientId;
    public static String imei;
    public static String imsi;
    public static boolean logined;
    public static String referral_state;
    public static String referral_errorinfo;
    public static LatLng mLocation;
    public static String mLocAddress;
    public static boolean mIsEngineInitSuccess;
}

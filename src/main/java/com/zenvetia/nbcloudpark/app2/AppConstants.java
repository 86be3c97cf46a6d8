/*
 * Static settings; DB_PATH and UPDATE_PATH create their folders under the app files directory when
 * the class first loads, so ParkApp.getInstance() must already be available then.
 */
package com.zenvetia.nbcloudpark.app2;

import com.zenvetia.nbcloudpark.app.ParkApp;

import java.io.File;

/**
 * 全局常量
 */
public class AppConstants {
    /** 服务器默认地址(本机) */
    public static final String DEFAULT_IP = "127.0.0.1";
    public static final String DEFAULT_PORT = "18443";
    /** 网络超时(秒) */
    public static final int TIME_OUT = 30;
    /** 数据库目录 */
    public static final String DB_PATH = folder("db");
    /** 升级包保存目录 */
    public static final String UPDATE_PATH = folder("update");
    /** 发票页面, 在所配置的服务器上 */
    public static final String INVOICE_URL = "https://" + AppGlobals.ip + ":" + AppGlobals.port + "/park/invoice/index.html";

    private static String folder(String name) {
        File dir = new File(ParkApp.getInstance().getFilesDir(), name);
        // The mkdirs result is ignored; an existing folder is simply reused.
        dir.mkdirs();
        return dir.getPath();
    }
}

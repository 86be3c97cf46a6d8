/*
 * Eager singleton with no state; init passes the context on to DbInitializer.initDatabase.
 */
package com.zenvetia.nbcloudpark.app2;

import android.content.Context;

import com.zenvetia.nbcloudpark.db.DbInitializer;

/**
 * 初始化服务: 数据库
 */
public class ServiceInitializer {
    private static ServiceInitializer instance = new ServiceInitializer();

    public static ServiceInitializer getInstance() {
        return instance;
    }

    public void init(Context context) {
        DbInitializer.initDatabase(context);
    }
}

/*
 * A lazily created, process-wide singleton that receives guidance events and only logs what, arg1
 * and arg2; the bundle is not used.
 */
package com.zenvetia.nbcloudpark.map;

import android.os.Bundle;

import com.zenvetia.nbcloudpark.utils.Logger;

/**
 * 接收内置导航的事件(ParkMarkerManager转发), 只记录日志
 */
public class NaviStateManager {

    private static NaviStateManager instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized NaviStateManager getInstance() {
        if (instance == null) {
            instance = new NaviStateManager();
        }
        return instance;
    }

    public void onNavEvent(int what, int arg1, int arg2, Bundle bundle) {
        Logger.debug("NaviStateManager", "what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2);
    }
}

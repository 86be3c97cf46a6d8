// Stand-in for the Baidu navigation SDK's BaiduNaviManager (not served by Maven Central): no engine,
// no route server, no key server: init answers onAuthResult with a refusal (the key is never
// checked here), then initStart and initSuccess; launchNavigator, once init has run and
// given a start and an end node, answers onJumpToNavigator (the caller opens its guide screen),
// else onRoutePlanFailed.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import java.util.List;

public class BaiduNaviManager {

    private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();
    private volatile boolean inited;

    public static BaiduNaviManager getInstance() {
        return INSTANCE;
    }

    /**
     * sdcardRootPath, appFolderName and the TTS arguments are ignored, and initFailed is never
     * called.
     */
    public void init(Activity activity, String sdcardRootPath, String appFolderName, NaviInitListener listener,
                     BNOuterTTSPlayerCallback ttsCallback, Handler ttsHandler, TTSPlayStateListener ttsStateListener) {
        if (listener != null) {
            listener.onAuthResult(1, "no key server");
            listener.initStart();
        }
        inited = true;
        if (listener != null) {
            listener.initSuccess();
        }
    }

    /**
     * Only init and the node count decide the outcome: no route is planned, and preference,
     * isGPSNav and navEventListener are ignored.
     */
    public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference, boolean isGPSNav,
                                   RoutePlanListener listener, NavEventListener navEventListener) {
        boolean ok = inited && nodes != null && nodes.size() >= 2;
        if (listener != null) {
            if (ok) {
                listener.onJumpToNavigator();
            } else {
                listener.onRoutePlanFailed();
            }
        }
        return ok;
    }

    public interface NaviInitListener {
        void onAuthResult(int status, String msg);

        void initStart();

        void initSuccess();

        void initFailed();
    }

    public interface TTSPlayStateListener {
        void playStart();

        void playEnd();
    }

    public interface RoutePlanListener {
        void onJumpToNavigator();

        void onRoutePlanFailed();
    }

    public interface NavEventListener {
        void onCommonEventCall(int what, int arg1, int arg2, Bundle bundle);
    }
}

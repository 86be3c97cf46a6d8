// Stand-in for the Baidu navigation SDK's BNOuterTTSPlayerCallback (not served by Maven Central).
package com.baidu.navisdk.adapter;

public interface BNOuterTTSPlayerCallback {

    int getTTSState();

    int playTTSText(String speech, int bPreempt);

    void phoneCalling();

    void phoneHangUp();

    void initTTSPlayer();

    void releaseTTSPlayer();

    void stopTTS();

    void resumeTTS();

    void pauseTTS();
}

// Stand-in for Walle's WalleChannelReader (not served by Maven Central): this build carries no channel block, so null.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {

    public static String getChannel(Context context) {
        return null;
    }
}

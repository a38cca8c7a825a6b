// Stand-in for the Baidu push service SDK: startWork keeps the call the app makes at start-up,
// but registers nothing and sends nothing (no push messages arrive through this stand-in).
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

    private PushManager() {
    }

    /**
     * Would bind the device to Baidu push with the given login type and API key. Does nothing.
     */
    public static void startWork(Context context, int loginType, String apiKey) {
    }
}

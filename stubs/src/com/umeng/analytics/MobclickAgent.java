// Stand-in for the Umeng analytics SDK: the session and error reporting calls the app makes.
// Nothing is recorded or sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    private MobclickAgent() {
    }

    /**
     * Umeng's SDK counts a session from these calls; this stub does nothing.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void reportError(Context context, Throwable error) {
    }

    public static void reportError(Context context, String error) {
    }
}

// Stand-in for the Umeng analytics SDK's settings: enableEncrypt is accepted and has no effect,
// since nothing is sent.
package com.umeng.analytics;

public class AnalyticsConfig {

    private AnalyticsConfig() {
    }

    /**
     * Umeng's SDK encrypts the logs it uploads when this is enabled.
     */
    public static void enableEncrypt(boolean enable) {
    }
}

// Stand-in for the Umeng update SDK: update() would check for a newer version of the app; this
// one checks nothing and shows nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    private UmengUpdateAgent() {
    }

    /**
     * Umeng's agent shows an update dialog when a newer version is found.
     */
    public static void update(Context context) {
    }
}

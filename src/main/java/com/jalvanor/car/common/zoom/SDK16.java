/*
 * Runs a runnable on the view's next animation frame through an API 16 call.
 */
package com.jalvanor.car.common.zoom;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {
    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }
}

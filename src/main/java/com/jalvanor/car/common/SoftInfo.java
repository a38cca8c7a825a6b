/*
 * Reads this app's version name from the package manager.
 */
package com.jalvanor.car.common;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about the installed app.
 */
public class SoftInfo {

    /**
     * The versionName of this app's package, or "" when the package manager cannot report it.
     */
    public static String getVersion(Context context) {
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            // A package with no versionName reports null, which is turned into "", so callers
            // never get null.
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}

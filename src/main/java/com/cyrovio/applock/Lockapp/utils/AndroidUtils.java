package com.cyrovio.applock.Lockapp.utils;

import android.content.Context;

/**
 * Queries about other apps on the device.
 */
public class AndroidUtils {

    /**
     * False for a package that is not installed, and for a null package name (the built-in theme
     * subjects have no app id).
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

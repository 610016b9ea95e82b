package com.cyrovio.applock.Lockapp.utils;

import android.app.Activity;
import android.content.Context;

import com.linchaolong.android.floatingpermissioncompat.FloatingPermissionCompat;

/**
 * The "draw over other apps" permission the lock screen needs, through FloatingPermissionCompat.
 */
public class SystemWindowUtils {

    public static boolean isFloatWindowPermisionsEnable(Context context) {
        return FloatingPermissionCompat.get().check(context);
    }

    /**
     * Opens the system screen that grants the permission, unless it is already granted.
     */
    public static void checkForEnableFloatWindowPermisions(Activity activity) {
        // Nothing opens when already granted, so callers may call this each time.
        if (!isFloatWindowPermisionsEnable(activity)) {
            FloatingPermissionCompat.get().apply(activity);
        }
    }
}

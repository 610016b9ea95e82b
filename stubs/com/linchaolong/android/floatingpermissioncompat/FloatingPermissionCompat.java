// Stand-in for the com.linchaolong floatingpermissioncompat library (not served by any registry):
// written from this app's calls, over Android's own overlay permission settings.
package com.linchaolong.android.floatingpermissioncompat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The "draw over other apps" permission: whether it can be handled on this device, whether it is
 * granted, and opening the system screen that grants it.
 */
public class FloatingPermissionCompat {
    private static final FloatingPermissionCompat INSTANCE = new FloatingPermissionCompat();

    public static FloatingPermissionCompat get() {
        return INSTANCE;
    }

    /**
     * The permission is a runtime setting from Android 6.0 (API 23) on.
     */
    public boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public boolean check(Context context) {
        return !isSupported() || Settings.canDrawOverlays(context);
    }

    /**
     * Opens the overlay permission screen for this app.
     */
    public void apply(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

package com.cyrovio.applock.Lockapp.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * The special permissions app lock needs: usage access (to see the app in the foreground) and
 * drawing over other apps (to show the lock screen). Held in ApplicationModules.
 */
public class CheckPermissions {
    /**
     * The one shared instance, created lazily on first use.
     */
    private static CheckPermissions instance;

    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static CheckPermissions getInstant() {
        if (instance == null) {
            instance = new CheckPermissions();
        }
        return instance;
    }

    /**
     * True when the user has granted this app usage access in the system settings. While the app
     * op is still at its default mode, the PACKAGE_USAGE_STATS permission decides.
     */
    public boolean isEnabledUseDataAccess(Context context) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // The op is checked for this app's own uid and package; checkOpNoThrow reports a mode
        // instead of throwing.
        int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName());
        if (mode == AppOpsManager.MODE_DEFAULT) {
            return context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED;
        }
        // MODE_IGNORED, MODE_ERRORED or any other mode counts as not granted.
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Opens the system screen where the user allows drawing over other apps.
     */
    public void requestOverlayPermission(Activity activity) {
        SystemWindowUtils.checkForEnableFloatWindowPermisions(activity);
    }
}

package com.cyrovio.applock.Lockapp.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cyrovio.applock.Lockapp.data.ApplicationModules;
import com.cyrovio.applock.Lockapp.data.model.AppEntity;
import com.utility.RuntimePermissions;

/**
 * App-wide state and the runtime permissions the screens ask for.
 */
public class AppUtils {
    /**
     * The launcher entry of AppLock: an activity-alias of StartupActivity, so hiding the icon
     * keeps StartupActivity itself reachable from the lock screen of a locked app.
     */
    public static final String LAUNCHER_ALIAS = "com.cyrovio.applock.Lockapp.ui.unlock_app.LauncherAlias";

    public static boolean isAppSetupFinished() {
        return ApplicationModules.getInstant().getDataManager().getAppSetupStatus();
    }

    /**
     * Shows or hides AppLock's icon in the launcher ("hide myself").
     */
    public static void setAppIconVisibility(Context context, boolean isVisible) {
        // Only the alias is toggled. StartupActivity's own enabled state never changes here.
        int state = isVisible ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        // DONT_KILL_APP keeps the running process alive while the launcher entry changes.
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName(context.getPackageName(), LAUNCHER_ALIAS), state, PackageManager.DONT_KILL_APP);
    }

    /**
     * True when storage can be read and written; otherwise the permissions are requested with
     * requestCode and false is returned (the answer arrives in onRequestPermissionsResult).
     */
    public static boolean CheckOrRequestPermission_ExternalStorage(Activity activity, int requestCode) {
        if (RuntimePermissions.checkAccessStoragePermission(activity)) {
            return true;
        }
        // Both storage permissions go in one request, so their results come back together under
        // requestCode.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        return false;
    }

    /**
     * Same for the phone state, which the incoming-call lock needs.
     */
    public static boolean CheckOrRequestPermission_ReadPhoneState(Activity activity, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, requestCode);
        return false;
    }

    /**
     * Second line of an app row: its stored description, or its package name when it has none.
     */
    public static String description(Context context, AppEntity app) {
        // Null and empty descriptions both fall back to the package name. app itself must not be
        // null.
        return TextUtils.isEmpty(app.getDescription()) ? app.getPackageName() : app.getDescription();
    }
}

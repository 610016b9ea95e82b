/*
 * Decides from the maker name whether the phone is one of the listed makers and, on those phones,
 * offers once to open the maker's auto-start screen so the lock service keeps running.
 * checkEnableRestartService is the entry point: it checks isChinaDevice and a flag stored through
 * DataManager, then shows the dialog. Its OK button calls startEnableRestartService, which walks
 * the screen table in order and starts the first screen that resolves. When a screen does open,
 * DataManager records that with setScreenEnableBackgroundOpen.
 */
package com.cyrovio.applock.Lockapp.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.data.ApplicationModules;
import com.cyrovio.applock.Lockapp.data.DataManager;

import java.util.Locale;

/**
 * Phones whose makers stop background apps unless the user allows them to start automatically
 * (an "auto start" screen in the maker's security app). On those phones the lock service only
 * keeps running once the user has allowed it there.
 */
public class ChinaDeviceUtils {

    /**
     * Auto-start screens of the makers' security apps, as (package, activity).
     */
    private static final String[][] AUTO_START_SCREENS = {
            {"com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
            {"com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
            {"com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"},
            {"com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"},
            {"com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity"},
            {"com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"},
            {"com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"},
            {"com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"},
            {"com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"},
            {"com.asus.mobilemanager", "com.asus.mobilemanager.entry.FunctionActivity"}
    };

    /**
     * Lowercase fragments matched anywhere in the maker name, so any maker string that contains
     * one of them also counts.
     */
    private static final String[] CHINA_MANUFACTURERS = {
            "xiaomi", "huawei", "honor", "oppo", "vivo", "letv", "asus"
    };

    public static boolean isChinaDevice() {
        // A null maker becomes "", which contains no fragment, so the result is false;
        // Locale.ENGLISH keeps the lowercasing the same whatever the device language is.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ENGLISH);
        for (String name : CHINA_MANUFACTURERS) {
            if (manufacturer.contains(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the first auto-start screen that exists on the device; false when there is none.
     */
    public static boolean startEnableRestartService(Context context) {
        for (String[] screen : AUTO_START_SCREENS) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(screen[0], screen[1]));
            // A null result means this screen does not exist on the device, so it is skipped
            // rather than started; table order decides which screen wins when several resolve.
            if (context.getPackageManager().resolveActivity(intent, 0) == null) {
                continue;
            }
            // Starting an activity from a non-Activity context needs NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                AppLogger.d("startEnableRestartService: " + e.getMessage());
            }
        }
        return false;
    }

    /**
     * Asks once, on such phones, whether to open the auto-start screen.
     */
    public static void checkEnableRestartService(final Activity activity) {
        final DataManager dataManager = ApplicationModules.getInstant().getDataManager();
        // The flag is set before the dialog appears, so "not now" or closing the dialog also
        // counts as asked.
        if (!isChinaDevice() || dataManager.isScreenEnableBKgOpenedDialog()) {
            return;
        }
        dataManager.setScreenEnableBKgOpenedDialog(true);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.title_notice)
                .setMessage(R.string.lock_enable_background_service)
                .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Records only that a screen opened, not what the user chose there.
                        if (startEnableRestartService(activity)) {
                            dataManager.setScreenEnableBackgroundOpen(true);
                        }
                    }
                })
                .setNegativeButton(R.string.action_not_now, null)
                .show();
    }
}

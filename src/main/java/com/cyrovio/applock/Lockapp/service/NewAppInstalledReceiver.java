package com.cyrovio.applock.Lockapp.service;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.data.ApplicationModules;
import com.cyrovio.applock.Lockapp.data.DataManager;
import com.cyrovio.applock.Lockapp.utils.Event;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered at runtime by Utils.checkAndRegisterReceiverNewAppInstalled. When a new app is
 * installed and "ask to lock new apps" is on, it asks over the current screen whether to lock it.
 * The dialog's buttons and keys go through NewAppInstalledClickListener and
 * NewAppInstalledKeyListener to the two static handlers below.
 */
public class NewAppInstalledReceiver extends BroadcastReceiver {
    /**
     * Package of the app the open dialog asks about.
     */
    private static String sNewPackageName;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Updates of an installed app (EXTRA_REPLACING) and removals are not asked about.
        if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())
                || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        // Read on every broadcast, so a change to either setting applies to the next install.
        DataManager dataManager = ApplicationModules.getInstant().getDataManager();
        // With app lock off the locked list cannot be added to, so there is nothing to ask.
        if (!dataManager.isAskLockingNewApp() || !dataManager.isAppLockEnabled()) {
            return;
        }
        // The data URI has the form "package:com.example.app"; its scheme-specific part is the
        // bare "com.example.app".
        showDialogToAskForNewAppInstalled(context, intent.getData().getSchemeSpecificPart());
    }

    /**
     * The dialog is a system overlay, as there is no activity to show it in; without the overlay
     * permission nothing is shown.
     */
    private void showDialogToAskForNewAppInstalled(Context context, String packageName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            return;
        }
        // One value serves every open ask dialog. Each new dialog overwrites it, and answering any
        // dialog clears it.
        sNewPackageName = packageName;

        // The package name is shown as the fallback when the app cannot be found, for example when
        // it was removed before this ran.
        String appName = packageName;
        try {
            PackageManager pm = context.getPackageManager();
            appName = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Not cancelable, so a touch outside cannot close it without clearing sNewPackageName. The
        // back key is handled by the key listener instead.
        AlertDialog dialog = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                .setTitle(R.string.app_name)
                .setMessage(context.getString(R.string.main_msg_ask_lock_new_app, appName))
                .setPositiveButton(R.string.action_lock, NewAppInstalledClickListener.INSTANCE)
                .setNegativeButton(R.string.action_not_now, NewAppInstalledClickListener.INSTANCE)
                .setOnKeyListener(NewAppInstalledKeyListener.INSTANCE)
                .setCancelable(false)
                .create();
        // Apps targeting Android O or later may not use TYPE_PHONE for overlays, so
        // TYPE_APPLICATION_OVERLAY is used there.
        dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE);
        dialog.show();
    }

    /**
     * Both buttons: "Lock" adds the new app to the locked apps, then the dialog closes.
     */
    static void onAskDialogButtonClick(DialogInterface dialogInterface, int which) {
        // Null when another ask dialog was answered first; then nothing is locked, and the dialog
        // still closes.
        if (which == DialogInterface.BUTTON_POSITIVE && sNewPackageName != null) {
            ApplicationModules.getInstant().getDataManager().addLocked(sNewPackageName);
            EventBus.getDefault().post(Event.APPS_LOCKED_CHANGED);
        }
        sNewPackageName = null;
        dialogInterface.dismiss();
    }

    /**
     * Back closes the dialog without locking; other keys are left to the dialog.
     */
    static boolean onAskDialogKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Both the press and the release of back reach here. The press already clears the package
        // and dismisses.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sNewPackageName = null;
            dialogInterface.dismiss();
            return true;
        }
        return false;
    }
}

package com.cyrovio.applock.Lockapp.ui.base;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.cyrovio.applock.Lockapp.BaseApplication;
import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.data.ApplicationModules;
import com.cyrovio.applock.Lockapp.data.DataManager;
import com.cyrovio.applock.Lockapp.service.AppCheckServices;
import com.cyrovio.applock.Lockapp.service.MyJobService;
import com.cyrovio.applock.Lockapp.ui.main.MainActivity;
import com.cyrovio.applock.Lockapp.ui.settings.preventuninstall.PolicyManager;
import com.cyrovio.applock.Lockapp.utils.AdsUtils;
import com.cyrovio.applock.Lockapp.utils.AppLogger;
import com.cyrovio.applock.Lockapp.utils.LocaleManager;
import com.cyrovio.applock.Lockapp.utils.MyViewUtils;
import com.cyrovio.applock.Lockapp.utils.Utils;
import com.pelvero.ThemeModules;
import com.pelvero.data.preference.PreferencesThemeHelper;

/**
 * Base of the app's screens: the chosen language, the shared modules, starting screens and the
 * lock service, device admin, the pro-version prompt and a receiver for finish broadcasts.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseMvpView {
    /**
     * Request code of the device-admin screen; MainActivity.onActivityResult reads the result.
     */
    public static final int REQUEST_CODE_DEVICE_ADMIN = 100;

    /**
     * Id of the periodic job that restarts the lock service if it was killed.
     */
    private static final int JOB_ID_CHECK_RUN_SERVICE_LOCK = 1010;

    /**
     * The pro-version prompt comes back on every this-many-th call while the user has only put it
     * off.
     */
    private static final int TIMES_TO_ASK_GET_PRO_VERSION = 5;

    /**
     * The runtime class, so log lines name the concrete screen, e.g. "MainActivity".
     */
    protected final String className = getClass().getSimpleName();

    /**
     * True when the screen is being recreated from a saved state; subclasses set it in onCreate.
     */
    protected boolean isRecreated;

    /**
     * Set by subclasses; cancelCountDownTimer stops it and drops the reference.
     */
    protected CountDownTimer countDownTimer;

    /**
     * Holds at most one prompt. checkProVersionPrompt dismisses a showing dialog before replacing
     * it.
     */
    protected AlertDialog alertDialog;

    /**
     * Subclasses register it for the broadcasts they want; each one reaches handleOnReceiver.
     */
    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleOnReceiver(intent);
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context here applies the chosen language before any resource is
        // loaded, including the layout set in onCreate.
        super.attachBaseContext(LocaleManager.setLocale(newBase));
    }

    /**
     * Hook for broadcasts received through {@link #broadcastReceiver}.
     */
    public void handleOnReceiver(Intent intent) {
    }

    @Override
    public Context getContext() {
        return this;
    }

    public BaseApplication getBaseApplication() {
        // Throws ClassCastException unless the application object is a BaseApplication.
        return (BaseApplication) getApplication();
    }

    public DataManager getDataManager() {
        return ApplicationModules.getInstant().getDataManager();
    }

    public ThemeModules getThemeModules() {
        return ThemeModules.getInstance();
    }

    /**
     * The screen shown once the app is unlocked.
     */
    public Class<? extends Activity> mainActivity() {
        return MainActivity.class;
    }

    public void startActivityNow(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivityAndFinish(Class<?> cls) {
        startActivityNow(cls);
        finish();
    }

    /**
     * Starts the screen as the only one of a new task, so back leaves the app from there.
     */
    public void startActivityClearTask(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        // CLEAR_TASK takes effect only together with NEW_TASK. It finishes every screen of the
        // task before this one starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void showToast(int resId) {
        Utils.showToast(this, getString(resId));
    }

    public void startAppCheckService() {
        AppCheckServices.startMy(this);
    }

    /**
     * Schedules MyJobService every MyViewUtils.timeAlarmReceive() ms; it starts the lock service
     * again when the system or a cleaner app has stopped it. Scheduling the same id again
     * replaces the earlier job.
     */
    public void periodicCheckRunServiceLock() {
        JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The system raises a period below its minimum (15 minutes on current releases) up to that
        // minimum. setPersisted keeps the job across reboots and needs the RECEIVE_BOOT_COMPLETED
        // permission.
        JobInfo jobInfo = new JobInfo.Builder(JOB_ID_CHECK_RUN_SERVICE_LOCK,
                new ComponentName(this, MyJobService.class))
                .setPeriodic(MyViewUtils.timeAlarmReceive())
                .setPersisted(true)
                .build();
        jobScheduler.schedule(jobInfo);
    }

    public boolean isFingerprintAvailable() {
        return Utils.isFingerPrintEnabled(this);
    }

    /**
     * Opens the system screen that makes AppLock a device admin (prevent uninstall). The flag set
     * first keeps AppCheckServices from locking Settings over that screen.
     */
    public void requestDeviceAdmin() {
        AppCheckServices.setIsDeviceAdminScreenShowing(this, true);
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, PolicyManager.getInstance().getAdminComponent(this));
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getString(R.string.settings_device_admin_description));
        startActivityForResult(intent, REQUEST_CODE_DEVICE_ADMIN);
    }

    public void cancelCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Nulled after cancelling, so a second call does nothing.
            countDownTimer = null;
        }
    }

    /**
     * There is no pro version to buy in this build: the licence check answers "not bought", so
     * ads stay and the suggestion to get the pro version is shown on every
     * TIMES_TO_ASK_GET_PRO_VERSION-th call until the user refuses it.
     */
    public void checkProVersionPrompt() {
        // Returns before counting, so no calls are counted once ads are removed or while the
        // screen is finishing.
        if (AdsUtils.isRemoveAds() || isFinishing()) {
            return;
        }
        final DataManager dataManager = getDataManager();
        // Counted on every call that gets this far, even after the user refused. With "later"
        // still set, calls 5, 10 and 15 show the prompt.
        int count = dataManager.getTimeCountAskGetProversion() + 1;
        dataManager.setTimeCountAskGetProversion(count);
        if (!dataManager.isSuggessGetProversionLater() || count % TIMES_TO_ASK_GET_PRO_VERSION != 0) {
            return;
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        // "Not now" only closes the dialog and keeps the flag, so the prompt returns five calls
        // later. OK opens the store page and also keeps the flag.
        alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.nav_get_pro_version)
                .setMessage(R.string.action_remove_ads)
                .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MyViewUtils.openAppInStore(BaseActivity.this, getPackageName());
                    }
                })
                .setNeutralButton(R.string.action_not_now, null)
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Once false, the check above returns on every later call, so the prompt
                        // never shows again.
                        dataManager.saveIsSuggessGetProversionLater(false);
                    }
                })
                .show();
    }

    /**
     * Called when the screen finds its in-memory state gone, as happens after a cleaner app has
     * killed the process under it; the screen is closed instead of working on missing data.
     */
    public void dieByOtherAppCleanKilled() {
        AppLogger.d(className + " dieByOtherAppCleanKilled");
        finish();
    }

    /**
     * AppLock counts as locked until one of its unlock screens has accepted the password.
     */
    public boolean isAppLocked() {
        // A missing key reads as false, so before any unlock the app counts as locked.
        return !PreferencesThemeHelper.getInstance(this).getBoolean("KEY_APP_IS_UNLOCKED", false);
    }

    public void unLockApp() {
        // Written to the theme library's preferences under the key isAppLocked reads. This class
        // never sets it back to false.
        PreferencesThemeHelper.getInstance(this).saveBoolean("KEY_APP_IS_UNLOCKED", true);
    }
}

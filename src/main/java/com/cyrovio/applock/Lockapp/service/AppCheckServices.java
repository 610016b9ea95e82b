/*
 * Foreground service that runs a 200 ms timer to find the app most recently brought to the
 * foreground and decide whether the lock overlay hosted by LockViewService should be shown,
 * removed or left alone. Each tick reloads the locked-app list from DataManager, classifies the
 * top package, and records the last locked package so the overlay starts once per app switch
 * rather than on every tick. Receivers registered in onCreate reset unlock state on screen-on,
 * restart the service after clock changes, and let the app's own components show or dismiss the
 * lock. onDestroy cancels the timer and unregisters the three receivers this class registered
 * itself.
 */
package com.cyrovio.applock.Lockapp.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.data.DataManager;
import com.cyrovio.applock.Lockapp.ui.unlock_app.AuthFingerPrintActivity;
import com.cyrovio.applock.Lockapp.ui.unlock_app.StartupActivity;
import com.cyrovio.applock.Lockapp.utils.AppLogger;
import com.cyrovio.applock.Lockapp.utils.FlavorHelper;
import com.cyrovio.applock.Lockapp.utils.LocaleManager;
import com.cyrovio.applock.Lockapp.utils.TimeOutUtils;
import com.cyrovio.applock.Lockapp.utils.Utils;
import com.pelvero.data.preference.PreferencesThemeHelper;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import io.paperdb.Paper;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AppCheckServices extends Service {
    public static final String ACTION_START_FOREGROUND_SERVICE = "ACTION_START_FOREGROUND_SERVICE";
    public static final String ACTION_STOP_FOREGROUND_SERVICE = "ACTION_STOP_FOREGROUND_SERVICE";
    /**
     * Result codes from isConcernedAppIsInForeground, read by the switch in updateTask. IGNORE
     * leaves the overlay as it is, MAY_BE_LOCK may show it, and DISMISS_LOCK removes it.
     */
    private static final int DISMISS_LOCK = 92;
    public static final String FINISH_FINGER_PRINT_AUTH_NOW = "finish_now";
    private static final int IGNORE = 90;
    private static final int MAY_BE_LOCK = 91;
    /**
     * Fixed id passed to startForeground, so each call replaces the same notification instead of
     * adding a new one.
     */
    public static final int NOTIFICATION_ID_FOREGROUND = 142;
    public static final String TAG = "AppCheckServices";
    /**
     * Cached lock views, one per orientation. They are static, so every service instance and every
     * caller shares them until resetLockView or onDestroy sets them back to null.
     */
    private static View sLockView;
    private static View sLockViewLandscape;
    public static long time;
    private ActivityManager activityManager;

    private ScreenStateReceiver mScreenReceiver;
    private Timer timer;

    /**
     * On a clock or time-zone change, schedules a restart one second later and stops this
     * instance, so the timer and receivers start again in a fresh instance.
     */
    private BroadcastReceiver changeTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ((!"android.intent.action.TIME_SET".equals(intent.getAction())) && (!"android.intent.action.TIMEZONE_CHANGED".equals(intent.getAction()))) {
                return;
            }
            selfRestartThisService();
            stopSelf();
        }
    };
    private Context mContext = null;
    /**
     * Package that isThisAppNeedLock last found needing a lock. It stays "" until the first match
     * and is not cleared when a later app needs no lock.
     */
    public String mCurrentAppNeedLock = "";
    /**
     * Package seen on top at the previous tick; null until the first non-empty result. A change in
     * it triggers saving the unlock time of the app being left.
     */
    private String mCurrentPackageName;
    /**
     * Reassigned from DataManager on every timer tick before classification, so list changes take
     * effect within 200 ms.
     */
    public List<String> mListAppsNeedLock;

    /**
     * Reacts to this app's private broadcasts: a successful password reset stops the overlay, and
     * a show request shows it for mCurrentAppNeedLock.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            AppLogger.d("AppCheckServices onReceive %s", intent.getAction());
            if (TextUtils.equals(intent.getAction(), "INTENT_ACTION_RESET_PASS_FROM_SERVICE_SUCCESS")) {
                dismissLockView();
            } else if (TextUtils.equals(intent.getAction(), "INTENT_ACTION_REQUEST_SHOW_POPUP_LOCK_APP")) {
                showLockView();
            }
        }
    };

    /**
     * Registered for SCREEN_ON, SCREEN_OFF and USER_PRESENT, but it acts only on SCREEN_ON, or
     * BOOT_COMPLETED if that is ever delivered. While either call flag is true, screen-on does not
     * reset unlock state.
     */
    public class ScreenStateReceiver extends BroadcastReceiver {
        public volatile boolean wasDialing = false;
        public volatile boolean wasRinging = false;

        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                String strAction = intent.getAction();
                DebugLog.loge(strAction);
                if (!TextUtils.isEmpty(strAction) && (strAction.equals("android.intent.action.SCREEN_ON") || strAction.equals("android.intent.action.BOOT_COMPLETED"))) {
                    if (this.wasDialing || this.wasRinging) {
                        return;
                    }
                    handleOnScreenOnOff();
                }
            }
        }

        /**
         * Clears the previous-locked marker so the next tick shows the lock again, even for the
         * same app. When the stored auto-lock timeout is -1, it also wipes every unlock record so
         * each locked app asks again. A missing key reads as 0, which skips the wipe.
         */
        private void handleOnScreenOnOff() {
            DebugLog.loge("");
            int iDurationLock = Paper.book().read("KEY_AUTO_LOCK_TIME_OUT ", 0);
            if (iDurationLock == -1) {
                PreferencesThemeHelper.getInstance(getApplicationContext()).saveBoolean("KEY_APP_IS_UNLOCKED", false);
                TimeOutUtils.clearHashMapLastTimeUnlockedApp();
                TimeOutUtils.setIsAllAppUnlocked(false);
            }
            DataManager.getInstance(getApplicationContext()).savePreviousAppLocked("");
        }
    }

    /**
     * Started-only service, so binding is not supported.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.loge("AppCheckServices - onCreate");
        this.mContext = getApplicationContext();
        this.activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Cleared first so the first tick that sees a locked app always shows the lock.
        dataManager().savePreviousAppLocked("");
        this.timer = new Timer("AppCheckServices");

        // updateTask is a field initializer, so it already exists when onCreate runs. It first
        // runs after 200 ms, then every 200 ms on the Timer's own background thread, not the main
        // thread.
        timer.schedule(updateTask, 200, 200L);

        registerPrivateReceiver();
        registerScreenOnOff();
        listenChangeTime();
        Utils.checkAndRegisterReceiverNewAppInstalled(this);
    }

    /**
     * Looks up the DataManager singleton on every call rather than keeping a reference.
     */
    public DataManager dataManager() {
        return DataManager.getInstance(getApplicationContext());
    }


    /**
     * Stops LockViewService only when the running-service list reports it.
     */
    public void dismissLockView() {
        if (UtilsLib.isServiceRunning(this.mContext, LockViewService.class)) {
            stopService(new Intent(this.mContext, LockViewService.class));
        }
    }

    /**
     * Inflates the chosen orientation's layout on first use and then returns the same cached View.
     * It uses the application context, so the cache does not keep an activity alive.
     */
    public static View getLockViewRoot(Context context, boolean portrait) {
        if (portrait) {
            if (sLockView == null) {
                sLockView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.popup_unlock, null);
            }
            return sLockView;
        }
        if (sLockViewLandscape == null) {
            sLockViewLandscape = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.popup_unlock_lanscape, null);
        }
        return sLockViewLandscape;
    }

    public static boolean isAmRunning(Context context) {
        return isServiceRunning(context, AppCheckServices.class);
    }

    /**
     * Returns IGNORE when no resume event falls in the 10 s window, for example when the user has
     * stayed in one app longer than that. It also returns IGNORE while this app has the
     * device-admin screen open in Settings, and DISMISS_LOCK for this app's own package. Example:
     * moving from unlocked app A to locked app B saves A's unlock time, sets mCurrentPackageName
     * to B, and returns MAY_BE_LOCK unless B was just unlocked.
     */
    private int isConcernedAppIsInForeground() {
        String launcherTopApp = getLauncherTopApp(this, this.activityManager);
        if (launcherTopApp.isEmpty()) {
            if (dataManager().isCurrentAppUnlocked()) {
                TimeOutUtils.saveLastTimeUnlockedApp(this.mCurrentPackageName);
            }
            return IGNORE;
        } else if (isOpenDeviceAdminByThisAppLock(launcherTopApp)) {
            return IGNORE;
        } else {

            if (getPackageName().equals(launcherTopApp)) {
                return DISMISS_LOCK;
            }
            if ("com.google.android.packageinstaller".equals(launcherTopApp)) {
                dataManager().saveTimeOpenPackageInstaller();
            }
            // Records when the app being left was last unlocked, so its re-lock timeout counts
            // from the moment the user left it.
            if (!launcherTopApp.equals(this.mCurrentPackageName) && dataManager().isCurrentAppUnlocked()) {
                TimeOutUtils.saveLastTimeUnlockedApp(this.mCurrentPackageName);
            }
            this.mCurrentPackageName = launcherTopApp;
            return isThisAppNeedLock(this.mCurrentPackageName) ? MAY_BE_LOCK : DISMISS_LOCK;
        }
    }

    /**
     * Any exception becomes IGNORE. An exception escaping a java.util.Timer task would end the
     * timer thread and cancel all later ticks.
     */
    public int isConcernedAppIsInForegroundNow() {
        try {
            return isConcernedAppIsInForeground();
        } catch (Exception e) {
            DebugLog.loge(e);
            return IGNORE;
        }
    }

    /**
     * Below Android M, overlay permission is granted at install, so the check only applies from M
     * onward.
     */
    private boolean isEnabledOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(this.mContext);
        }
        return true;
    }

    /**
     * Has a side effect: whenever the condition fails, it clears the device-admin flag, so the
     * flag lasts only while Settings stays on top.
     */
    private boolean isOpenDeviceAdminByThisAppLock(String packageName) {
        if ("com.android.settings".equals(packageName) && dataManager().isDeviceAdminScreenShowing()) {
            return true;
        }
        setIsDeviceAdminScreenShowing(this.mContext, false);
        return false;
    }

    /**
     * Matches by fully qualified class name across everything getRunningServices returns.
     */
    public static boolean isServiceRunning(Context context, Class<?> cls) {
        Iterator<ActivityManager.RunningServiceInfo> it = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE).iterator();
        while (it.hasNext()) {
            if (it.next().service.getClassName().equals(cls.getName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * A package needs a lock only if it is non-empty, is in the locked list, and was not just
     * unlocked. Otherwise it is marked unlocked and its unlock time is refreshed, so this happens
     * on every tick while such an app stays on top.
     */
    private boolean isThisAppNeedLock(String packageName) {
        boolean needLock = false;
        if (!TimeOutUtils.isAppHasJustBeenUnlocked(packageName) && !TextUtils.isEmpty(packageName) && !UtilsLib.isEmptyList(this.mListAppsNeedLock) && this.mListAppsNeedLock.contains(packageName)) {
            this.mCurrentAppNeedLock = packageName;
            needLock = true;
        }
        if (!needLock) {
            dataManager().saveIsCurrentAppUnlocked(true);
            TimeOutUtils.saveLastTimeUnlockedApp(packageName);
        }
        return needLock;
    }

    private void listenChangeTime() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.TIME_SET");
        intentFilter.addAction("android.intent.action.TIMEZONE_CHANGED");
        registerReceiver(this.changeTimeReceiver, intentFilter);
    }

    /**
     * Inflates both orientations ahead of time, in the same way getLockViewRoot does lazily, so
     * showing the overlay does not need to wait for inflation.
     */
    private static void preLoadLockView(Context context) {
        if (sLockView == null) {
            sLockView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.popup_unlock, null);
        }
        if (sLockViewLandscape == null) {
            sLockViewLandscape = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.popup_unlock_lanscape, null);
        }
    }

    private void registerPrivateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("INTENT_ACTION_RESET_PASS_FROM_SERVICE_SUCCESS");
        intentFilter.addAction("INTENT_ACTION_REQUEST_SHOW_POPUP_LOCK_APP");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        ContextCompat.registerReceiver(this, this.mReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void registerScreenOnOff() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SCREEN_ON");
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        intentFilter.addAction("android.intent.action.USER_PRESENT");
        // Kept in a field so onDestroy can unregister it.
        this.mScreenReceiver = new ScreenStateReceiver();
        registerReceiver(this.mScreenReceiver, intentFilter);
    }

    /**
     * Drops both cached views; the next getLockViewRoot or preLoadLockView call inflates new ones.
     */
    public static void resetLockView() {
        sLockView = null;
        sLockViewLandscape = null;
    }

    /**
     * Sets a one-shot alarm 1000 ms ahead on the elapsed-realtime clock, which wall-clock changes
     * do not affect, and wakes the device if needed. The intent has no action, so onStartCommand
     * takes its null-action branch.
     */
    public void selfRestartThisService() {
        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1000L, PendingIntent.getService(getApplicationContext(), 1001, new Intent(getApplicationContext(), AppCheckServices.class), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE));
    }


    /**
     * Static so other components can set the flag without a service instance.
     */
    public static void setIsDeviceAdminScreenShowing(Context context, boolean showing) {
        DataManager.getInstance(context).saveIsDeviceAdminScreenShowing(showing);
    }

    /**
     * Marks the current app locked and stores which package to lock before stopping any running
     * overlay and starting a fresh one. Without overlay permission, only these state changes
     * happen.
     */
    public void showLockView() {
        dataManager().saveIsCurrentAppUnlocked(false);
        DataManager.getInstance(this.mContext).setAppIdAppNeedLock(this.mCurrentAppNeedLock);
        dismissLockView();
        if (isEnabledOverlayPermission()) {
            Intent intent = new Intent(this.mContext, LockViewService.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextCompat.startForegroundService(this.mContext, intent);
        }
    }

    /**
     * Builds a silent notification with a custom layout whose open_app view launches
     * StartupActivity. On O and above it first creates the silent channel it posts to. It then
     * calls startForeground, which a service started through startForegroundService must do
     * shortly after starting.
     */
    private void startForegroundService() {
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        PendingIntent openAppIntent = PendingIntent.getActivity(this, 0, new Intent(this, StartupActivity.class), PendingIntent.FLAG_IMMUTABLE);
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.item_notification_foreground);
        remoteViews.setOnClickPendingIntent(R.id.open_app, openAppIntent);
        Notification.Builder builderContentIntent = new Notification.Builder(this).setSound(null).setSmallIcon(R.drawable.ic_notification).setContentIntent(contentIntent);
        builderContentIntent.setContent(remoteViews);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("app_lock_checking", "applock Checking Service", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setSound(null, null);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            builderContentIntent.setChannelId("app_lock_checking");
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        startForeground(NOTIFICATION_ID_FOREGROUND, builderContentIntent.build());
    }

    /**
     * Does nothing in the gallery vault flavor. Otherwise it starts the service with the start
     * action, so onStartCommand keeps it in the foreground.
     */
    public static void startMy(Context context) {
        if (FlavorHelper.isGalleryVaultFlavor()) {
            return;
        }
        Intent intent = new Intent(context, AppCheckServices.class);
        intent.setAction(ACTION_START_FOREGROUND_SERVICE);
        ContextCompat.startForegroundService(context, intent);
    }

    private void stopForegroundService() {
        stopForeground(true);
        stopSelf();
    }

    @Override
    public void attachBaseContext(Context context) {
        // Wraps the base context with the app's chosen locale, so strings this service loads
        // follow that setting.
        super.attachBaseContext(LocaleManager.setLocale(context));
    }

    /**
     * Below Lollipop it reads the top running task. Otherwise it scans usage events from the last
     * 10 000 ms and keeps the package of the last ACTIVITY_RESUMED event. The fingerprint auth
     * activity is skipped so it never counts as the app on top. It returns "" when no such event
     * falls in the window.
     */
    public String getLauncherTopApp(Context context, ActivityManager activityManager) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
            if (runningTasks == null || runningTasks.isEmpty()) {
                return "";
            }
            return runningTasks.get(0).topActivity.getPackageName();
        }
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long currentTimeMillis = System.currentTimeMillis();
        UsageEvents.Event event = new UsageEvents.Event();
        UsageEvents usageEvents = usageStatsManager.queryEvents(currentTimeMillis - 10000, currentTimeMillis);
        String packageName = "";
        while (usageEvents.hasNextEvent()) {
            usageEvents.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED && !event.getClassName().endsWith(AuthFingerPrintActivity.class.getSimpleName())) {
                packageName = event.getPackageName();
            }
        }
        if (TextUtils.isEmpty(packageName)) {
            return "";
        }
        return packageName;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.loge("AppCheckServices - onDestroy");
        // The timer is cancelled before the receivers are removed so no tick runs against a
        // half-torn-down service.
        this.timer.cancel();
        this.timer = null;
        unregisterReceiver(this.mReceiver);
        if (this.mScreenReceiver != null) {
            unregisterReceiver(this.mScreenReceiver);
        }
        unregisterReceiver(this.changeTimeReceiver);
        dismissLockView();
        sLockView = null;
        sLockViewLandscape = null;
    }

    /**
     * On O and above it calls startForeground at once, whatever the intent, so the foreground
     * deadline is met even if the service then stops. START_STICKY makes the system restart the
     * service with a null intent.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand:  flags:" + flags + " startId:" + startId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService();
        }
        // A null intent or action, as from a sticky restart, the connectivity/boot receiver or an
        // alarm restart, keeps the service in the foreground while app lock is on; otherwise it
        // leaves the foreground and stops the service.
        if (intent == null || intent.getAction() == null) {
            if (dataManager().isAppLockEnabled() && FlavorHelper.isNeedStartForeground()) {
                startForegroundService();
            } else {
                stopForegroundService();
            }
        } else {
            // Both start and stop actions keep the service in the foreground
            startForegroundService();
        }
        preLoadLockView(this);
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent intent) {
        AppLogger.e("onTaskRemoved");
        selfRestartThisService();
        super.onTaskRemoved(intent);
    }

    /**
     * Each tick does nothing unless app lock is enabled. Example: the previous marker is "", B
     * needs a lock, so the lock shows and B is saved; on the next tick B matches B and nothing
     * happens. A DISMISS_LOCK result clears the marker so returning to B locks it again.
     */
    private TimerTask updateTask = new TimerTask() {
        @Override
        public void run() {
            if ((dataManager() != null) && (dataManager().isAppLockEnabled())) {
                mListAppsNeedLock = dataManager().getAppsLocked();
                int result = isConcernedAppIsInForegroundNow();
                switch (result) {
                    case MAY_BE_LOCK:
                        // matches treats the saved name as a regular expression. A package name
                        // such as com.a.b still matches itself because '.' matches any character.
                        if (mCurrentAppNeedLock.matches(dataManager().getPreviousAppLocked())) {
                            break;
                        }
                        DebugLog.loge("\n-----------------\nshowLockView for app: " + mCurrentAppNeedLock + "\n-----------------\n");
                        showLockView();
                        dataManager().savePreviousAppLocked(mCurrentAppNeedLock);
                        break;
                    case DISMISS_LOCK:
                        dismissLockView();
                        dataManager().savePreviousAppLocked("");
                        break;
                    case IGNORE:
                    default:
                        break;
                }
            }
        }
    };


}

package com.cyrovio.applock.Lockapp.utils;

import com.cyrovio.applock.Lockapp.BaseApplication;
import com.pelvero.data.preference.PreferencesThemeHelper;

import io.paperdb.Paper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Auto-lock timeout. The chooser in the drawer stores the timeout in Paper under
 * "KEY_AUTO_LOCK_TIME_OUT " (with the trailing space, as AppCheckServices reads it): 0, the
 * default, locks an app again each time it is reopened; a positive value is the time in
 * milliseconds during which a reopened app stays unlocked; -1 keeps unlocked apps unlocked until
 * the screen turns on again, when AppCheckServices clears the state kept here.
 */
public class TimeOutUtils {
    /**
     * The trailing space is part of the key; without it another entry is read and the timeout
     * falls back to 0.
     */
    private static final String KEY_AUTO_LOCK_TIME_OUT = "KEY_AUTO_LOCK_TIME_OUT ";
    private static final int TIME_OUT_UNTIL_SCREEN_ON = -1;

    /**
     * Last time each package was seen unlocked in the foreground; written from the monitor's timer
     * thread and from the lock view on the main thread.
     */
    private static final Map<String, Long> sHashMapLastTimeUnlockedApp = Collections.synchronizedMap(new HashMap<String, Long>());
    private static volatile boolean sIsAllAppUnlocked = false;

    private static int getAutoLockTimeOut() {
        // 0 when nothing is stored.
        return Paper.book().read(KEY_AUTO_LOCK_TIME_OUT, 0);
    }

    public static void saveLastTimeUnlockedApp(String packageName) {
        sHashMapLastTimeUnlockedApp.put(packageName, System.currentTimeMillis());
    }

    /**
     * True when the app may open without the lock screen.
     */
    public static boolean isAppHasJustBeenUnlocked(String packageName) {
        // While all apps are marked unlocked, every package passes whatever the timeout.
        if (sIsAllAppUnlocked) {
            return true;
        }
        Long lastTimeUnlocked = sHashMapLastTimeUnlockedApp.get(packageName);
        // A package not unlocked since the last clear must be locked.
        if (lastTimeUnlocked == null) {
            return false;
        }
        int timeOut = getAutoLockTimeOut();
        if (timeOut == TIME_OUT_UNTIL_SCREEN_ON) {
            return true;
        }
        // With the default 0 this is never true, so the app locks each time; 60000 keeps it open
        // for a minute after its last unlock.
        return System.currentTimeMillis() - lastTimeUnlocked < timeOut;
    }

    /**
     * AppLock's own unlock is kept only in the "until the screen turns on" mode; every other
     * timeout asks for the password each time AppLock is opened.
     */
    public static boolean isAppLockHasJustBeenUnlocked() {
        return getAutoLockTimeOut() == TIME_OUT_UNTIL_SCREEN_ON
                && PreferencesThemeHelper.getInstance(BaseApplication.getInstance()).getBoolean("KEY_APP_IS_UNLOCKED", false);
    }

    public static void clearHashMapLastTimeUnlockedApp() {
        sHashMapLastTimeUnlockedApp.clear();
    }

    public static void setIsAllAppUnlocked(boolean isAllAppUnlocked) {
        sIsAllAppUnlocked = isAllAppUnlocked;
    }
}

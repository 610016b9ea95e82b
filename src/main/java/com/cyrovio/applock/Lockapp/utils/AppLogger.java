package com.cyrovio.applock.Lockapp.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * The app's debug log. Messages may carry String.format arguments ("%s"); nothing is written
 * before init, which BaseApplication calls in onCreate.
 */
public class AppLogger {
    private static final String TAG = "AppLock";
    /**
     * The flag is static, so one init call enables logging for the whole process.
     */
    private static boolean sIsEnabled = false;

    public static void init() {
        sIsEnabled = true;
    }

    public static void d(String message, Object... args) {
        if (sIsEnabled) {
            Log.d(TAG, format(message, args));
        }
    }

    public static void debug(String message) {
        // No arguments are passed, so the text is never used as a format string.
        d(message);
    }

    public static void e(String message, Object... args) {
        if (sIsEnabled) {
            Log.e(TAG, format(message, args));
        }
    }

    /**
     * The parts are written as one message, joined without separators.
     */
    public static void logDebug(String... messages) {
        d(TextUtils.join("", messages));
    }

    private static String format(String message, Object... args) {
        if (args == null || args.length == 0) {
            // Without arguments the message is not formatted: a lone % does not throw, and a null
            // message prints as "null".
            return String.valueOf(message);
        }
        return String.format(message, args);
    }
}

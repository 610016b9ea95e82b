// Stand-in for the com.utility library (not served by any registry): written from this app's calls.
package com.utility;

import android.util.Log;

/**
 * Logcat output that is written only while {@link #DEBUG} is true. The tag is the calling class
 * and line, e.g. "LockViewService:221".
 */
public class DebugLog {
    public static boolean DEBUG = false;

    public static void logd(Object message) {
        if (DEBUG) {
            Log.d(callerTag(), toText(message));
        }
    }

    public static void loge(Object message) {
        if (DEBUG) {
            Log.e(callerTag(), toText(message));
        }
    }

    private static String toText(Object message) {
        if (message instanceof Throwable) {
            return Log.getStackTraceString((Throwable) message);
        }
        return String.valueOf(message);
    }

    private static String callerTag() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        if (trace.length < 3) {
            return "DebugLog";
        }
        StackTraceElement caller = trace[2];
        String className = caller.getClassName();
        return className.substring(className.lastIndexOf('.') + 1) + ":" + caller.getLineNumber();
    }
}

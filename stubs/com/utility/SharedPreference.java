// Stand-in for the com.utility library (not served by any registry): written from this app's calls.
package com.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static typed access to the preferences chosen by {@link #setPreferenceMode}. MODE_DEFAULT is the
 * application's default preferences, the same file the app's PreferencesHelper uses.
 */
public class SharedPreference {

    public enum PreferenceMode {
        MODE_DEFAULT
    }

    private static PreferenceMode sPreferenceMode = PreferenceMode.MODE_DEFAULT;

    public static void setPreferenceMode(Context context, PreferenceMode mode) {
        sPreferenceMode = mode;
    }

    private static SharedPreferences getPreferences(Context context) {
        switch (sPreferenceMode) {
            case MODE_DEFAULT:
            default:
                return PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    public static long getLong(Context context, String key, long defValue) {
        return getPreferences(context).getLong(key, defValue);
    }

    public static void setLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }
}

/*
 * Keeps app settings in the context's default shared preferences, with typed getters that return a
 * fixed default for an absent key and setters that write one key each. Most writes use apply, but
 * clearAllData uses commit. The OPA shown time goes through the static SharedPreference utility,
 * so it needs only a Context and no instance.
 */
package com.cyrovio.applock.Lockapp.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.utility.SharedPreference;

public class PreferencesHelper {
    private SharedPreferences prefs;

    /**
     * Every write method first replaces this with a fresh editor, so no edit carries over from one
     * call to the next.
     */
    private SharedPreferences.Editor editor;


    public PreferencesHelper(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns 0 when no time has been saved under OPA_SHOWED_TIME.
     */
    public static long getPreviousTimeOPAShowed(Context context) {
        return SharedPreference.getLong(context, PreferenceKeys.OPA_SHOWED_TIME, 0L);
    }

    public static void saveOPAShowedTime(Context context, long value) {
        SharedPreference.setLong(context, PreferenceKeys.OPA_SHOWED_TIME, value);
    }

    /**
     * Commit writes the wipe synchronously before returning, unlike the other writers, which queue
     * the write with apply.
     */
    public void clearAllData() {
        editor = prefs.edit();
        editor.clear().commit();
    }


    /**
     * Stores the string exactly as given; after apply it is visible to getPassword at once, even
     * before the disk write finishes.
     */
    public void createPassword(String password) {
        editor = prefs.edit();
        editor.putString(PreferenceKeys.PASSWORD, password);
        editor.apply();
    }

    public String getAppsLocked() {
        return prefs.getString(PreferenceKeys.APPS_LOCKED, "");
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public boolean getBooleanDefaultTrue(String key) {
        return prefs.getBoolean(key, true);
    }

    /**
     * Returns -1 for an absent key, so use the overload with a default when -1 can be a real
     * stored value.
     */
    public int getInt(String key) {
        return prefs.getInt(key, -1);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0);
    }

    public String getPassword() {
        return prefs.getString(PreferenceKeys.PASSWORD, "");
    }

    public String getPhotosPrivateVault() {
        return prefs.getString(PreferenceKeys.PHOTOS_PRIVATE_VAULT, "");
    }

    /**
     * Returns null for an absent key, while the fixed-key getters return a non-null default.
     */
    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void saveAppsLocked(String apps) {
        editor = prefs.edit();
        editor.putString(PreferenceKeys.APPS_LOCKED, apps);
        editor.apply();
    }

    public void saveBoolean(String key, boolean value) {
        editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void saveInt(String key, int value) {
        editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void saveLong(String key, long value) {
        editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public void savePhotosPrivateVault(String dir) {
        editor = prefs.edit();
        editor.putString(PreferenceKeys.PHOTOS_PRIVATE_VAULT, dir);
        editor.apply();
    }

    public void saveString(String key, String value) {
        editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }
}

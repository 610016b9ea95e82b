/*
 * A single shared instance wraps the default SharedPreferences, and getInstance rebinds it on each
 * call, so code must go through getInstance before any read or write. Each named setting has a
 * typed getter with its own default (an empty string for text, 0 for indexes and styles, and a
 * per-key boolean) and a setter that writes with apply. The key array is what clearAllData walks,
 * so it decides which settings a reset removes. The generic getters and savers accept any key, so
 * other code can store values under names this class does not list.
 */
package com.pelvero.data.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Theme and password settings, kept in the application's default preferences (the file the app's
 * PreferencesHelper uses). The locked password, restore e-mail, DIY photos, current lock type and
 * selected theme index use the keys the app's DataManager and PreferenceKeys already name. Every
 * setting except the generic getters has a primary slot and a "2nd" slot.
 */
public class PreferencesThemeHelper {
    /**
     * Constant names and stored strings differ in places (here, DIY_PHOTO and
     * THEME_INDEX_SELECTED); the string is what sits in the file, so changing it loses the values
     * already saved under the old name.
     */
    private static final String LOCKED_PASSWORD = "UNLOCK_PASSWORD";
    private static final String SECOND_PASSWORD = "SECOND_PASSWORD";
    private static final String RESTORE_EMAIL = "RESTORE_EMAIL";
    private static final String DIY_PHOTO = "DIY_PHOTOS";
    private static final String DIY_PHOTO_2ND = "DIY_PHOTOS_2ND";
    private static final String CURRENT_THEME_STYLE = "CURRENT_THEME_STYLE";
    private static final String CURRENT_THEME_STYLE_2ND = "CURRENT_THEME_STYLE_2ND";
    private static final String THEME_INDEX_SELECTED = "CURRENT_THEME_ID";
    private static final String THEME_INDEX_SELECTED_2ND = "CURRENT_THEME_ID_2ND";
    private static final String IS_USE_THEME_DEFAULT = "IS_USE_THEME_DEFAULT";
    private static final String IS_USE_THEME_DEFAULT_2ND = "IS_USE_THEME_DEFAULT_2ND";
    private static final String INDEX_USE_THEME_DEFAULT = "INDEX_USE_THEME_DEFAULT";
    private static final String INDEX_USE_THEME_DEFAULT_2ND = "INDEX_USE_THEME_DEFAULT_2ND";
    private static final String APK_THEME_SELECTED = "APK_THEME_SELECTED";
    private static final String APK_THEME_SELECTED_2ND = "APK_THEME_SELECTED_2ND";
    private static final String APK_THEME_MAYBE_SELECT_IN_FUTURE = "APK_THEME_MAYBE_SELECT_IN_FUTURE";
    private static final String THEME_INDEX_MAYBE_SELECT_IN_FUTURE = "THEME_INDEX_MAYBE_SELECT_IN_FUTURE";
    private static final String THEME_TYPE_MAYBE_SELECT_IN_FUTURE = "THEME_TYPE_MAYBE_SELECT_IN_FUTURE";
    private static final String DIY_INDEX_SELECT = "DIY_INDEX_SELECT";
    private static final String DIY_INDEX_SELECT_2ND = "DIY_INDEX_SELECT_2ND";
    private static final String IS_USE_FINGER_PRINT = "IS_USE_FINGER_PRINT";
    private static final String IS_PATTERN_VISIBLE_ON_DRAWING = "IS_PATTERN_VISIBLE_ON_DRAWING";
    private static final String IS_USE_FOR_LOCK_SCREEN = "IS_USE_FOR_LOCK_SCREEN";
    private static final String IS_SHOW_FINGER_PRINT_VIEW_ON_UNLOCK_SCREEN = "IS_SHOW_FINGER_PRINT_VIEW_ON_UNLOCK_SCREEN";
    private static final String ALL_THEME_SUBJECTS = "ALL_THEME_SUBJECTS";

    /**
     * Holds all 25 keys declared above; a key added to the class but not to this array survives
     * clearAllData.
     */
    private static final String[] ALL_KEYS = {LOCKED_PASSWORD, SECOND_PASSWORD, RESTORE_EMAIL, DIY_PHOTO,
            DIY_PHOTO_2ND, CURRENT_THEME_STYLE, CURRENT_THEME_STYLE_2ND, THEME_INDEX_SELECTED,
            THEME_INDEX_SELECTED_2ND, IS_USE_THEME_DEFAULT, IS_USE_THEME_DEFAULT_2ND, INDEX_USE_THEME_DEFAULT,
            INDEX_USE_THEME_DEFAULT_2ND, APK_THEME_SELECTED, APK_THEME_SELECTED_2ND,
            APK_THEME_MAYBE_SELECT_IN_FUTURE, THEME_INDEX_MAYBE_SELECT_IN_FUTURE,
            THEME_TYPE_MAYBE_SELECT_IN_FUTURE, DIY_INDEX_SELECT, DIY_INDEX_SELECT_2ND, IS_USE_FINGER_PRINT,
            IS_PATTERN_VISIBLE_ON_DRAWING, IS_USE_FOR_LOCK_SCREEN, IS_SHOW_FINGER_PRINT_VIEW_ON_UNLOCK_SCREEN,
            ALL_THEME_SUBJECTS};

    /**
     * Created on the first getInstance call and kept for the life of the process; only mPrefs
     * changes after that.
     */
    private static PreferencesThemeHelper mInstance;
    private SharedPreferences mPrefs;

    /**
     * The preferences are looked up on every call (the system keeps them cached), so the helper
     * never holds those of an earlier Application.
     */
    public static PreferencesThemeHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PreferencesThemeHelper();
        }
        // The application context is used, so the preferences are not tied to the Activity or
        // Service that asked.
        mInstance.mPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return mInstance;
    }

    /**
     * Unlike the named getters, these take any key; a key that is not in ALL_KEYS is left in place
     * by clearAllData.
     */
    public boolean getBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return mPrefs.getInt(key, defValue);
    }

    /**
     * Each save opens its own editor, so two saves in a row are two separate apply calls.
     */
    public void saveBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    /**
     * A missing text setting reads as an empty string rather than null, so callers test for
     * emptiness; getLockedPassword returns "" before any password is saved.
     */
    private String getString(String key) {
        return mPrefs.getString(key, "");
    }

    public void saveInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    /**
     * apply updates the in-memory values at once and writes the file in the background, so a read
     * right after a save already sees the new value.
     */
    private void saveString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    /**
     * Removes the theme and password settings only; other settings in the same file stay.
     */
    public void clearAllData() {
        // All removals go into one editor and one apply, so they take effect together rather than
        // one key at a time.
        SharedPreferences.Editor editor = mPrefs.edit();
        for (String key : ALL_KEYS) {
            editor.remove(key);
        }
        editor.apply();
    }

    public String getAllThemeSubjects() {
        return getString(ALL_THEME_SUBJECTS);
    }

    /**
     * Stored as one string under ALL_THEME_SUBJECTS; it reads as empty until the first save.
     */
    public void saveAllThemeSubjects(String json) {
        saveString(ALL_THEME_SUBJECTS, json);
    }

    public String getLockedPassword() {
        return getString(LOCKED_PASSWORD);
    }

    /**
     * Kept under UNLOCK_PASSWORD; saving an empty string makes getLockedPassword read the same as
     * when no password was ever saved.
     */
    public void saveLockedPassword(String password) {
        saveString(LOCKED_PASSWORD, password);
    }

    public String get2ndPassword() {
        return getString(SECOND_PASSWORD);
    }

    public void save2ndPassword(String password) {
        saveString(SECOND_PASSWORD, password);
    }

    public String getApkThemeSelected() {
        return getString(APK_THEME_SELECTED);
    }

    /**
     * Before any save, getApkThemeSelected returns an empty string, so callers can tell that no
     * package name is stored.
     */
    public void saveApkThemeSelected(String appId) {
        saveString(APK_THEME_SELECTED, appId);
    }

    public String getApkThemeSelected2nd() {
        return getString(APK_THEME_SELECTED_2ND);
    }

    public void saveApkThemeSelected2nd(String appId) {
        saveString(APK_THEME_SELECTED_2ND, appId);
    }

    public String getApkThemeMaybeSelectInFuture() {
        return getString(APK_THEME_MAYBE_SELECT_IN_FUTURE);
    }

    public void saveApkThemeMaybeSelectInFuture(String appId) {
        saveString(APK_THEME_MAYBE_SELECT_IN_FUTURE, appId);
    }

    /**
     * Defaults to 0 when nothing has been saved, the same as the type below.
     */
    public int getThemeIndexMaybeSelectInFuture() {
        return mPrefs.getInt(THEME_INDEX_MAYBE_SELECT_IN_FUTURE, 0);
    }

    public void saveThemeIndexMaybeSelectInFuture(int index) {
        saveInt(THEME_INDEX_MAYBE_SELECT_IN_FUTURE, index);
    }

    public int getThemeTypeMaybeSelectInFuture() {
        return mPrefs.getInt(THEME_TYPE_MAYBE_SELECT_IN_FUTURE, 0);
    }

    public void saveThemeTypeMaybeSelectInFuture(int type) {
        saveInt(THEME_TYPE_MAYBE_SELECT_IN_FUTURE, type);
    }

    /**
     * 0 pattern, 1 passcode, 2 DIY; pattern until a password is set up.
     */
    public int getCurrentThemeStyle() {
        return mPrefs.getInt(CURRENT_THEME_STYLE, 0);
    }

    public void setCurrentThemeStyle(int style) {
        saveInt(CURRENT_THEME_STYLE, style);
    }

    /**
     * The 2nd slot also starts at 0, pattern, until it is set.
     */
    public int getCurrentThemeStyle2nd() {
        return mPrefs.getInt(CURRENT_THEME_STYLE_2ND, 0);
    }

    public void setCurrentThemeStyle2nd(int style) {
        saveInt(CURRENT_THEME_STYLE_2ND, style);
    }

    /**
     * True until a theme from a theme app is applied, so the index stored at first setup is read
     * from the default slot.
     */
    public boolean isUseThemeDefault() {
        return mPrefs.getBoolean(IS_USE_THEME_DEFAULT, true);
    }

    public void saveIsUseThemeDefault(boolean isUseDefault) {
        saveBoolean(IS_USE_THEME_DEFAULT, isUseDefault);
    }

    /**
     * The 2nd slot also defaults to true, independently of the primary slot.
     */
    public boolean isUseThemeDefault2nd() {
        return mPrefs.getBoolean(IS_USE_THEME_DEFAULT_2ND, true);
    }

    public void saveIsUseThemeDefault2nd(boolean isUseDefault) {
        saveBoolean(IS_USE_THEME_DEFAULT_2ND, isUseDefault);
    }

    /**
     * Defaults to 0, the first entry, when nothing has been saved.
     */
    public int getIndexUseThemeDefault() {
        return mPrefs.getInt(INDEX_USE_THEME_DEFAULT, 0);
    }

    public void saveIndexUseThemeDefault(int index) {
        saveInt(INDEX_USE_THEME_DEFAULT, index);
    }

    public int getIndexUseThemeDefault2nd() {
        return mPrefs.getInt(INDEX_USE_THEME_DEFAULT_2ND, 0);
    }

    public void saveIndexUseThemeDefault2nd(int index) {
        saveInt(INDEX_USE_THEME_DEFAULT_2ND, index);
    }

    public int getThemeIndexSelected() {
        return mPrefs.getInt(THEME_INDEX_SELECTED, 0);
    }

    public void saveThemeIndexSelected(int index) {
        saveInt(THEME_INDEX_SELECTED, index);
    }

    public int getThemeIndexSelected2nd() {
        return mPrefs.getInt(THEME_INDEX_SELECTED_2ND, 0);
    }

    public void saveThemeIndexSelected2nd(int index) {
        saveInt(THEME_INDEX_SELECTED_2ND, index);
    }

    /**
     * Defaults to 0 until saveDiyIndexSelect writes it.
     */
    public int getDiyIndexSelect() {
        return mPrefs.getInt(DIY_INDEX_SELECT, 0);
    }

    public void saveDiyIndexSelect(int index) {
        saveInt(DIY_INDEX_SELECT, index);
    }

    public int getDiyIndexSelect2nd() {
        return mPrefs.getInt(DIY_INDEX_SELECT_2ND, 0);
    }

    /**
     * JSON array of the ten photo paths of the DIY keys.
     */
    public String getDiyPhoto() {
        return getString(DIY_PHOTO);
    }

    /**
     * Stored as given; the text is not checked to be JSON here.
     */
    public void saveDiyPhoto(String json) {
        saveString(DIY_PHOTO, json);
    }

    public String getDiyPhoto2nd() {
        return getString(DIY_PHOTO_2ND);
    }

    public void saveDiyPhoto2nd(String json) {
        saveString(DIY_PHOTO_2ND, json);
    }

    /**
     * The restore e-mail has only one slot; it reads as an empty string until saved.
     */
    public String getRestoreEmail() {
        return getString(RESTORE_EMAIL);
    }

    public void saveRestoreEmail(String email) {
        saveString(RESTORE_EMAIL, email);
    }

    public boolean isEnableUseFingerPrint() {
        // Fingerprint starts disabled; the pattern flag below starts true and the lock-screen flag
        // false, so of these three only the pattern trail is on before any choice is made.
        return mPrefs.getBoolean(IS_USE_FINGER_PRINT, false);
    }

    public void saveIsUseFingerPrint(boolean isUse) {
        saveBoolean(IS_USE_FINGER_PRINT, isUse);
    }

    public boolean isPatternVisibleOnDrawing() {
        return mPrefs.getBoolean(IS_PATTERN_VISIBLE_ON_DRAWING, true);
    }

    /**
     * Unlike the other flags here, this setter is named with set rather than save, but it writes
     * the same way through saveBoolean.
     */
    public void setIsPatternVisibleOnDrawing(boolean isVisible) {
        saveBoolean(IS_PATTERN_VISIBLE_ON_DRAWING, isVisible);
    }

    public boolean isUseForLockScreen() {
        return mPrefs.getBoolean(IS_USE_FOR_LOCK_SCREEN, false);
    }

    public void saveIsUseForLockScreen(boolean isUse) {
        saveBoolean(IS_USE_FOR_LOCK_SCREEN, isUse);
    }

    /**
     * Nothing writes this setting, so the unlock screen opens on the pattern, passcode or DIY view
     * and fingerprint runs behind it.
     */
    public boolean isShowFingerPrintViewOnUnlockScreen() {
        return mPrefs.getBoolean(IS_SHOW_FINGER_PRINT_VIEW_ON_UNLOCK_SCREEN, false);
    }
}

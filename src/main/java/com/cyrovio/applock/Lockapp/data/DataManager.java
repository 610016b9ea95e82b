/*
 * Wraps a PreferencesHelper as one shared store for app-lock settings. It offers typed getters and
 * setters over fixed preference keys, plus generic key-based access for other callers. The
 * locked-app list and the private-vault photo map are kept as JSON strings, converted with Gson on
 * every read and write, so adding or removing a locked app reads, edits and rewrites the whole
 * list. Sort choices for the two app lists are stored as the enum's string form and rebuilt into a
 * SortObj on each read. getPriorityApps builds its package list once and caches it in the
 * instance.
 */
package com.cyrovio.applock.Lockapp.data;

import android.content.Context;
import android.text.TextUtils;

import com.cyrovio.applock.Lockapp.data.prefs.PreferencesHelper;
import com.cyrovio.applock.Lockapp.ui.base.SortObj;
import com.cyrovio.applock.Lockapp.ui.custom.SortAppDialog;
import com.cyrovio.applock.Lockapp.utils.AppLogger;
import com.cyrovio.applock.Lockapp.utils.FlavorHelper;
import com.cyrovio.applock.Lockapp.utils.MyTextUtils;
import com.cyrovio.applock.Lockapp.utils.TimeSpan;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 *
 * DataManager of BASE application, provides other interfaces CRUD data
 *
 */
public class DataManager implements PriorityPackageApps {
    public static final String OPEN_MY_APP_FROM_LOCK_VIEW = "OPEN_MY_APP_FROM_LOCK_VIEW";

    private static final String TAG = "DataManager";

    /**
     * Created lazily by getInstance and then reused. The constructor is public, so callers can
     * also build their own instances around another PreferencesHelper, and those do not share
     * mPriorityApp.
     */
    private static DataManager instance;

    private static final String isDeviceAdminScreenShowing = "isDeviceAdminScreenShowing";

    /**
     * Public so other classes can use the same key with getBoolean and saveBoolean.
     * isCurrentAppUnlocked and saveIsCurrentAppUnlocked read and write this key.
     */
    public static final String isCurrentAppUnlocked = "isCurrentAppUnlocked";

    /**
     * Key under which savePreviousAppLocked stores a string, read back by getPreviousAppLocked
     * with "" as the default.
     */
    private static final String previousAppLocked = "previousAppLocked";

    private Gson gson = new Gson();

    private PreferencesHelper mPrefs;
    /**
     * Stays null until the first getPriorityApps call fills it. After that it lives as long as
     * this instance.
     */
    private ArrayList<String> mPriorityApp;

    public DataManager(PreferencesHelper mPrefs) {
        this.mPrefs = mPrefs;
    }

    public static DataManager getInstance(Context context) {
        // The first call decides the instance, and later calls return it whatever context they
        // pass. Only the application context is kept, not the caller's context.
        if (instance == null) instance = new DataManager(new PreferencesHelper(context.getApplicationContext()));
        return instance;
    }

    /**
     * Stored BY_SIZE sets the type; otherwise the type keeps the SortObj default. A stored
     * DESCENDING sets the condition; any other, including null from an unset key, keeps the
     * default ASCENDING.
     */
    private void updateSortObjByTypeAndCondition(SortObj sortObj, String type, String con) {
        if (String.valueOf(SortAppDialog.EnumSortApps.BY_SIZE).equals(type)) {
            sortObj.setType(SortAppDialog.EnumSortApps.BY_SIZE);
        }
        if (String.valueOf(SortAppDialog.EnumSortApps.DESCENDING).equals(con)) {
            sortObj.setCondition(SortAppDialog.EnumSortApps.DESCENDING);
        }
    }

    /**
     * Adds a package to the list of locked apps stored in preferences.
     *
     * @param packageName package to lock
     */
    public void addLocked(String packageName) {
        // Duplicates are checked against the untrimmed name but the trimmed name is stored, so "
        // a" and "a" both pass the check.
        // The stored list is read even while app lock is disabled (getAppsLocked then reports
        // none), so saving here keeps the apps already locked.
        ArrayList<String> mPinnedApplication = getStoredAppsLocked();
        if (!mPinnedApplication.contains(packageName)) {
            mPinnedApplication.add(packageName.trim());
            saveAppsLocked(mPinnedApplication);
        }
    }

    /**
     * The id becomes its decimal text as the key. For example, id 42 with path p is stored as "42"
     * -> p, and a second call with id 42 replaces that path.
     */
    public void addPhotoToPrivateVault(long id, String path) {
        HashMap<String, String> map = getPhotosInPrivateVault();
        // getPhotosInPrivateVault builds an empty map for an empty string, but Gson returns null
        // when the stored JSON is the literal null. This check covers that case.
        if (map == null) map = new HashMap<>();
        map.put(String.valueOf(id), path);
        savePhotosPrivateVault(map);
    }

    /**
     * Clears every stored key through PreferencesHelper, including the password and the locked
     * list. The cached mPriorityApp list in memory is not touched.
     */
    public void clearAllDataApp() {
        mPrefs.clearAllData();
    }

    public String getAppIdAppNeedLock() {
        return mPrefs.getString("APP_ID_NEED_LOCK", "");
    }

    public boolean getAppSetupStatus() {
        return mPrefs.getBoolean("IS_APP_SETUP_FINISHED");
    }

    /**
     * Get list of apps which were locked. Returns an empty list when app lock
     * is disabled or the stored value cannot be parsed.
     */
    public ArrayList<String> getAppsLocked() {
        if (!isAppLockEnabled())
            return new ArrayList<>();
        return getStoredAppsLocked();
    }

    private ArrayList<String> getStoredAppsLocked() {
        // Both getAppsLocked and the add/remove methods read through this method, which skips the
        // enabled check.
        String lockedAppsString = mPrefs.getAppsLocked();
        if (!TextUtils.isEmpty(lockedAppsString)) {
            try {
                // Parses a JSON string array such as ["a","b"] into [a, b]. Arrays.asList gives a
                // fixed-size view, so it is copied into a new ArrayList; otherwise add and remove
                // in addLocked and removeLocked would throw.
                return new ArrayList<>(Arrays.asList(gson.fromJson(lockedAppsString, String[].class)));
            } catch (Exception e) {
                // Any parse failure gives an empty list, and so does a literal null, which throws
                // inside Arrays.asList. The next save then replaces the bad value.
                return new ArrayList<>();
            }
        }
        return new ArrayList<>();
    }

    public boolean getBoolean(String key) {
        return mPrefs.getBoolean(key);
    }

    public boolean getBoolean(String key, boolean default_val) {
        return mPrefs.getBoolean(key, default_val);
    }

    public SortObj getCurrSortObjAllApps() {
        // Starts from the SortObj defaults and overrides them from the ALL_APPS keys that
        // saveSortObjAllApps writes.
        SortObj obj = new SortObj();
        String type = mPrefs.getString("SAVE_SORT_TYPE_ALL_APPS");
        String con = mPrefs.getString("SAVE_SORT_CONDITION_ALL_APPS");
        updateSortObjByTypeAndCondition(obj, type, con);
        return obj;
    }

    public SortObj getCurrSortObjLockApps() {
        // Same as getCurrSortObjAllApps but with the LOCK_APPS keys, so the two lists keep
        // separate sort choices.
        SortObj obj = new SortObj();
        String type = mPrefs.getString("SAVE_SORT_TYPE_LOCK_APPS");
        String con = mPrefs.getString("SAVE_SORT_CONDITION_LOCK_APPS");
        updateSortObjByTypeAndCondition(obj, type, con);
        return obj;
    }

    public int getCurrentThemeIndex() {
        return mPrefs.getInt("CURRENT_THEME_ID");
    }

    public String getDiyPhotos() {
        return mPrefs.getString("DIY_PHOTOS");
    }

    public int getInt(String key) {
        return mPrefs.getInt(key);
    }

    public int getInt(String key, int default_value) {
        return mPrefs.getInt(key, default_value);
    }

    public String getLinkToMoreApps() {
        return mPrefs.getString("KEY_LINK_TO_MORE_APPS", "");
    }

    public String getLockedPassword() {
        return mPrefs.getString("UNLOCK_PASSWORD");
    }

    public long getLong(String key) {
        return mPrefs.getLong(key);
    }

    public HashMap<String, String> getPhotosInPrivateVault() {
        String json = mPrefs.getPhotosPrivateVault();
        AppLogger.d("getPhotosInPrivateVault: " + json);
        // An empty string gives a fresh map. Otherwise Gson parses into a raw HashMap whose
        // entries are the id-to-path pairs savePhotosPrivateVault wrote. The whole JSON is also
        // written to the debug log.
        return MyTextUtils.isEmpty(json) ? new HashMap<>() : gson.fromJson(json, HashMap.class);
    }

    public String getPreviousAppLocked() {
        return mPrefs.getString(previousAppLocked, "");
    }

    public ArrayList<String> getPriorityApps() {
        // Returns the same mutable list on every call, so a caller that edits it changes what
        // later calls see.
        if (mPriorityApp != null) return mPriorityApp;
        mPriorityApp = new ArrayList<>();
        mPriorityApp.add("com.android.settings");
        mPriorityApp.add("com.android.vending");
        mPriorityApp.add("com.google.android.gm");
        // gallery and sms are inherited from PriorityPackageApps. The list holds fixed package
        // names in a fixed order.
        mPriorityApp.add(gallery);
        mPriorityApp.add(sms);
        mPriorityApp.add("com.facebook.orca");
        mPriorityApp.add("com.facebook.katana");
        mPriorityApp.add("com.facebook.lite");
        mPriorityApp.add("com.facebook.mlite");
        mPriorityApp.add("com.zing.zalo");
        mPriorityApp.add("com.whatsapp");
        mPriorityApp.add("com.skype.raider");
        mPriorityApp.add("com.viber.voip");
        mPriorityApp.add("jp.naver.line.android");
        mPriorityApp.add("com.snapchat.android");
        return mPriorityApp;
    }

    public String getRestoreEmail() {
        return mPrefs.getString("RESTORE_EMAIL");
    }

    public String getSDcardName() {
        return mPrefs.getString("NAME_SDCARD", "");
    }

    public boolean getSplashScreenStatus() {
        return mPrefs.getBoolean("IS_SPLASH_SCREEN_SHOWN");
    }

    public String getString(String key) {
        return mPrefs.getString(key);
    }

    public String getString(String key, String default_val) {
        return mPrefs.getString(key, default_val);
    }

    public int getTimeCountAskGetProversion() {
        // Defaults to 0 when the counter was never saved.
        return mPrefs.getInt("TIME_COUNT_ASK_GET_PRO_VERSION", 0);
    }

    public String getTreeUri() {
        return mPrefs.getString("TREE_URI", "");
    }

    public boolean isAlreadySettingAppsToLockDefault() {
        return mPrefs.getBoolean("ALREADY_ADD_SETTING_APP_TO_LOCK_DEFAULT");
    }

    public boolean isAppLockEnabled() {
        // Reads the same key setAppLockEnable writes, through getBooleanDefaultTrue rather than
        // getBoolean. When it reads false, getAppsLocked reports no apps but leaves the stored
        // list in place.
        return mPrefs.getBooleanDefaultTrue("ENABLE_APP_LOCK");
    }

    public boolean isAskGrantSdcardWrite() {
        return mPrefs.getBoolean("IS_ASK_SDCARD_WRITE_PERMISSON", false);
    }

    public boolean isAskLockingNewApp() {
        FlavorHelper.isGalleryVaultFlavor();
        return mPrefs.getBoolean("IS_ASK_LOCKING_NEW_APP_INSTALL", false);
    }

    public boolean isCurrentAppUnlocked() {
        return mPrefs.getBoolean(isCurrentAppUnlocked, false);
    }

    public boolean isDeviceAdminScreenShowing() {
        return mPrefs.getBoolean(isDeviceAdminScreenShowing, false);
    }

    public boolean isForgegroundServiceStarted() {
        return mPrefs.getBoolean("FORE_GROUND_SERVICE", false);
    }

    public boolean isHideAppAlreadyLocked() {
        return mPrefs.getBoolean("HIDE_APP_ALREADY_LOCKED", false);
    }

    public boolean isHideAppInLauncherDevice() {
        return mPrefs.getBoolean("KEY_APP_ICON_IS_HIDED", false);
    }

    public boolean isLockIncommingCall() {
        return mPrefs.getBoolean("APP_IN_COMMING_CALL", false);
    }

    public boolean isNeverShowAgainLibRate() {
        return mPrefs.getBoolean("NEVER_SHOW_AGAIN_LIB_RATE");
    }

    public boolean isReShowAppLockInLauncherDevice() {
        return mPrefs.getBoolean("RE_SHOW_APPLOCK_IN_LAUNCHER_DEVICE", false);
    }

    public boolean isScreenEnableBKgOpenedDialog() {
        return mPrefs.getBoolean("SETTING_START_BACKGROUND_AUTO_DIALOG", false);
    }

    public boolean isScreenEnableBackgroundOpened() {
        return mPrefs.getBoolean("SETTING_START_BACKGROUND_AUTO", false);
    }

    public boolean isSuggessGetProversionLater() {
        // Defaults to true, unlike most flags here, which default to false.
        return mPrefs.getBoolean("IS_SUGGESS_PRO_VERSION_LATER", true);
    }

    public boolean isUiGuideHideMyAppIsShowing() {
        return mPrefs.getBoolean("IS_UI_HIDE_MY_APP_SHOWING", false);
    }

    public boolean justOpenPackageInstaller() {
        // Subtracts the time stored by saveTimeOpenPackageInstaller from the current milliseconds
        // and compares the result with TimeSpan.fromSeconds(1). If nothing was saved, the stored
        // value comes from PreferencesHelper's default.
        return (System.currentTimeMillis() - mPrefs.getLong("com.google.android.packageinstaller")) < TimeSpan.fromSeconds(1);
    }

    /**
     * Like addLocked, this reads the stored list even while app lock is disabled, so the other
     * locked apps stay stored. The null check never fires because the list is never null.
     */
    public void removeLocked(String packageName) {
        ArrayList<String> mPinnedApplication = getStoredAppsLocked();
        if (mPinnedApplication != null) {
            // Removes only the first exact match. Names are stored trimmed, so " a" will not
            // remove "a". The list is saved again even when nothing matched.
            mPinnedApplication.remove(packageName);
            saveAppsLocked(mPinnedApplication);
        }
    }

    public void saveAppsLocked(List<String> list) {
        // Writes a JSON array such as ["a","b"], the format getStoredAppsLocked parses back.
        String jsonData = gson.toJson(list);
        mPrefs.saveAppsLocked(jsonData);
    }

    public void saveBoolean(String key, boolean value) {
        mPrefs.saveBoolean(key, value);
    }

    public void saveInt(String key, int value) {
        mPrefs.saveInt(key, value);
    }

    public void saveIsCurrentAppUnlocked(boolean value) {
        mPrefs.saveBoolean(isCurrentAppUnlocked, value);
    }

    public void saveIsDeviceAdminScreenShowing(boolean value) {
        mPrefs.saveBoolean(isDeviceAdminScreenShowing, value);
    }

    public void saveIsLockIncommingCall(boolean value) {
        mPrefs.saveBoolean("APP_IN_COMMING_CALL", value);
    }

    public void saveIsSuggessGetProversionLater(boolean value) {
        mPrefs.saveBoolean("IS_SUGGESS_PRO_VERSION_LATER", value);
    }

    public void saveLinkToMoreApps(String link) {
        mPrefs.saveString("KEY_LINK_TO_MORE_APPS", link);
    }

    public void saveLockedPassword(String s) {
        mPrefs.saveString("UNLOCK_PASSWORD", s);
    }

    public void saveLong(String key, long value) {
        mPrefs.saveLong(key, value);
    }

    public void savePhotosPrivateVault(HashMap<String, String> photosVaultId) {
        // Serialised as a JSON object keyed by the id string, which getPhotosInPrivateVault reads
        // back.
        String jsonString = gson.toJson(photosVaultId);
        mPrefs.savePhotosPrivateVault(jsonString);
    }

    public void savePreviousAppLocked(String value) {
        mPrefs.saveString(previousAppLocked, value);
    }

    public void saveRestoreEmail(String email) {
        mPrefs.saveString("RESTORE_EMAIL", email);
    }

    public void saveSDcardName(String name) {
        mPrefs.saveString("NAME_SDCARD", name);
    }

    public void saveSortObjAllApps(SortObj obj) {
        // A null SortObj is ignored and the previous choice stays stored. Each enum is saved as
        // its String.valueOf text, the same text updateSortObjByTypeAndCondition compares against.
        if (obj != null) {
            mPrefs.saveString("SAVE_SORT_TYPE_ALL_APPS", String.valueOf(obj.getType()));
            mPrefs.saveString("SAVE_SORT_CONDITION_ALL_APPS", String.valueOf(obj.getCondition()));
        }
    }

    public void saveSortObjLockApps(SortObj obj) {
        if (obj != null) {
            // Writes the keys that getCurrSortObjLockApps reads.
            mPrefs.saveString("SAVE_SORT_TYPE_LOCK_APPS", String.valueOf(obj.getType()));
            mPrefs.saveString("SAVE_SORT_CONDITION_LOCK_APPS", String.valueOf(obj.getCondition()));
        }
    }

    public void saveString(String key, String value) {
        mPrefs.saveString(key, value);
    }

    public void saveTimeOpenPackageInstaller() {
        // Uses the package name string as the preference key and the current milliseconds as the
        // value. justOpenPackageInstaller reads this key.
        mPrefs.saveLong("com.google.android.packageinstaller", System.currentTimeMillis());
    }

    public void saveTreeUri(String path) {
        mPrefs.saveString("TREE_URI", path);
    }

    public void setAlreadySettingAppsToLockDefault() {
        // Only sets the flag to true. No method in this class resets it, apart from
        // clearAllDataApp wiping everything.
        mPrefs.saveBoolean("ALREADY_ADD_SETTING_APP_TO_LOCK_DEFAULT", true);
    }

    public void setAppIdAppNeedLock(String id) {
        mPrefs.saveString("APP_ID_NEED_LOCK", id);
    }

    public void setAppLockEnable(boolean enabled) {
        // Writing false here hides the locked list from getAppsLocked without deleting it. Writing
        // true later brings the same apps back.
        mPrefs.saveBoolean("ENABLE_APP_LOCK", enabled);
    }

    public void setAppSetupStatus(boolean isFinished) {
        mPrefs.saveBoolean("IS_APP_SETUP_FINISHED", isFinished);
    }

    public void setForgegroundServiceStarted(boolean started) {
        mPrefs.saveBoolean("FORE_GROUND_SERVICE", started);
    }

    public void setHideAppAlreadyLocked(boolean hide) {
        mPrefs.saveBoolean("HIDE_APP_ALREADY_LOCKED", hide);
    }

    public void setIsAskGrantSdcardWrite(boolean isAsked) {
        mPrefs.saveBoolean("IS_ASK_SDCARD_WRITE_PERMISSON", isAsked);
    }

    public void setIsAskLockingNewApp(boolean isAsked) {
        mPrefs.saveBoolean("IS_ASK_LOCKING_NEW_APP_INSTALL", isAsked);
    }

    public void setIsHideAppInLauncherDevice(boolean isHide) {
        mPrefs.saveBoolean("KEY_APP_ICON_IS_HIDED", isHide);
    }

    public void setIsReShowAppLockInLauncherDevice(boolean isReShow) {
        mPrefs.saveBoolean("RE_SHOW_APPLOCK_IN_LAUNCHER_DEVICE", isReShow);
    }

    public void setIsSplashScreenShown(boolean isShown) {
        mPrefs.saveBoolean("IS_SPLASH_SCREEN_SHOWN", isShown);
    }

    public void setIsUiGuideHideMyAppIsShowing(boolean isShowing) {
        mPrefs.saveBoolean("IS_UI_HIDE_MY_APP_SHOWING", isShowing);
    }

    public void setNeverShowAgainLibRate(boolean neverShow) {
        mPrefs.saveBoolean("NEVER_SHOW_AGAIN_LIB_RATE", neverShow);
    }

    public void setScreenEnableBKgOpenedDialog(boolean opened) {
        mPrefs.saveBoolean("SETTING_START_BACKGROUND_AUTO_DIALOG", opened);
    }

    public void setScreenEnableBackgroundOpen(boolean opened) {
        mPrefs.saveBoolean("SETTING_START_BACKGROUND_AUTO", opened);
    }

    public void setTimeCountAskGetProversion(int count) {
        mPrefs.saveInt("TIME_COUNT_ASK_GET_PRO_VERSION", count);
    }
}

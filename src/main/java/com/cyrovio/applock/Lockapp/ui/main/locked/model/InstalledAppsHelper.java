/*
 * Builds the app list for locking, either from installed apps or from a database cache, marks the
 * locked apps, and hands the list to OnGetInstalledAppResult. getAppsInstalled runs
 * GetInstalledAppTask on the thread pool, and its result goes through
 * notifyOnGetInstallAppSuccess. That method sets priorities, sorts, flags locked apps, reports the
 * list and saves it as the cache. getCacheApps reads the cache, drops already-locked apps when the
 * hide setting is on, then flags and reports them. Both paths clear and refill the shared mAllApps
 * list. handleLockApp writes single lock changes to DataManager.
 */
package com.cyrovio.applock.Lockapp.ui.main.locked.model;

import android.content.Context;
import android.os.AsyncTask;

import com.cyrovio.applock.Lockapp.data.ApplicationModules;
import com.cyrovio.applock.Lockapp.data.DataManager;
import com.cyrovio.applock.Lockapp.data.GetInstalledAppTask;
import com.cyrovio.applock.Lockapp.data.PriorityAppsHelper;
import com.cyrovio.applock.Lockapp.data.db.DbListener;
import com.cyrovio.applock.Lockapp.data.db.sqlite.AppDbHelper;
import com.cyrovio.applock.Lockapp.data.model.AppEntity;
import com.cyrovio.applock.Lockapp.data.model.OnGetInstalledAppResult;
import com.cyrovio.applock.Lockapp.utils.Event;
import com.cyrovio.applock.Lockapp.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class InstalledAppsHelper {
    private static final String TAG = "InstalledAppsHelper";
    public ArrayList<AppEntity> mAllApps = new ArrayList<>();
    public OnGetInstalledAppResult mGetAppResult;
    private Context mContext;
    private GetInstalledAppTask mGetInstalledAppTask;
    private DataManager mDataManager = ApplicationModules.getInstant().getDataManager();

    public InstalledAppsHelper(Context context, OnGetInstalledAppResult getAppResult) {
        this.mContext = context;
        this.mGetAppResult = getAppResult;
    }

    private void checkAndDisablePreventUninstall(String packageName) {
        // Unlocking the system settings app while uninstall prevention is on posts an event to
        // switch that prevention off.
        if (packageName.equals("com.android.settings") && Utils.isPreventUninstallApp()) {
            EventBus.getDefault().post(Event.OFF_PREVENT_UNINSTALL_APP);
        }
    }

    public boolean isAddToAllAppList(String packageName) {
        // Returns false only when hiding locked apps is enabled and this package is locked. For
        // example, with the setting on and the package in the locked list, the result is false.
        return !mDataManager.isHideAppAlreadyLocked() || !isThisAppAlreadyLocked(packageName);
    }

    private boolean isThisAppAlreadyLocked(String packageName) {
        boolean isAlreadyLocked = false;
        for (String lockedApp : mDataManager.getAppsLocked()) {
            // Package names are compared ignoring case here.
            if (packageName.equalsIgnoreCase(lockedApp)) {
                isAlreadyLocked = true;
                break;
            }
        }
        return isAlreadyLocked;
    }

    public void notifyOnGetInstallAppSuccess(List<AppEntity> data) {
        mAllApps.clear();
        for (AppEntity appReceive : data) {
            // Apps that are not phone apps get priority -1, while phone apps keep their existing
            // priority; the loop below can override either.
            if (!PriorityAppsHelper.isPhoneApp(appReceive.getPackageName())) {
                appReceive.setPriority(-1);
            }
            // Priority comes from the app's position in the priority list, counted from the end.
            // With three entries, index 0 gets 3 and index 2 gets 1; the first match wins.
            for (int i = 0; i < mDataManager.getPriorityApps().size(); i ++) {
                String packageName = mDataManager.getPriorityApps().get(i);
                if (packageName.equals(appReceive.getPackageName())) {
                    appReceive.setPriority(mDataManager.getPriorityApps().size() - i);
                    break;
                }
            }
            mAllApps.add(appReceive);
        }
        // The order comes from AppEntity's natural ordering, so it depends on the priorities set
        // above.
        Collections.sort(mAllApps);
        updateLockedApp();
        mGetAppResult.onGetInstalledAppsSuccess(mAllApps, false);
        AppDbHelper.getInstance(mContext).saveCacheApps(mAllApps);
    }

    public void updateLockedApp() {
        // Lock flags are only ever set to true here, never cleared. Matching is exact, and for
        // each locked package only the first matching app is flagged.
        for (String packageName : mDataManager.getAppsLocked()) {
            for (AppEntity app : mAllApps) {
                if (packageName.equals(app.getPackageName())) {
                    app.setNeedLock(true);
                    break;
                }
            }
        }
    }

    public void checkForAddSettingsAppToLockDefault() {
        // This runs once: the settings app is locked by default, and the stored flag keeps it from
        // being re-added after the user unlocks it.
        if (!mDataManager.isAlreadySettingAppsToLockDefault()) {
            mDataManager.addLocked("com.android.settings");
            mDataManager.setAlreadySettingAppsToLockDefault();
        }
    }

    public void getAppsInstalled() {
        if (mGetAppResult != null) {
            // Any running task is cancelled before a new one starts, so at most one task is held
            // at a time.
            onCancelTask();
            mGetInstalledAppTask = new GetInstalledAppTask(mContext, new GetInstalledAppTask.ItfGetInstalledAppListener() {
                @Override
                public void onGetAllAppsSuccess(ArrayList<AppEntity> data) {
                    notifyOnGetInstallAppSuccess(data);
                }
            });
            mGetInstalledAppTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void getCacheApps() {
        if (mGetAppResult != null) {
            AppDbHelper.getInstance(mContext).getCacheApps(new DbListener<List<AppEntity>>() {
                @Override
                public void onSuccess(List<AppEntity> appEntities) {
                    // Each result replaces the contents of mAllApps, and the listener receives
                    // that same list instance; true marks the data as coming from the cache.
                    mAllApps.clear();
                    for (AppEntity app : appEntities) {
                        if (isAddToAllAppList(app.getPackageName())) {
                            mAllApps.add(app);
                        }
                    }
                    updateLockedApp();
                    mGetAppResult.onGetInstalledAppsSuccess(mAllApps, true);
                }

                @Override
                public void onFailure(String messageError) {

                }
            });
        }
    }

    public void handleLockApp(AppEntity app) {
        // The entity's needLock flag decides whether the package is added to the locked set or
        // removed from it.
        if (app.isNeedLock()) {
            mDataManager.addLocked(app.getPackageName());
        } else {
            mDataManager.removeLocked(app.getPackageName());
            checkAndDisablePreventUninstall(app.getPackageName());
        }
    }

    public void onCancelTask() {
        if (mGetInstalledAppTask != null) {
            // The task is cancelled with interruption and the reference cleared, so repeated calls
            // do nothing.
            mGetInstalledAppTask.cancel(true);
            mGetInstalledAppTask = null;
        }
    }
}

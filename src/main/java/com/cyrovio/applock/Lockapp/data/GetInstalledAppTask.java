/*
 * Loads the launchable apps on a background thread and hands the list to a listener in
 * onPostExecute. doInBackground asks PackageManager for activities that answer MAIN with the
 * LAUNCHER category and turns each into an AppEntity through Utils.getAppInfo. It skips this app
 * and the dialer found by PriorityAppsHelper, keeps one Settings entry, then appends the dialer
 * entry at the end. A failure on one entry is logged and that entry skipped. A failure of the
 * whole query returns whatever was gathered before it.
 */
package com.cyrovio.applock.Lockapp.data;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import com.cyrovio.applock.Lockapp.data.model.AppEntity;
import com.cyrovio.applock.Lockapp.utils.AppLogger;
import com.cyrovio.applock.Lockapp.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * backgroundTask that queries installed package, and present in a List
 */
public class GetInstalledAppTask extends AsyncTask<Void, Void, ArrayList<AppEntity>> {
    private static final String TAG = "GetInstalledAppTask";
    /**
     * callback interface
     */
    private ItfGetInstalledAppListener mListener;

    /**
     * Supplies the PackageManager and this app's own package name, and is held for as long as the
     * task lives.
     */
    private Context mContext;

    public GetInstalledAppTask(Context context, ItfGetInstalledAppListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    /**
     * Linear scan by package name, so the duplicate check in getLauncherApps is quadratic in the
     * number of entries.
     */
    private boolean existed(List<AppEntity> apps, String packageName) {
        // Compares package names exactly, case-sensitively, and stops at the first hit.
        for (AppEntity app : apps) {
            if (app.getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lists every installed package, not just launchable ones; doInBackground uses
     * getLauncherApps instead. An entry that throws is logged and skipped.
     */
    private ArrayList<AppEntity> getAppInstalled() {
        ArrayList<AppEntity> allApps = new ArrayList<>();
        try {
            final PackageManager packageManager = mContext.getPackageManager();
            List<PackageInfo> packages = packageManager.getInstalledPackages(0);
            // An empty or null result returns before the dialer entry is added, so this case gives
            // an empty list, not one holding only the dialer.
            if (packages == null || packages.isEmpty()) {
                return allApps;
            }
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                try {
                    // skip this app
                    if ("com.tohsoft.app.locker.applock.Lockapp".equals(packageInfo.packageName))
                        continue;
                    // skip PhoneApps, because it was added at last
                    if (PriorityAppsHelper.isPhoneApp(packageInfo.packageName)) continue;
                    // Each installed package goes through Utils.getAppInfo; one that throws is
                    // only logged, and the loop carries on.
                    AppEntity appEntity = Utils.getAppInfo(packageManager, packageInfo);
                    allApps.add(appEntity);
                } catch (Exception e) {
                    AppLogger.d(e.getMessage());
                    e.printStackTrace();
                }
            }
            // add PhoneApps at last
            allApps.add(PriorityAppsHelper.getAppPhoneInfo(packageManager));
        } catch (Exception e) {
            AppLogger.d("error: " + e.getMessage());
        }
        return allApps;
    }

    private ArrayList<AppEntity> getLauncherApps() {
        ArrayList<AppEntity> allApps = new ArrayList<>();
        try {
            final PackageManager packageManager = mContext.getPackageManager();
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            // Returns one ResolveInfo per launcher activity, so a package with several launcher
            // activities can appear several times. Only Settings is collapsed to one entry below.
            List<ResolveInfo> packages = packageManager.queryIntentActivities(mainIntent, PackageManager.GET_META_DATA);
            if (packages == null || packages.isEmpty()) {
                return allApps;
            }
            for (int i = 0; i < packages.size(); i++) {
                ResolveInfo resInfo = packages.get(i);
                try {
                    // skip this app
                    if (mContext.getPackageName().equals(resInfo.activityInfo.packageName))
                        continue;
                    // skip PhoneApps, because it was added at last
                    if (PriorityAppsHelper.isPhoneApp(resInfo.activityInfo.packageName)) continue;

                    // An exception from building one entry is caught below, and that activity is
                    // left out.
                    AppEntity appEntity = Utils.getAppInfo(packageManager, resInfo);
                    // settings can have several launcher entries; keep only one
                    if ("com.android.settings".equals(appEntity.getPackageName()) && existed(allApps, "com.android.settings")) continue;
                    allApps.add(appEntity);
                } catch (Exception e) {
                    AppLogger.d(e.getMessage());
                    e.printStackTrace();
                }
            }
            // add PhoneApps at last
            allApps.add(PriorityAppsHelper.getAppPhoneInfo(packageManager));
        } catch (Exception e) {
        }
        return allApps;
    }

    private boolean isSystemApp(PackageManager packageManager, String targetPackage) {
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(targetPackage, PackageManager.GET_SIGNATURES);
            // A package with no signatures, or one that cannot be found, counts as not a system
            // app.
            if (packageInfo == null || packageInfo.signatures == null) {
                return false;
            }
            PackageInfo androidSigPackageInfo = packageManager.getPackageInfo(
                    "android",
                    PackageManager.GET_SIGNATURES);
            // Compares only the first signing certificate of the target with the first one of the
            // "android" framework package. A match means both share that signer.
            return androidSigPackageInfo.signatures[0].equals(packageInfo.signatures[0]);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void sortAbcListApps(ArrayList<AppEntity> apps) {
        Collections.sort(apps, new Comparator<AppEntity>() {
            @Override
            public int compare(AppEntity lhs, AppEntity rhs) {
                // Uses plain String.compareTo, so ordering is case-sensitive and uppercase sorts
                // before lowercase. For example, "Zed" comes before "apple".
                return lhs.getName().compareTo(rhs.getName());
            }
        });
    }

    @Override
    public ArrayList<AppEntity> doInBackground(Void... args) {
        // Returns entries in the order PackageManager gave them, with the dialer entry last.
        return getLauncherApps();
    }

    @Override
    public void onPostExecute(ArrayList<AppEntity> appEntities) {
        super.onPostExecute(appEntities);
        // Runs on the main thread. With no listener, the result is dropped.
        if (mListener != null) mListener.onGetAllAppsSuccess(appEntities);
    }

    @Override
    public void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Receives the finished list once per task run, from onPostExecute.
     */
    public interface ItfGetInstalledAppListener {
        void onGetAllAppsSuccess(ArrayList<AppEntity> list);
    }

}

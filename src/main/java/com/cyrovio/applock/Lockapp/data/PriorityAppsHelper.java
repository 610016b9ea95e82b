/*
 * Finds the default handlers for dialing, gallery and SMS by resolving implicit intents through
 * PackageManager. The dial methods take the first activity returned for ACTION_DIAL.
 * getDefaultPackage instead skips entries from the "android" package and falls back to a fixed
 * marker string. Methods without a PackageManager parameter get one from
 * BaseApplication.getInstance(), so the application must already exist when they are called.
 */
package com.cyrovio.applock.Lockapp.data;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.cyrovio.applock.Lockapp.BaseApplication;
import com.cyrovio.applock.Lockapp.data.model.AppEntity;

import java.util.List;

public class PriorityAppsHelper {
    /**
     * Compared case-insensitively in getDefaultPackage, so resolver entries from the framework
     * package itself are never reported as a default.
     */
    private static final String EXCEPTION_PACKAGE = "android";

    public static AppEntity getAppPhoneInfo(PackageManager packageManager) {
        // When no dialer resolves, the fresh AppEntity is returned with its default fields.
        // GetInstalledAppTask appends it either way.
        AppEntity appEntity = new AppEntity();
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        List appsList = packageManager.queryIntentActivities(dialIntent, 0);
        if (!appsList.isEmpty()) {
            // Takes the first dial match, the same choice isPhoneApp makes. So the entry built
            // here is the package the app scan skipped.
            ResolveInfo info = (ResolveInfo) appsList.get(0);
            appEntity.setName(info.activityInfo.loadLabel(packageManager).toString());
            appEntity.setIcon(info.loadIcon(packageManager));
            appEntity.setPackageName(info.activityInfo.packageName);
            appEntity.setAppType(AppEntity.SENSITIVE_APP);
            appEntity.setPriority(4);
        }
        return appEntity;
    }

    public static String getDefaultGalleryPackage() {
        Intent intent = getGalleryIntent();
        return getDefaultPackage(intent);
    }

    private static String getDefaultPackage(Intent intent) {
        PackageManager packageManager = BaseApplication.getInstance().getPackageManager();
        // Each call runs a fresh query, and the result follows the resolver's order.
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
        for (ResolveInfo info : resolveInfos) {
            if (!info.activityInfo.packageName.equalsIgnoreCase(EXCEPTION_PACKAGE))
                return info.activityInfo.packageName;
        }
        // Marker returned when only "android" entries, or none at all, resolve. It will not equal
        // a real package name when callers compare.
        return "no_package_found";
    }

    public static String getDefaultPhonePackage() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        return getDefaultPackage(intent);
    }

    public static String getDefaultSMSPackage() {
        Intent intent = getSMSIntent();
        return getDefaultPackage(intent);
    }

    private static Intent getGalleryIntent() {
        Intent galleryIntent = new Intent(Intent.ACTION_VIEW);
        // Asks for activities that view a directory of images, which is how a gallery handler is
        // found.
        galleryIntent.setType("vnd.android.cursor.dir/image");
        return galleryIntent;
    }

    private static Intent getSMSIntent() {
        Intent smsIntent = new Intent(Intent.ACTION_MAIN);
        // Asks for MAIN activities with this MIME type, which is how an SMS handler is found.
        smsIntent.setType("vnd.android-dir/mms-sms");
        return smsIntent;
    }

    public static boolean isPhoneApp(String packageName) {
        PackageManager packageManager = BaseApplication.getInstance().getPackageManager();
        // Looks up the PackageManager on every call. GetInstalledAppTask calls this once per
        // scanned entry, so each call repeats the dial query.
        return isPhoneApp(packageName, packageManager);
    }

    public static boolean isPhoneApp(String packageName, PackageManager packageManager) {
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        List appsList = packageManager.queryIntentActivities(dialIntent, 0);
        if (!appsList.isEmpty()) {
            ResolveInfo info = (ResolveInfo) appsList.get(0);
            // Exact, case-sensitive match against only the first dial handler. Any other installed
            // dialer returns false.
            if (packageName.equals(info.activityInfo.packageName))
                return true;
        }
        return false;
    }
}

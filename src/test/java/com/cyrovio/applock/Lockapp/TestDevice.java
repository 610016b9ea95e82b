package com.cyrovio.applock.Lockapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Apps that a phone has and Robolectric's package manager lacks: a dialer and apps on the launcher. */
public final class TestDevice {

    /**
     * Static helpers only; no instances.
     */
    private TestDevice() {
    }

    /** Installs a dialer and one launcher app per package name, labelled with its last name part. */
    public static void installApps(String... packageNames) {
        // The dialer gets ACTION_DIAL with no category, so it answers dial intents but is not
        // listed as a launcher app.
        install("com.android.dialer", "Phone", Intent.ACTION_DIAL, null);
        for (String packageName : packageNames) {
            // Example: "com.example.bank" gives "Bank". A name ending in "." leaves the label
            // empty, and charAt(0) then throws.
            String label = packageName.substring(packageName.lastIndexOf('.') + 1);
            install(packageName, Character.toUpperCase(label.charAt(0)) + label.substring(1),
                    Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        }
    }

    /** The launcher's intent for this app, aimed at the activity that the manifest's launcher entry names. */
    public static Intent launcherIntent() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0).activityInfo;
        // Uses targetActivity, the class behind an activity-alias launcher entry.
        return launch.setClassName(info.packageName, info.targetActivity);
    }

    private static void install(String packageName, String label, String action, String category) {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Each app has one activity, <package>.MainActivity. Installing the same package again
        // reuses it.
        ComponentName component = new ComponentName(packageName, packageName + ".MainActivity");
        packageManager.addActivityIfNotPresent(component);
        // The stored package info is edited in place, so later queries see the label.
        PackageInfo packageInfo = packageManager.getInternalMutablePackageInfo(packageName);
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        // Activities get the same label, because a resolved activity can show its own label rather
        // than the app's.
        for (ActivityInfo activity : packageInfo.activities) {
            activity.nonLocalizedLabel = label;
        }
        IntentFilter filter = new IntentFilter(action);
        if (category != null) {
            filter.addCategory(category);
        }
        packageManager.addIntentFilterForActivity(component, filter);
    }
}

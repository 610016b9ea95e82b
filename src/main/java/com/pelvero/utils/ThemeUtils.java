package com.pelvero.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import java.util.List;

/**
 * Small helpers shared by the theme module's views.
 */
public class ThemeUtils {
    /**
     * Shared instance that fades a tapped view from full to half opacity.
     */
    public static final Animation ANIM_BTN_CLICKED = new AlphaAnimation(1f, .5f);

    /**
     * False for an empty or null package name as well as for a package that is not installed.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // An unknown package throws NameNotFoundException. Other runtime errors from the lookup,
        // such as one caused by a null name, also yield false.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }

    /**
     * False when the service is missing, when no network is active, or while the active network is
     * still connecting.
     */
    public static boolean isConnectInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Null and empty are treated alike, so callers need no separate null check.
     */
    public static <T> boolean isNotNullOrEmpty(List<T> list) {
        return list != null && !list.isEmpty();
    }

    /**
     * A null view is skipped.
     */
    public static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    /**
     * Null views are skipped.
     */
    public static void setVisibility(int visibility, View... views) {
        // A null varargs array, as in setVisibility(v, (View[]) null), is skipped as well.
        if (views != null) {
            for (View view : views) {
                if (view != null) {
                    view.setVisibility(visibility);
                }
            }
        }
    }

    /**
     * Does nothing when there is no vibrator service. milliseconds is passed on unchecked.
     */
    public static void vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }
}

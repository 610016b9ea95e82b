package com.cyrovio.applock.Lockapp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyrovio.applock.Lockapp.BaseApplication;

/**
 * State of the device's network connection.
 */
public class NetworkUtil {

    /**
     * True when the active network is connected.
     */
    public static boolean isConnectInternet(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        // Null when there is no active network, as in airplane mode.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * True when the active network can be used, read through the application.
     */
    public static boolean isNetworkAvailable() {
        // Uses the application context, so no Activity is needed; isAvailable can be true while
        // the network is still connecting.
        NetworkInfo networkInfo = getActiveNetworkInfo(BaseApplication.getInstance());
        return networkInfo != null && networkInfo.isAvailable();
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no network.
        return connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
    }
}

package com.cyrovio.applock.Lockapp.utils;

import com.google.android.gms.ads.AdRequest;

/**
 * Values shared by the ad code.
 */
public class Constants {
    /**
     * The request every ad of the app is loaded with.
     */
    public static final AdRequest ADS_REQUEST = new AdRequest.Builder().build();
}

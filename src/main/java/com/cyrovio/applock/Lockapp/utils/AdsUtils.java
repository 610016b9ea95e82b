package com.cyrovio.applock.Lockapp.utils;

import com.cyrovio.applock.Lockapp.data.ApplicationModules;
import com.cyrovio.applock.Lockapp.data.prefs.PreferenceKeys;

/**
 * Whether the app shows ads. Ads go away only with the pro version, which this build cannot sell:
 * the check always answers "not bought".
 */
public class AdsUtils {

    /**
     * True once the pro version (no ads) has been bought; never in this build.
     */
    public static boolean isRemoveAds() {
        return false;
    }

    public static boolean isNeedShowAd() {
        // Always true here, because isRemoveAds is constant false.
        return !isRemoveAds();
    }

    /**
     * Stored while an ad the user tapped is opening, so the app knows the user left for the ad.
     */
    public static void setIsOpeningAds(boolean isOpening) {
        // Callers clear the flag by passing false.
        ApplicationModules.getInstant().getDataManager().saveBoolean(PreferenceKeys.IS_OPENING_ADS, isOpening);
    }
}

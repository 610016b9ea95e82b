package com.cyrovio.applock.Lockapp.utils;

import com.cyrovio.applock.Lockapp.R;

/**
 * Differences between the product flavors. This build is the "applock and vault" flavor
 * (ui/flavor/applock_and_vault): app lock and vault together, with the fingerprint step in the
 * setup.
 */
public class FlavorHelper {

    /**
     * The gallery-vault flavor has only the vault, without app lock.
     */
    public static boolean isGalleryVaultFlavor() {
        // Fixed for this flavor; isNeedStartForeground follows from it.
        return false;
    }

    /**
     * The AppLock 2 flavor skips the fingerprint setup step.
     */
    public static boolean isAppLock2Flavor() {
        // Fixed at false here, so setup keeps the fingerprint step.
        return false;
    }

    /**
     * The lock service runs in the foreground whenever app lock exists in the flavor.
     */
    public static boolean isNeedStartForeground() {
        // True in this build, since isGalleryVaultFlavor is false.
        return !isGalleryVaultFlavor();
    }

    /**
     * Background of the first setup screen: that of the default theme.
     */
    public static int getFirstSetupImageBackground() {
        return R.drawable.passcode_pattern_default_bg;
    }

    /**
     * Index of the theme stored by the first setup: the first built-in theme.
     */
    public static int indexThemeDefault() {
        return 0;
    }
}

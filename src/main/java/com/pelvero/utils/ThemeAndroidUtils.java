package com.pelvero.utils;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

/**
 * Device checks used by the lock views.
 */
public class ThemeAndroidUtils {
    /**
     * Unrecognised fingerprints allowed on the unlock screen before it goes back to the pattern,
     * passcode or DIY view.
     */
    public static final int MAX_RETRY_AUTH_FINGER = 5;

    /**
     * The checks run in order: API level, then sensor, then enrolment. The first one that fails
     * decides the result.
     */
    public static FingerPrintStatus myFingerPrintStatus(Context context) {
        // FingerprintManager exists only from API 23 (M), so older devices stop here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return FingerPrintStatus.NOT_SUPPORT;
        }
        FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
            return FingerPrintStatus.NOT_SUPPORT;
        }
        if (!fingerprintManager.hasEnrolledFingerprints()) {
            return FingerPrintStatus.NOT_REGISTERED;
        }
        return FingerPrintStatus.READY_FOR_USE;
    }
}

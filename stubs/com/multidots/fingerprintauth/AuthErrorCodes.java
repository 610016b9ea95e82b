// Stand-in for the com.multidots fingerprint-auth library (not served by any registry): written
// from this app's calls (UnlockAppView and FingerPrintViewWithIndicator switch on these codes).
package com.multidots.fingerprintauth;

/**
 * The error codes {@link FingerPrintAuthCallback#onAuthFailed} reports.
 */
public final class AuthErrorCodes {
    /** A finger was read but does not match an enrolled one. */
    public static final int CANNOT_RECOGNIZE_ERROR = 456;
    /** The scan has ended (cancelled, locked out, timed out, ...) and must be started again. */
    public static final int NON_RECOVERABLE_ERROR = 566;
    /** A passing problem (finger moved, sensor dirty, ...); the scan keeps running. */
    public static final int RECOVERABLE_ERROR = 843;

    private AuthErrorCodes() {
    }
}

// Stand-in for the com.multidots fingerprint-auth library (not served by any registry): written
// from this app's calls.
package com.multidots.fingerprintauth;

import android.hardware.fingerprint.FingerprintManager;

/**
 * Outcome of a scan started by {@link FingerPrintAuthHelper#startAuth()}.
 */
public interface FingerPrintAuthCallback {

    void onNoFingerPrintHardwareFound();

    void onNoFingerPrintRegistered();

    void onBelowMarshmallow();

    void onAuthSuccess(FingerprintManager.CryptoObject cryptoObject);

    /**
     * @param errorCode one of {@link AuthErrorCodes}
     */
    void onAuthFailed(int errorCode, String errorMessage);
}

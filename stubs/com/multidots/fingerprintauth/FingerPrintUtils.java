// Stand-in for the com.multidots fingerprint-auth library (not served by any registry): written
// from this app's calls.
package com.multidots.fingerprintauth;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class FingerPrintUtils {

    /**
     * Opens the system security settings, where fingerprints are enrolled.
     */
    public static void openSecuritySettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
    }
}

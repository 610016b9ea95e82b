/*
 * On any broadcast it receives, starts AppCheckServices as a foreground service, except in the
 * gallery vault flavor. The intent has no action, so the service decides whether to stay running.
 */
package com.cyrovio.applock.Lockapp.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.cyrovio.applock.Lockapp.utils.FlavorHelper;

public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!FlavorHelper.isGalleryVaultFlavor()) {
            Intent serviceIntent = new Intent(context, AppCheckServices.class);
            ContextCompat.startForegroundService(context, serviceIntent);
        }
    }
}

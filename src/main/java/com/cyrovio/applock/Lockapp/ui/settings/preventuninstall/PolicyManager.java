package com.cyrovio.applock.Lockapp.ui.settings.preventuninstall;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

/**
 * Device admin for "prevent uninstall": while AppLock is an active device admin the system refuses
 * to uninstall it. Admin is granted through the system screen (DevicePolicyManager
 * .ACTION_ADD_DEVICE_ADMIN with getAdminComponent) and released here.
 */
public class PolicyManager {
    private static PolicyManager sInstance;

    /**
     * Creation is not synchronized. The class holds no fields, so a second instance would behave
     * the same.
     */
    public static PolicyManager getInstance() {
        if (sInstance == null) {
            sInstance = new PolicyManager();
        }
        return sInstance;
    }

    public ComponentName getAdminComponent(Context context) {
        // Built from the application context, so the same component comes back whatever context is
        // passed in.
        return new ComponentName(context.getApplicationContext(), MyDeviceAdminReceiver.class);
    }

    public boolean isAdminActive(Context context) {
        return getDevicePolicyManager(context).isAdminActive(getAdminComponent(context));
    }

    public void disableAdmin(Context context) {
        // removeActiveAdmin runs only while the admin is active, so repeated calls do nothing.
        if (isAdminActive(context)) {
            getDevicePolicyManager(context).removeActiveAdmin(getAdminComponent(context));
        }
    }

    private DevicePolicyManager getDevicePolicyManager(Context context) {
        return (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    }
}

package com.cyrovio.applock.Lockapp.ui.settings.preventuninstall;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device-admin component of AppLock (policy file res/xml/device_admin_policy.xml). It needs no
 * callbacks: the drawer reads the admin state from PolicyManager each time it is shown.
 */
public class MyDeviceAdminReceiver extends DeviceAdminReceiver {
}

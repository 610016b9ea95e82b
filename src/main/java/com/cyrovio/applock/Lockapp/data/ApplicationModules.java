/*
 * Lazily created singleton that holds the shared DataManager, PreferencesHelper and
 * CheckPermissions. BaseApplication fills all three through the setters in its initModules step,
 * and each getter returns null until its setter has run. Any part of the app reaches these objects
 * through getInstant instead of creating its own.
 */
package com.cyrovio.applock.Lockapp.data;

import com.cyrovio.applock.Lockapp.data.prefs.PreferencesHelper;
import com.cyrovio.applock.Lockapp.utils.CheckPermissions;

public class ApplicationModules {
    private static ApplicationModules applicationModules;
    private CheckPermissions checkPermissions;
    private DataManager dataManager;
    private PreferencesHelper preferencesHelper;

    /**
     * Creates the instance on the first call and returns the same one on every later call.
     */
    public static ApplicationModules getInstant() {
        if (applicationModules == null) {
            applicationModules = new ApplicationModules();
        }
        return applicationModules;
    }


    public CheckPermissions getCheckPermissions() {
        return checkPermissions;
    }


    public DataManager getDataManager() {
        return dataManager;
    }

    public PreferencesHelper getPreferencesHelper() {
        return preferencesHelper;
    }

    public void setCheckPermissions(CheckPermissions checkPermissions) {
        this.checkPermissions = checkPermissions;
    }

    public void setDataManager(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public void setPreferencesHelper(PreferencesHelper preferencesHelper) {
        this.preferencesHelper = preferencesHelper;
    }
}

package com.cyrovio.applock.Lockapp.ui.settings.model;

import android.content.Context;

import com.cyrovio.applock.Lockapp.data.ApplicationModules;
import com.cyrovio.applock.Lockapp.data.DataManager;
import com.pelvero.ThemeModules;

/**
 * Stores the settings changed from the drawer: the security email lives with the password in
 * ThemeModules, the app lock switch in the DataManager.
 */
public class SettingsHelper {
    private Context mContext;
    /**
     * The DataManager is fetched once, when the helper is built, so ApplicationModules must be
     * ready by then.
     */
    private DataManager mDataManager = ApplicationModules.getInstant().getDataManager();

    public SettingsHelper(Context context) {
        this.mContext = context;
    }

    /**
     * Saved where the forgot-password screen and the drawer read it from.
     */
    public void saveNewSecurityEmail(String email) {
        ThemeModules.getInstance().saveRestoreEmail(mContext, email);
    }

    public void setEnableAppLock(boolean isEnable) {
        mDataManager.setAppLockEnable(isEnable);
    }
}

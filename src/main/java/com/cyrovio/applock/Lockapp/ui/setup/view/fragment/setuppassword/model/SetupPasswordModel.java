/*
 * Writes the chosen lock settings through the ThemeModules singleton, using the context given at
 * construction. Each primary setter has a 2nd variant that writes the secondary lock's values
 * instead.
 */
package com.cyrovio.applock.Lockapp.ui.setup.view.fragment.setuppassword.model;

import android.content.Context;

import com.pelvero.ThemeModules;

public class SetupPasswordModel {
    private Context mContext;

    public SetupPasswordModel(Context context) {
        this.mContext = context;
    }

    public ThemeModules getThemeModules() {
        return ThemeModules.getInstance();
    }

    /**
     * Stores the password only; theme index and lock type are written separately by saveThemeData.
     */
    public void savePassword(String newPass) {
        getThemeModules().setLockedPassword(mContext, newPass);
    }

    public void savePassword2nd(String newPass) {
        getThemeModules().save2ndPassword(mContext, newPass);
    }

    public void savePhoto(String path) {
        getThemeModules().saveDiyPhoto(mContext, path);
    }

    public void savePhoto2nd(String path) {
        getThemeModules().saveDiyPhoto2nd(mContext, path);
    }

    /**
     * Writes the theme index and lock type in two separate calls; the presenter passes 0 for a
     * pattern and 1 for a passcode as typeLock.
     */
    public void saveThemeData(int themeIndex, int typeLock) {
        getThemeModules().setCurrentThemeIndex(mContext, themeIndex);
        getThemeModules().setCurrentTypeTheme(mContext, typeLock);
    }

    public void saveThemeData2nd(int themeIndex, int typeLock) {
        getThemeModules().setCurrentThemeIndex2nd(mContext, themeIndex);
        getThemeModules().setCurrentTypeTheme2nd(mContext, typeLock);
    }
}

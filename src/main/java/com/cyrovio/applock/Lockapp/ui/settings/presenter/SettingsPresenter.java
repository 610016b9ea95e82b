package com.cyrovio.applock.Lockapp.ui.settings.presenter;

import com.cyrovio.applock.Lockapp.ui.base.BasePresenter;
import com.cyrovio.applock.Lockapp.ui.settings.model.SettingsHelper;
import com.cyrovio.applock.Lockapp.ui.settings.view.SettingsMvpView;

/**
 * Presenter for the settings drawer: actions that open a screen go back to the view, changes to
 * store go to the SettingsHelper.
 */
public class SettingsPresenter extends BasePresenter<SettingsMvpView> {
    /**
     * Null until setSettingsHelper is called. setEnableAppLock and saveNewSecurityEmail throw
     * NullPointerException before that.
     */
    private SettingsHelper mSettingsHelper;

    public void setSettingsHelper(SettingsHelper settingsHelper) {
        mSettingsHelper = settingsHelper;
    }

    /**
     * Navigation actions only forward to the view and store nothing.
     */
    public void changeSecurityMail() {
        getMvpView().changeSecurityMail();
    }

    public void changePassword() {
        getMvpView().changePassword();
    }

    public void shareApp() {
        getMvpView().shareApp();
    }

    public void moreApps() {
        getMvpView().moreApp();
    }

    /**
     * Only stores the switch; the view has already asked the user and updates itself.
     */
    public void setEnableAppLock(boolean isEnable) {
        mSettingsHelper.setEnableAppLock(isEnable);
    }

    public void saveNewSecurityEmail(String email) {
        mSettingsHelper.saveNewSecurityEmail(email);
    }
}

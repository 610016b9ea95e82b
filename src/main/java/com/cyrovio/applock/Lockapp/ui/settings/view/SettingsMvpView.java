package com.cyrovio.applock.Lockapp.ui.settings.view;

import com.cyrovio.applock.Lockapp.ui.base.BaseMvpView;

/**
 * View contract for the settings, driven by SettingsPresenter; the navigation drawer implements
 * it.
 */
public interface SettingsMvpView extends BaseMvpView {

    /**
     * SettingsPresenter never calls this. Its setEnableAppLock only stores the switch.
     */
    void enableAppLock(boolean isEnable);

    void shareApp();

    void rateApp();

    void moreApp();

    void gift();

    void changePassword();

    void changeSecurityMail();
}

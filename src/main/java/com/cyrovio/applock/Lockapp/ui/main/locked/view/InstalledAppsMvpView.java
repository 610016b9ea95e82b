/*
 * Callbacks that the installed-apps presenter uses to drive its screen: showing the app list, a
 * lock or unlock result, the access-settings prompt, the hide-icon warning, and banner ads.
 */
package com.cyrovio.applock.Lockapp.ui.main.locked.view;

import com.cyrovio.applock.Lockapp.data.model.AppEntity;
import com.cyrovio.applock.Lockapp.ui.base.BaseMvpView;
import com.cyrovio.applock.Lockapp.ui.base.MvpView;

import java.util.List;

public interface InstalledAppsMvpView extends MvpView , BaseMvpView {

    void  showWarningDisableHideMySelf(AppEntity app);

    void  showSettingEnableAccess();

    void showStatusLockApp(AppEntity app);

    void  displayAllApps(List<AppEntity> allApps, boolean stopPublishEvent);

    void loadBannerAds();


}

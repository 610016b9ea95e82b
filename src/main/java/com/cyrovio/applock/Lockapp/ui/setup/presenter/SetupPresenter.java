/*
 * Prepares the setup screen for a returning user by hiding first-run icons and applying the
 * background of the currently selected theme.
 */
package com.cyrovio.applock.Lockapp.ui.setup.presenter;

import com.cyrovio.applock.Lockapp.ui.base.BasePresenter;
import com.cyrovio.applock.Lockapp.ui.setup.view.SetupMvpView;
import com.cyrovio.applock.Lockapp.utils.AppUtils;
import com.pelvero.data.theme.ThemeHelper;

public class SetupPresenter extends BasePresenter<SetupMvpView> {
    public void initData() {
        // On first run nothing changes; the view must already be attached, since each step calls
        // getMvpView().
        if (AppUtils.isAppSetupFinished()) {
            getMvpView().hideFirstSetupIcons();
            getMvpView().setBackgroundImage(ThemeHelper.getInstance(getMvpView().getContext()).getSelectedTheme(getMvpView().getContext()).getImgBgId());
        }
    }
}

/*
 * Setup-screen view contract: hide the first-run icons and set a background drawable by its
 * resource id.
 */
package com.cyrovio.applock.Lockapp.ui.setup.view;

import com.cyrovio.applock.Lockapp.ui.base.BaseMvpView;

public interface SetupMvpView extends BaseMvpView {
    void hideFirstSetupIcons();

    void setBackgroundImage(int drawableId);
}

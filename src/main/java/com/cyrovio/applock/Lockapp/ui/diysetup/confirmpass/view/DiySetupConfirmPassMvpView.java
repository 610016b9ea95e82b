/*
 * View callbacks for confirming a passcode: a match with the passcode, a mismatch, switching to
 * the confirming state, and a relayout.
 */
package com.cyrovio.applock.Lockapp.ui.diysetup.confirmpass.view;

import com.cyrovio.applock.Lockapp.ui.base.BaseMvpView;

public interface DiySetupConfirmPassMvpView extends BaseMvpView {
    void onPasscodeConfirmed(String passcode);

    void onPasscodeNotMatched();

    void switchToConfirmingState();

    void refreshLayout();
}

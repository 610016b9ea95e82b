package com.cyrovio.applock.Lockapp.ui.setup.view.fragment.setuppassword.view;

import com.cyrovio.applock.Lockapp.ui.base.BaseMvpView;

/**
 * Host view that picks between passcode and pattern setup and moves the flow on once a password is
 * set.
 */
public interface SetupPasswordMvpView extends BaseMvpView {

  int getPasswordType();

  /**
   * finish activity
   */
  void finishActivity();

  /**
   * go to home screen
   */
  void goToHomeScreen();

  /**
   * go to next step
   */
  void goToNextStep();

  void hideFirstSetupIcons(boolean isShow);

  /**
   * show pass code view
   */
  void showPasscodeUnlock();

  /**
   * show pattern view
   */
  void showPatternUnlock();
}

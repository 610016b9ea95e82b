/*
 * Callbacks through which SetupPasscodePresenter drives the passcode setup screen: theme, prompt
 * text, the switch to confirmation, mismatch, reset and final confirmation.
 */
package com.cyrovio.applock.Lockapp.ui.setup.view.fragment.setuppassword.view.fragment.passcode;

import com.cyrovio.applock.Lockapp.ui.base.BaseMvpView;
import com.pelvero.data.entity.PasscodeTheme;

public interface SetupPasscodeMvpView extends BaseMvpView {

  void onPasscodeConfirmed(String passcode);

  void onPasscodeNotMatched();

  void refreshLayout();

  void setPassTheme(PasscodeTheme passcodeTheme);

  void switchToConfirmingState(String password);

  void updateStateText(int state);
}

/*
 * Runs the two-step passcode setup: the first detected passcode is saved and the view is switched
 * to confirmation, and the second is compared with it by exact string equality. A match is passed
 * to the view as confirmed. A mismatch keeps the saved passcode and the confirming state, so the
 * user can retry. refresh returns to the first step, and initData applies the selected theme only
 * after app setup has finished.
 */
package com.cyrovio.applock.Lockapp.ui.setup.view.fragment.setuppassword.view.fragment.passcode;

import com.cyrovio.applock.Lockapp.ui.base.BasePresenter;
import com.cyrovio.applock.Lockapp.utils.AppUtils;
import com.pelvero.data.entity.BaseTheme;
import com.pelvero.data.entity.PasscodeTheme;
import com.pelvero.data.theme.ThemeHelper;

public class SetupPasscodePresenter<T extends BaseTheme> extends BasePresenter<SetupPasscodeMvpView> {

  private String mSavedPassword;
  private int mState = STATE_INITIAL;

  private static final int STATE_INITIAL = 1;
  private static final int STATE_CONFIRMING = 2;

  private boolean isPasscodeMatched(String passcode) {
    return mSavedPassword.equals(passcode);
  }

  public int getCurrentState() {
    return mState;
  }

  public void initData() {
    if (AppUtils.isAppSetupFinished()) {
      ThemeHelper themeHelper = ThemeHelper.getInstance(getMvpView().getContext());
      BaseTheme baseTheme = themeHelper.getSelectedTheme(getMvpView().getContext());
      // style 1 is the passcode lock style
      if (baseTheme.getStyle() == 1) {
        getMvpView().setPassTheme((PasscodeTheme) baseTheme);
      }
    }
  }

  public void onClickCancel() {
    getMvpView().updateStateText(mState);
  }

  public void onPasscodeDetected(String passcode) {
    if (mState == STATE_INITIAL) {
      mSavedPassword = passcode;
      getMvpView().switchToConfirmingState(passcode);
      mState = STATE_CONFIRMING;
    } else if (mState == STATE_CONFIRMING) {
      if (isPasscodeMatched(passcode)) {
        getMvpView().onPasscodeConfirmed(passcode);
      } else {
        getMvpView().onPasscodeNotMatched();
      }
    }
  }

  /**
   * Sends 0, not mState, so the view picks its prompt for that value.
   */
  public void onPasscodeStart() {
    getMvpView().updateStateText(0);
  }

  public void refresh() {
    mState = STATE_INITIAL;
    getMvpView().refreshLayout();
  }
}

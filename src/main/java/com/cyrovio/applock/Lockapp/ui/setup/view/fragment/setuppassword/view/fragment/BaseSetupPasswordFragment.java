/*
 * Abstract base for the passcode and pattern setup screens, through which a host can read the
 * setup state, toggle the default icon and receive the confirmed password.
 */
package com.cyrovio.applock.Lockapp.ui.setup.view.fragment.setuppassword.view.fragment;

import com.cyrovio.applock.Lockapp.ui.base.BaseFragment;
import com.pelvero.custom.CheckAuthUnlockListener;

public abstract class BaseSetupPasswordFragment extends BaseFragment {

  public abstract int getCurrentState();

  public abstract void setDefaultIconVisibility(boolean isShow);

  public abstract void setPasswordCheckListener(CheckAuthUnlockListener checkAuthUnlockListener);
}

/*
 * Callbacks the forgot-password presenter uses to ask for an email address or to open the matching
 * reset screen.
 */
package com.cyrovio.applock.Lockapp.ui.forgot_password.view;

import com.cyrovio.applock.Lockapp.ui.base.BaseMvpView;

public interface ForgotPassMvpView extends BaseMvpView {

    void inputYourMail();

    void processToResetPass();

    void processToReset2ndPassword();

    void gotoDiySetupActivity();
}

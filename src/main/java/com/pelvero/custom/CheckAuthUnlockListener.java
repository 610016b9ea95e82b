/*
 * Callbacks for unlock outcomes: success, a wrong or confirmed password, a forgotten password, and
 * going back.
 */
package com.pelvero.custom;

public interface CheckAuthUnlockListener {
    void forgotPassword();

    void onAuthenSuccess();

    void onPasswordNotCorrect(String password);

    void onPasswordConfirmed(String password);

    void onBackToPrevious();
}

/*
 * Stateless singleton that passes dialog key events to NewAppInstalledReceiver.onAskDialogKey and
 * returns its result, which tells the dialog whether the key was consumed.
 */
package com.cyrovio.applock.Lockapp.service;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class NewAppInstalledKeyListener implements DialogInterface.OnKeyListener {

    public static final NewAppInstalledKeyListener INSTANCE = new NewAppInstalledKeyListener();

    private NewAppInstalledKeyListener() {
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        return NewAppInstalledReceiver.onAskDialogKey(dialogInterface, keyCode, keyEvent);
    }
}

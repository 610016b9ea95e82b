/*
 * Stateless singleton that forwards every dialog button click, with its button index, to
 * NewAppInstalledReceiver.onAskDialogButtonClick. The private constructor leaves INSTANCE as the
 * only instance.
 */
package com.cyrovio.applock.Lockapp.service;

import android.content.DialogInterface;

public final class NewAppInstalledClickListener implements DialogInterface.OnClickListener {

    public static final NewAppInstalledClickListener INSTANCE = new NewAppInstalledClickListener();

    private NewAppInstalledClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        NewAppInstalledReceiver.onAskDialogButtonClick(dialogInterface, which);
    }
}

package com.cyrovio.applock.Lockapp.ui.media.video.vault.detail;

import android.content.DialogInterface;

/**
 * Stateless singleton identical in behaviour to DialogCancelClickListener; used for the "no"
 * button of the discard prompt.
 */
public final class DialogCancelAltClickListener implements DialogInterface.OnClickListener {
    public static final DialogCancelAltClickListener INSTANCE = new DialogCancelAltClickListener();

    private DialogCancelAltClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        dialog.cancel();
    }
}

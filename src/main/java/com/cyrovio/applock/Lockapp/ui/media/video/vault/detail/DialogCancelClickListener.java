/*
 * Shared stateless button listener that only cancels the clicked dialog; the private constructor
 * leaves INSTANCE as its only object.
 */
package com.cyrovio.applock.Lockapp.ui.media.video.vault.detail;

import android.content.DialogInterface;

public final class DialogCancelClickListener implements DialogInterface.OnClickListener {
    public static final DialogCancelClickListener INSTANCE = new DialogCancelClickListener();

    private DialogCancelClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        dialog.cancel();
    }
}

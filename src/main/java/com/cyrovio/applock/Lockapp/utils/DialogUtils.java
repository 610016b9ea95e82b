package com.cyrovio.applock.Lockapp.utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.cyrovio.applock.Lockapp.R;

/**
 * The app's confirmation dialogs.
 */
public class DialogUtils {

    /**
     * A builder the caller fills in and shows.
     */
    public static AlertDialog.Builder getConfirmDialog(Context context) {
        // A bare builder, with no title, message or buttons set.
        return new AlertDialog.Builder(context);
    }

    /**
     * OK and Cancel, where Cancel only closes the dialog.
     */
    public static void showConfirmDialog(Context context, int messageResId, DialogInterface.OnClickListener okListener) {
        showConfirmDialog(context, messageResId, okListener, null);
    }

    /**
     * Shows the message with OK and Cancel; a null listener only closes the dialog. The dialog
     * closes only through one of the two buttons.
     */
    public static void showConfirmDialog(Context context, int messageResId, DialogInterface.OnClickListener okListener,
                                         DialogInterface.OnClickListener cancelListener) {
        // With setCancelable(false), back and outside touches don't close it.
        getConfirmDialog(context)
                .setTitle(R.string.title_notice)
                .setMessage(messageResId)
                .setPositiveButton(R.string.action_ok, okListener)
                .setNegativeButton(R.string.action_cancel, cancelListener)
                .setCancelable(false)
                .show();
    }
}

package com.cyrovio.applock.Lockapp.ui.base.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the settings dialogs. A dialog that asks for confirmation reports it through its
 * DialogListener.
 */
public class BaseDialogFragment extends DialogFragment {
    /**
     * Null until setDialogListener is called.
     */
    protected DialogListener mDialogListener;

    public void setDialogListener(DialogListener dialogListener) {
        mDialogListener = dialogListener;
    }

    public interface DialogListener {
        void onClickConfirm();
    }
}

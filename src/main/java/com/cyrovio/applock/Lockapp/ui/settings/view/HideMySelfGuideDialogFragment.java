/*
 * Shows a guide dialog with cancel and confirm buttons and reports only a confirm to the listener.
 */
package com.cyrovio.applock.Lockapp.ui.settings.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.base.dialog.BaseDialogFragment;

/**
 * Explains how to reach AppLock once its launcher icon is hidden, before hiding it. Confirming
 * calls the DialogListener, which hides the icon.
 */
public class HideMySelfGuideDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requested here because a window's features must be set before the dialog gets its
        // content, which happens after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_hide_my_self_guide, container, false);
        view.findViewById(R.id.btn_hide_my_self_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_hide_my_self_confirm).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // mDialogListener comes from BaseDialogFragment and may be unset; then confirm only closes
        // the dialog.
        if (view.getId() == R.id.btn_hide_my_self_confirm && mDialogListener != null) {
            mDialogListener.onClickConfirm();
        }
        // Both buttons close the dialog, the confirm button after the listener has run.
        dismiss();
    }
}

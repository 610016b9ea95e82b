/*
 * Dialog asking for an email address used to reset the password, built on BaseDialog. onCreateView
 * lets the base create the view, then bindDialog sets the title, button labels, email input type
 * and button handlers. A well-formed address goes to the listener and the dialog closes; a
 * malformed one shows a toast and keeps the dialog open. The listener is either the attached
 * context or one passed to setItfYourSecurityMailListener.
 */
package com.cyrovio.applock.Lockapp.ui.custom;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.utils.Utils;
import com.cyrovio.applock.Lockapp.utils.ValidateUtils;

public class InputYouSecurityMailDialog extends BaseDialog {
    // constant
    public static final String TAG = "InputYouSecurityMailDialog";

    // variable
    public ItfYourSecurityMailListener mListener;

    // factory method
    public static InputYouSecurityMailDialog newInstance() {
        InputYouSecurityMailDialog dialog = new InputYouSecurityMailDialog();
        Bundle bundle = new Bundle();
        // The arguments bundle stays empty; nothing in this dialog reads arguments.
        dialog.setArguments(bundle);
        return dialog;
    }

    // function

    private void bindDialog() {
        setTitle(getString(R.string.email_to_reset_password));
        setTextButtonLeft(getString(R.string.action_cancel));
        setTextButtonRight(getString(R.string.action_ok));
        setInputTypeEdtContent(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        setMrDialogListener(new MrDialogListener() {
            @Override
            public void onCLickBtnRight(String content) {
                // Text failing ValidateUtils.isEmailFormat never reaches the listener, and the
                // dialog stays open so the user can correct it.
                if (!ValidateUtils.isEmailFormat(content)) {
                    Utils.showToast(context, getString(R.string.msg_email_incorrect_format));
                    return;
                }
                // The dialog dismisses even without a listener, in which case the address is
                // dropped.
                if (mListener != null) {
                    mListener.changeMail(content);
                }
                dismiss();
            }

            @Override
            public void onClickBtnLeft() {
                dismiss();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // An attaching context that implements the interface becomes the listener; otherwise any
        // listener set earlier stays.
        if (context instanceof ItfYourSecurityMailListener) {
            mListener = (ItfYourSecurityMailListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Configures the dialog only after super.onCreateView has produced the base view.
        bindDialog();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the listener on detach, including one given through the setter, so it must be set
        // again if the dialog is attached again.
        mListener = null;
    }

    public void setItfYourSecurityMailListener(ItfYourSecurityMailListener listener) {
        mListener = listener;
    }

    // interface
    public interface ItfYourSecurityMailListener {
        /**
         * Receives the address only after it passed the format check.
         */
        void changeMail(String email);
    }
}

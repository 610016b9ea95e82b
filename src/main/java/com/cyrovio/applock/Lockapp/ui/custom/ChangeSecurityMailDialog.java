package com.cyrovio.applock.Lockapp.ui.custom;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrovio.applock.Lockapp.R;

/**
 * The security-mail input dialog with its own title, prefilled with the current email. A valid
 * address goes to the host's ChangeSecurityMailListener, which saves it.
 */
public class ChangeSecurityMailDialog extends InputYouSecurityMailDialog {
    // constant
    private static final String CURRENT_MAIL = "CURRENT_MAIL";

    // factory method
    public static ChangeSecurityMailDialog newInstance(String currentMail) {
        // The mail travels in the arguments so that a dialog recreated by the framework still has
        // it.
        ChangeSecurityMailDialog dialog = new ChangeSecurityMailDialog();
        Bundle bundle = new Bundle();
        bundle.putString(CURRENT_MAIL, currentMail);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity (MainActivity) is the listener.
        if (context instanceof ChangeSecurityMailListener) {
            // If the host does not implement ChangeSecurityMailListener, mListener keeps whatever
            // super.onAttach left in it.
            mListener = ((ChangeSecurityMailListener) context)::changeMail;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // super must run first: it creates the views that setTitle and setTextEdtContent use.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setTitle(getString(R.string.main_title_change_security_mail));
        // Needs a dialog made by newInstance; otherwise getArguments() is null.
        setTextEdtContent(getArguments().getString(CURRENT_MAIL));
        return view;
    }

    // interface
    public interface ChangeSecurityMailListener {
        void changeMail(String email);
    }
}

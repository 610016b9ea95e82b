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

/**
 * Edits the security (password recovery) email, prefilled with the current one. A valid address
 * goes to the ChangeSecurityMailListener, which saves it.
 */
public class ChangeSecurityMailDialog extends BaseDialog {
    // constant
    public static final String TAG = "ChangeSecurityMailDialog";
    private static final String CURRENT_MAIL = "CURRENT_MAIL";

    // variable
    public ChangeSecurityMailListener mListener;
    private String mCurrentMail;

    // factory method
    public static ChangeSecurityMailDialog newInstance(String currentMail) {
        ChangeSecurityMailDialog dialog = new ChangeSecurityMailDialog();
        Bundle bundle = new Bundle();
        bundle.putString(CURRENT_MAIL, currentMail);
        dialog.setArguments(bundle);
        return dialog;
    }

    // function

    private void bindDialog() {
        setTitle(getString(R.string.main_title_change_security_mail));
        setTextButtonLeft(getString(R.string.action_cancel));
        setTextButtonRight(getString(R.string.action_ok));
        setInputTypeEdtContent(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        setTextEdtContent(mCurrentMail);
        setMrDialogListener(new MrDialogListener() {
            @Override
            public void onCLickBtnRight(String content) {
                // A bad address shows a toast and keeps the dialog open so the user can fix it.
                if (!ValidateUtils.isEmailFormat(content)) {
                    Utils.showToast(context, getString(R.string.msg_email_incorrect_format));
                    return;
                }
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
        // The host activity (MainActivity) is the listener.
        if (context instanceof ChangeSecurityMailListener) {
            mListener = (ChangeSecurityMailListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCurrentMail = getArguments().getString(CURRENT_MAIL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        bindDialog();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    // interface
    public interface ChangeSecurityMailListener {
        void changeMail(String email);
    }
}

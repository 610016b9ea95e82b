/*
 * Shows the passcode entry screen for setting a new passcode and relays its events to a
 * SetupPasscodePresenter, which holds the two-step state. The passcode widget reports starts and
 * completed entries to this fragment, and cancel taps reach it through a separate listener; all
 * three go on to the presenter. The presenter answers through the SetupPasscodeMvpView methods by
 * switching the prompt, fixing the confirmation length or reporting a mismatch. Once both entries
 * match, the passcode goes to the CheckAuthUnlockListener set by the host. The presenter and
 * widgets are built in onCreateView.
 */
package com.cyrovio.applock.Lockapp.ui.setup.view.fragment.setuppassword.view.fragment.passcode;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.setup.view.fragment.setuppassword.SetupPasswordFragment;
import com.cyrovio.applock.Lockapp.ui.setup.view.fragment.setuppassword.view.fragment.BaseSetupPasswordFragment;
import com.pelvero.custom.CheckAuthUnlockListener;
import com.pelvero.custom.OnPasswordListener;
import com.pelvero.custom.passcode.PasscodeStatusView;
import com.pelvero.custom.passcode.PasscodeView;
import com.pelvero.custom.view.ScaledImageView;
import com.pelvero.data.entity.PasscodeTheme;

public class SetupPassCodeFragment extends BaseSetupPasswordFragment implements SetupPasscodeMvpView, OnPasswordListener {

    /**
     * Receives the final passcode; while it is null, a confirmed passcode is dropped.
     */
    CheckAuthUnlockListener passwordCheckListener;
    PasscodeStatusView statusView;
    SetupPasscodePresenter presenter;
    PasscodeView passcodeView;
    public ScaledImageView mImgDefaultIcon;

    private void initListener() {

        passcodeView.addOnPasswordListener(this);
        passcodeView.setOnClickCancelListener(new PasscodeView.OnClickCancelListener() {
            @Override
            public void onClickCancel() {
                presenter.onClickCancel();
            }
        });
    }

    private void initView(View view) {
        statusView = view.findViewById(R.id.tv_state_setup_passcode);
        statusView.setText(getString( R.string.enter_passcode )+"\n"+getString(R.string.passcode_4_12_digits));
        passcodeView = view.findViewById(R.id.pv_setup_passcode);
        mImgDefaultIcon = view.findViewById(R.id.simg_setup_passcode_default_icon);
        mImgDefaultIcon.setVisibility(View.VISIBLE);
        passcodeView.setConfirmButtonVisible(true);
        statusView.setIsSettingUpPassword(true);
        statusView.setupWithPassCodeView(passcodeView);
    }

    private void setupStateText(PasscodeTheme passTheme){
        statusView.setTextColor(getResources().getColor(passTheme.getTextColor()));
        statusView.setTheme(passTheme);
    }

    @Override
    public int getCurrentState() {
        return presenter.getCurrentState();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
        Bundle savedInstanceState) {
        View view =
            layoutInflater.inflate(R.layout.fragment_setup_pass_code, viewGroup, false);
        // The order matters: the view is attached and the widgets are found before initData,
        // because initData may call setPassTheme, which uses passcodeView and statusView.
        presenter = new SetupPasscodePresenter();
        presenter.attachView(this);
        initView(view);
        initListener();
        presenter.initData();
        return view;
    }

    @Override
    public void onPasscodeConfirmed(String password) {
        if (passwordCheckListener != null) {
            passwordCheckListener.onPasswordConfirmed(password);
        }
    }

    @Override
    public void onPasswordInput(int count) { }

    @Override
    public void onPasscodeNotMatched() {
        statusView.setText(getText(R.string.passcode_not_match));
        // The length is read before reset and applied again afterwards, so the retry is held to
        // the same length as the first entry.
        int maxLength = passcodeView.getMaxLength();
        passcodeView.reset();
        passcodeView.setMaxLength(maxLength);
    }

    @Override
    public void onPasswordDetected(String password) {
        presenter.onPasscodeDetected(password);
    }

    @Override
    public void onPasswordStart() {
        presenter.onPasscodeStart();
    }

    @Override
    public void onRefresh() {
        // The presenter exists only once onCreateView has run.
        if (presenter != null) {
            presenter.refresh();
        }
    }

    @Override
    public void refreshLayout() {
        statusView.setText(getString(R.string.enter_passcode)+"\n"+getString(R.string.passcode_4_12_digits));
        passcodeView.reset();
        // Replaces the length fixed for confirmation with 0; the presenter has already gone back
        // to its initial state.
        passcodeView.setMaxLength(0);
    }

    @Override
    public void setDefaultIconVisibility(final boolean isShow) {
        // If the icon has not been found yet, a timer checks every 50 ms for 500 ms and applies
        // the visibility once the icon exists; after that window the request has no effect.
        // INVISIBLE keeps the icon's space in the layout.
        if (mImgDefaultIcon != null) {
            mImgDefaultIcon.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        } else {
            new CountDownTimer(500L, 50L) {
                public void onFinish() {
                }

                public void onTick(long millisUntilFinished) {
                    if (SetupPassCodeFragment.this.mImgDefaultIcon != null) {
                        SetupPassCodeFragment.this.mImgDefaultIcon.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
                        onFinish();
                    }
                }
            }.start();
        }
    }

    @Override
    public void setPassTheme(PasscodeTheme theme){
        passcodeView.setTheme(theme);
        setupStateText(theme);
        // Only a theme with id 1 shows the default icon; any other id hides it.
        setDefaultIconVisibility(theme.getId() == 1);
    }

    @Override
    public void setPasswordCheckListener(
            CheckAuthUnlockListener checkAuthUnlockListener) {
        this.passwordCheckListener = checkAuthUnlockListener;
    }

    @Override
    public void switchToConfirmingState(String password) {
        statusView.setText(getText(R.string.enter_passcode_again));
        // The passcode string is split on commas and the part count is taken as its length:
        // "1,2,3,4" gives 4, so the confirmation entry is limited to 4.
        int passCodeLength = (password.split(",")).length;
        Log.w("SetupPassCodeFragment", "switchToConfirmingState: "+passCodeLength);
        passcodeView.reset();
        passcodeView.setMaxLength(passCodeLength);
    }

    @Override
    public void updateStateText(int state) {
        CharSequence text;
        // The presenter passes its own state values 1 and 2, or 0 from onPasscodeStart. Which
        // prompt appears depends on how these compare with SetupPasswordFragment's constants, and
        // any other value clears the text.
        if (state == SetupPasswordFragment.STATE_INITIALIZING) {
            text = getString(R.string.enter_passcode) + "\n" + getString(R.string.passcode_4_12_digits);
        } else if (state == SetupPasswordFragment.STATE_CONFIRMING) {
            text = getText(R.string.enter_passcode_again);
        } else {
            text = "";
        }
        statusView.setText(text);
    }
}

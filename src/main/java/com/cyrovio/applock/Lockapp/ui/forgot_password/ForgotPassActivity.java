/*
 * Screen for recovering a forgotten password. It creates a presenter, attaches itself as the view
 * and hands over its launch intent. The presenter then drives navigation by calling back into
 * methods such as gotoDiySetupActivity, inputYourMail, processToResetPass or
 * processToReset2ndPassword. The user types a reset code and submits it with the reset action or
 * the keyboard's Done key. The EXTRA_OPEN_RESET_PASS_FROM_SERVICE extra marks a launch from the
 * lock service; it changes back handling and is passed on to ResetPassActivity.
 */
package com.cyrovio.applock.Lockapp.ui.forgot_password;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.base.BaseActivity;
import com.cyrovio.applock.Lockapp.ui.custom.InputYouSecurityMailDialog;
import com.cyrovio.applock.Lockapp.ui.custom.ViewToolBar;
import com.cyrovio.applock.Lockapp.ui.diysetup.DiySetupActivity;
import com.cyrovio.applock.Lockapp.ui.forgot_password.presenter.ForgotPassPresenter;
import com.cyrovio.applock.Lockapp.ui.forgot_password.view.ForgotPassMvpView;
import com.cyrovio.applock.Lockapp.utils.AppLogger;
import com.cyrovio.applock.Lockapp.utils.MyViewUtils;
import com.cyrovio.applock.Lockapp.utils.ToastUtils;

public class ForgotPassActivity extends BaseActivity implements
                                                    TextView.OnEditorActionListener,
                                                    ViewToolBar.ItfToolbarClickListener,
                                                    ForgotPassMvpView {
    @BindView(R.id.edt_code_to_reset_pass)
    EditText mEdtCodeToResetPass;
    @BindView(R.id.activity_forgot_pass)
    View viewRoot;

    private ViewToolBar mToolbar;
    private ForgotPassPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pass);

        mPresenter = new ForgotPassPresenter();
        // The view is attached before setIntent, in case the presenter reacts to the intent by
        // calling back into the view.
        mPresenter.attachView(this);
        mPresenter.setIntent(getIntent());

        initView();
        // initListener must follow initView, because ButterKnife.bind there fills
        // mEdtCodeToResetPass; swapping them would dereference null.
        initListener();
    }

    private void initListener() {
        mEdtCodeToResetPass.setOnEditorActionListener(this);
    }

    private void initView() {
        // The bind must come first, so viewRoot exists when the toolbar is built from it.
        ButterKnife.bind(this);
        mToolbar = new ViewToolBar(this,viewRoot);
        mToolbar.setItfToolbarClickListener(this);
        mToolbar.showTextTitle(getString(R.string.forgot_password));
        // INVISIBLE rather than GONE keeps the right icon's space, so the title layout does not
        // shift.
        mToolbar.setVisibilityImgRight(View.INVISIBLE);
    }
    @Override
    public void gotoDiySetupActivity() {
        startActivityNow(DiySetupActivity.class);
        // Finishing here means Back from the setup screen does not return to this one.
        finish();
    }

    @Override
    public void inputYourMail() {
        final InputYouSecurityMailDialog dialog = InputYouSecurityMailDialog.newInstance();
        dialog.setItfYourSecurityMailListener(new InputYouSecurityMailDialog.ItfYourSecurityMailListener() {
            @Override
            public void changeMail(String mail) {

                // Stores the entered address as the restore email, then confirms with a success
                // toast.
                getThemeModules().saveRestoreEmail(getContext(), mail);

                showToast(R.string.msg_success);
            }
        });

        MyViewUtils.showDialogFragment(this, dialog,
                "InputYouSecurityMailDialog");
    }

    @Override
    public void onBackPressed() {
        // getExtras returns null when the intent carries no extras, so the check guards the lookup
        // below.
        if (getIntent().getExtras() != null) {
            boolean openFromService;
            openFromService = getIntent().getExtras().getBoolean("EXTRA_OPEN_RESET_PASS_FROM_SERVICE", false);
            if (openFromService) {
                sendBroadcast(new Intent("INTENT_ACTION_REQUEST_SHOW_POPUP_LOCK_APP"));
                AppLogger.d("sendBroadcast INTENT_ACTION_REQUEST_SHOW_POPUP_LOCK_APP");
                // The lock service is asked to show its popup and the task is sent to the
                // background; super still runs afterwards and performs the normal back handling.
                moveTaskToBack(true);
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onClickImgLeft() {
        onBackPressed();
    }


    @Override
    public void onClickImgRight() {
    }

    public void onClickSendVerifyCode(View view) {
        mPresenter.sendVerifyCode();
    }

    public void onClickResetPassword(View view) {
        String verifyCode = mEdtCodeToResetPass.getText().toString();
        // An empty code never reaches the presenter; only a toast asking for the code is shown.
        if (verifyCode.isEmpty()) {
            ToastUtils.show(getString(R.string.enter_reset_code));
        } else {
            mPresenter.onClickResetPassword(verifyCode);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean isHandle = false;
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                // Passes null because onClickResetPassword ignores its view argument.
                onClickResetPassword(null);
                isHandle = true;
                break;
            default:
                break;
        }
        // Returning false for any action other than Done lets the system apply its default
        // handling.
        return isHandle;
    }

    @Override
    public void processToReset2ndPassword() {
        // Reports success to whichever activity started this one for a result, then closes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void processToResetPass() {
        Intent intent = new Intent(this, ResetPassActivity.class);
        // The service flag is copied onto the new intent so ResetPassActivity can tell how the
        // flow began; this activity stays on the back stack.
        if (getIntent().getExtras() != null) {
            boolean openFromService;
            openFromService = getIntent().getExtras().getBoolean("EXTRA_OPEN_RESET_PASS_FROM_SERVICE", false);
            if (openFromService) {
                intent.putExtra("EXTRA_OPEN_RESET_PASS_FROM_SERVICE", true);
            }
        }
        startActivity(intent);
    }
}

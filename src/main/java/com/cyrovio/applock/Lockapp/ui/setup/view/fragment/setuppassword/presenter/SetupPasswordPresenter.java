/*
 * Drives the password setup screen: it picks the starting input, decides whether a back press
 * needs confirming, and stores a confirmed password. initData reads the selected theme only after
 * app setup has finished, and otherwise always starts on the pattern page. onPasswordConfirmed
 * creates a SetupPasswordModel on each call, saves to the secondary or the primary slot depending
 * on an extra in the intent kept by setIntent, and then moves the view on in both cases.
 */
package com.cyrovio.applock.Lockapp.ui.setup.view.fragment.setuppassword.presenter;

import android.content.DialogInterface;
import android.content.Intent;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.base.BasePresenter;
import com.cyrovio.applock.Lockapp.ui.setup.view.fragment.setuppassword.SetupPasswordFragment;
import com.cyrovio.applock.Lockapp.ui.setup.view.fragment.setuppassword.model.SetupPasswordModel;
import com.cyrovio.applock.Lockapp.ui.setup.view.fragment.setuppassword.view.SetupPasswordMvpView;
import com.cyrovio.applock.Lockapp.utils.AppUtils;
import com.cyrovio.applock.Lockapp.utils.DialogUtils;
import com.cyrovio.applock.Lockapp.utils.FlavorHelper;
import com.pelvero.data.entity.BaseTheme;
import com.pelvero.data.theme.ThemeHelper;

public class SetupPasswordPresenter<T extends BaseTheme> extends BasePresenter<SetupPasswordMvpView> {
    private Intent activityIntent;

    private void gotoNextStep() {
        getMvpView().goToNextStep();
    }

    public boolean handleBackPressed(int state) {
        // Any state other than confirming returns false, so the caller falls back to the default
        // back behaviour.
        if (state != SetupPasswordFragment.STATE_CONFIRMING) {
            return false;
        }
        // Shows the dialog and returns true at once, before the user answers; only the positive
        // choice finishes the activity, and there is no handler for the other choice.
        DialogUtils.showConfirmDialog(getMvpView().getContext(),
                R.string.comfirm_exit_setup_pass, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getMvpView().finishActivity();
                    }

                }, null);
        return true;
    }

    public void initData() {
        // With setup finished, a theme whose style is not 0 starts on the passcode page; style 0,
        // like first-time setup, falls through to the pattern page.
        if (AppUtils.isAppSetupFinished()) {
            boolean showDefaultPass = false;
            BaseTheme selectedTheme = ThemeHelper.getInstance(getMvpView().getContext()).getSelectedTheme(getMvpView().getContext());
            if (selectedTheme.getId() == 1) {
                showDefaultPass = true;
            }
            getMvpView().hideFirstSetupIcons(showDefaultPass);
            if (selectedTheme.getStyle() != 0) {
                getMvpView().showPasscodeUnlock();
                return;
            }
        }
        getMvpView().showPatternUnlock();
    }

    public void onPasswordConfirmed(String passwordTyped) {
        SetupPasswordModel setupPasswordModel = new SetupPasswordModel(getMvpView().getContext());
        int indexDefaultTheme = FlavorHelper.indexThemeDefault();
        // Only the presence of the extra is checked; on this path only the secondary password is
        // saved and no theme data is changed.
        if (activityIntent != null && activityIntent.hasExtra("EXTRA_SETUP_SECONDARY_PASSWORD")) {
            setupPasswordModel.savePassword2nd(passwordTyped);
        } else {
            // The primary path keeps the current theme index once setup has finished and otherwise
            // uses the flavour default; the lock type comes from the visible page.
            setupPasswordModel.saveThemeData(AppUtils.isAppSetupFinished() ? getThemeModules().getCurrentThemeIndex(getMvpView().getContext()) : indexDefaultTheme,
                    getMvpView().getPasswordType());
            setupPasswordModel.savePassword(passwordTyped);
        }
        gotoNextStep();
    }

    public void setIntent(Intent intent) {
        this.activityIntent = intent;
    }
}

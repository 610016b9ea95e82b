/*
 * Drives the forgot-password screen. sendVerifyCode checks connectivity and the stored restore
 * email, generates a six-character hex code, saves it through ForgotPassModel and asks the server
 * API to email it. onClickResetPassword later compares the user's input with the saved code,
 * ignoring case. On a match it routes to the secondary-password reset, DIY theme setup or normal
 * password reset. setIntent must be called before a matching code is entered, since resetPassword
 * reads mIntent.
 */
package com.cyrovio.applock.Lockapp.ui.forgot_password.presenter;

import android.content.Intent;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.data.model.ErrorObj;
import com.cyrovio.applock.Lockapp.data.network.ApiHelper;
import com.cyrovio.applock.Lockapp.data.network.core.ApiListener;
import com.cyrovio.applock.Lockapp.data.network.response.ResponseForgotPass;
import com.cyrovio.applock.Lockapp.ui.base.BasePresenter;
import com.cyrovio.applock.Lockapp.ui.forgot_password.model.ForgotPassModel;
import com.cyrovio.applock.Lockapp.ui.forgot_password.view.ForgotPassMvpView;
import com.cyrovio.applock.Lockapp.utils.AppLogger;
import com.cyrovio.applock.Lockapp.utils.NetworkUtil;
import com.cyrovio.applock.Lockapp.utils.ToastUtils;
import com.cyrovio.applock.Lockapp.utils.Utils;
import com.pelvero.data.entity.BaseTheme;
import com.pelvero.data.theme.ThemeHelper;
import com.utility.DebugLog;

import java.security.SecureRandom;

public class ForgotPassPresenter extends BasePresenter<ForgotPassMvpView> {
    private static final int VERIFY_CODE_LENGTH = 6;
    private static final SecureRandom RANDOM = new SecureRandom();
    private Intent mIntent;

    /**
     * Generates a random hexadecimal verify code of VERIFY_CODE_LENGTH characters.
     *
     * @return the verify code
     */
    private String getRandomCode() {
        // Each of the six iterations appends one hex digit from nextInt(16); for example 10 then 3
        // gives "a3". The code therefore has 16^6 = 16,777,216 possible values and uses lowercase
        // letters.
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < VERIFY_CODE_LENGTH; i++) {
            code.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        return code.toString();
    }

    private void processToSetupPassword() {

        // The current theme is applied again as the selected theme before the next screen is
        // chosen.
        BaseTheme theme = ThemeHelper.getInstance(getMvpView().getContext()).getCurrentTheme(getMvpView().getContext());
        ThemeHelper.getInstance(getMvpView().getContext()).setSelectedTheme(getMvpView().getContext(), theme);

        if (theme.getStyle() == 2) { //DIY THEME
            getMvpView().gotoDiySetupActivity();
        } else {
            getMvpView().processToResetPass();
        }
    }

    private void resetPassword() {
        // A null mIntent throws here. Only the presence of the extra selects the
        // secondary-password path; its value is not read.
        if (mIntent.hasExtra("EXTRA_FORGOT_SECONDARY_PASSWORD")) {
            getMvpView().processToReset2ndPassword();
        } else {
            processToSetupPassword();
        }
    }

    public void forgotPassViaApi(String retrieveEmail, String code) {


        Utils.showProgress(getMvpView().getContext(), getString(R.string.status_please_waiting));
        ApiHelper.getInstance().forgotPassword("com.tohsoft.app.locker.applock.Lockapp", retrieveEmail, code,
                new ApiListener<ResponseForgotPass>() {
                    @Override
                    public void onSuccess(ResponseForgotPass response, String... args) {
                        AppLogger.d("onClickResetPassword %s", response.getResponseCode());
                        Utils.dismissProgress();
                        // Response code "000" means the server accepted the request; any other
                        // code, or onFailure, just asks the user to try again.
                        if ("000".equals(response.getResponseCode())) {
                            ToastUtils.show(R.string.reset_pass_confirm_sent_email);
                        } else {
                            ToastUtils.show(R.string.please_try_again);
                        }

                    }

                    @Override
                    public void onFailure(ErrorObj errorObj) {
                        AppLogger.d("onClickSendVerifyCode %s", errorObj.getErrorMsg());
                        Utils.dismissProgress();
                        ToastUtils.show(R.string.please_try_again);
                    }
                });
    }


    public void onClickResetPassword(String inputCode) {
        String verifyCode = ForgotPassModel.getVerifyCode();
        DebugLog.logd("onClickResetPassword");
        // ForgotPassModel.getVerifyCode blanks the code once 30 minutes have passed since it was
        // saved. An empty saved code is rejected, so blank input can never match. The comparison
        // ignores case, so "A3F0C1" matches a generated "a3f0c1".
        if (inputCode != null && verifyCode != null && !verifyCode.isEmpty() && inputCode.equalsIgnoreCase(verifyCode)) {
            resetPassword();
        } else {
            ToastUtils.show(R.string.reset_code_not_correct);
        }
    }

    public void sendVerifyCode() {
        // If either connectivity check fails, the method stops before generating a code, so any
        // previously saved code stays in place.
        if (!NetworkUtil.isConnectInternet(getMvpView().getContext()) || !NetworkUtil.isNetworkAvailable()) {
            ToastUtils.show(R.string.msg_please_check_internet_connect);
            return;
        }
        //Nếu thư retrieveEmailreset chưa được nhập thì thông báo cho user nhập vào
        String retrieveEmail = getThemeModules().getRestoreEmail(getMvpView().getContext());
        if(retrieveEmail == null || retrieveEmail.equals("")){
            getMvpView().inputYourMail();
            return;
        }

        if(retrieveEmail != null && !retrieveEmail.equals("")){
            String code = getRandomCode();
            // The code and its timestamp are saved before the API call, so they are stored even if
            // sending fails, and each new request replaces the earlier code.
            ForgotPassModel.saveVerifyCode(code);
            forgotPassViaApi(retrieveEmail,code);
        }else{
            ToastUtils.show(R.string.there_is_no_security_mail);
        }

    }

    /**
     * Stores the launching intent whose extras resetPassword inspects.
     */
    public void setIntent(Intent intent) {
        mIntent = intent;
    }
}

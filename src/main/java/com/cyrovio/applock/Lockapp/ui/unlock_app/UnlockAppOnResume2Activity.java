/*
 * Hosts an UnlockAppView that checks what the user enters and answers through
 * CheckAuthUnlockListener. Fingerprint success and a confirmed password both go through
 * onUnlocked, which saves KEY_APP_IS_UNLOCKED and finishes with RESULT_OK. A wrong entry gives a
 * toast, a 100 ms vibration and a shaking lock icon. The fingerprint scan starts in onResume and
 * stops in onStop.
 */
package com.cyrovio.applock.Lockapp.ui.unlock_app;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.base.BaseActivity;
import com.cyrovio.applock.Lockapp.ui.forgot_password.ForgotPassActivity;
import com.cyrovio.applock.Lockapp.utils.ToastUtils;
import com.pelvero.custom.CheckAuthUnlockListener;
import com.pelvero.custom.UnlockAppView;
import com.pelvero.data.preference.PreferencesThemeHelper;
import com.pelvero.utils.ThemeUtils;

/**
 * Unlock screen shown over the app when it comes back while locked. The right pattern, passcode,
 * DIY code or fingerprint marks the app unlocked and closes the screen with RESULT_OK.
 */
public class UnlockAppOnResume2Activity extends BaseActivity implements CheckAuthUnlockListener {
    private UnlockAppView mUnlockAppView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock_app_on_resume);
        mUnlockAppView = findViewById(R.id.view_unlock_app_on_resume);
        mUnlockAppView.setIconAppLocked(ContextCompat.getDrawable(this, R.drawable.ic_lock_default_large));
        mUnlockAppView.setOnPasswordCheckListener(this);
    }

    private void onUnlocked() {
        // The flag is saved before finish, so it is already set when the result is delivered.
        PreferencesThemeHelper.getInstance(this).saveBoolean("KEY_APP_IS_UNLOCKED", true);
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void forgotPassword() {
        startActivityNow(ForgotPassActivity.class);
    }

    @Override
    public void onAuthenSuccess() {
        onUnlocked();
    }

    /**
     * A back request from the unlock view is ignored, so this callback never closes the screen.
     */
    @Override
    public void onBackToPrevious() {

    }

    @Override
    public void onPasswordConfirmed(String password) {
        onUnlocked();
    }

    @Override
    public void onPasswordNotCorrect(String message) {
        // A null or empty message falls back to the generic try-again text.
        ToastUtils.show(TextUtils.isEmpty(message) ? getString(R.string.please_try_again) : message);
        ThemeUtils.vibrate(this, 100L);
        mUnlockAppView.shakeIconLock();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fingerprint runs only while this screen is visible.
        if (isFingerprintAvailable()) {
            // The listener is set again before each start, because the scan reports its outcome
            // through it.
            mUnlockAppView.setOnPasswordCheckListener(this);
            mUnlockAppView.startAuthIfEnableFinger();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with the start in onResume, so the scan does not keep running once the screen is
        // hidden.
        if (isFingerprintAvailable()) {
            mUnlockAppView.stopAuthIfEnableFinger();
        }
    }
}

package com.pelvero.custom.passcode;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrovio.applock.Lockapp.utils.Utils;
import com.cyrovio.applock.R;
import com.pelvero.custom.CheckAuthUnlockListener;
import com.pelvero.custom.IndicatorView;
import com.pelvero.custom.OnPasswordListener;
import com.pelvero.data.entity.PasscodeTheme;

/**
 * Wraps a PasscodeView with a row of indicator dots, the locked app icon, a fingerprint guide and
 * a forgotten-password button, all from one inflated layout. The passcode length is fixed to the
 * saved passcode's, so the code is checked as soon as the last digit is typed.
 */
public class PasscodeViewWithIndicator extends RelativeLayout {
    PasscodeView passcodeView;
    IndicatorView indicatorView;
    ImageView appLockedIcon;
    TextView fingerprintGuide;
    Button forgotPassButton;
    public CheckAuthUnlockListener mOnCheckAuthenUnlockListener;
    private boolean isAlwaysHideIconAndBtnForgotPass = false;
    private int mPasswordLength = 0;

    public PasscodeViewWithIndicator(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    private void init() {
        // Inflated with attachToRoot true, so this returns the view itself and the lookups below
        // search its children.
        View layout = inflateLayout();
        passcodeView = layout.findViewById(R.id.passcode_view);
        indicatorView = layout.findViewById(R.id.password_indicator);
        // The keypad has its own delete key; the indicator's delete button only serves DIY.
        indicatorView.setDeleteButtonVisible(false);
        // The indicator listens to the keypad, so it is told of every digit before listeners added
        // later.
        indicatorView.setupWithPasscodeView(passcodeView);
        appLockedIcon = layout.findViewById(R.id.imv_app_locked);
        fingerprintGuide = layout.findViewById(R.id.tv_guide_finger_print);
        if (!Utils.isEnableUseFingerPrint(getContext())) {
            // INVISIBLE keeps the guide's space, so the layout does not shift.
            fingerprintGuide.setVisibility(View.INVISIBLE);
        }
        forgotPassButton = layout.findViewById(R.id.btn_forgot_pass);
        // Keeps the existing paint flags and adds only the underline.
        forgotPassButton.setPaintFlags(forgotPassButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        forgotPassButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the button does nothing.
                if (mOnCheckAuthenUnlockListener != null) {
                    mOnCheckAuthenUnlockListener.forgotPassword();
                }
            }
        });
    }

    public View inflateLayout() {
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_passcode_with_indicator, this, true);
    }

    public View getIconAppLocked() {
        return appLockedIcon;
    }

    /**
     * Clears the typed digits and the dots; the passcode length stays.
     */
    public void resetToDefault() {
        // reset also sets the max length to 0, so it is set back next; without that the keypad
        // would switch to free length and wait for confirm.
        passcodeView.reset();
        passcodeView.setMaxLength(mPasswordLength);
        indicatorView.reset();
    }

    /**
     * Once set true, showBtnForgotPass cannot show the button again.
     */
    public void setAlwaysHideIconAndBtnForgotPass(boolean isAlwaysHideIconAndBtnForgotPass) {
        this.isAlwaysHideIconAndBtnForgotPass = isAlwaysHideIconAndBtnForgotPass;
        // Setting false shows nothing again; the icon and button stay hidden until something else
        // makes them visible.
        if (this.isAlwaysHideIconAndBtnForgotPass) {
            appLockedIcon.setVisibility(View.INVISIBLE);
            forgotPassButton.setVisibility(View.INVISIBLE);
        }
    }

    public void setFingerGuideVisible(boolean isVisible) {
        fingerprintGuide.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setIconAppLocked(Drawable drawable) {
        appLockedIcon.setImageDrawable(drawable);
    }

    public void setOnPasswordCheckListener(CheckAuthUnlockListener onCheckAuthenUnlockListener) {
        mOnCheckAuthenUnlockListener = onCheckAuthenUnlockListener;
    }

    public void setOnPasswordListener(OnPasswordListener listener) {
        // Added after the indicator, which registered in init, so it is told of each digit after
        // the dots change.
        passcodeView.addOnPasswordListener(listener);
    }

    /**
     * Number of digits of the saved passcode (at most 12, the number of dots).
     */
    public void setPasswordLength(int length) {
        mPasswordLength = length;
        // A fixed max length makes the keypad send the code on its last digit, with no confirm
        // key.
        passcodeView.setMaxLength(length);
        // The dots follow the same length, so the two always agree.
        indicatorView.setLength(length);
    }

    public void setTextAndColorForBtnForgotPass(int textColor, String title) {
        forgotPassButton.setTextColor(textColor);
        forgotPassButton.setText(title);
    }

    public void setTextBtnForgotPass(String title) {
        forgotPassButton.setText(title);
    }

    public void setTheme(PasscodeTheme theme) {
        passcodeView.setTheme(theme);
        // Keys and dots use the same theme, so their colours match.
        indicatorView.setTheme(theme);
    }

    /**
     * The fingerprint guide shows only while the button is hidden, and only when fingerprint use
     * is on.
     */
    public void showBtnForgotPass(boolean isShow) {
        if (isAlwaysHideIconAndBtnForgotPass) {
            forgotPassButton.setVisibility(View.INVISIBLE);
            return;
        }
        forgotPassButton.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        if (Utils.isEnableUseFingerPrint(getContext())) {
            // With fingerprint use off the guide keeps whatever visibility it had.
            fingerprintGuide.setVisibility(!isShow ? View.VISIBLE : View.INVISIBLE);
        }
    }
}

/*
 * Registers itself with a PasscodeView through setupWithPassCodeView and reacts only to the
 * running digit count; the start and detection callbacks do nothing. Text that callers show stays
 * until a setup-mode input replaces it with dots, so the setup flag and the theme must be set
 * before digits are typed.
 */
package com.pelvero.custom.passcode;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.pelvero.custom.OnPasswordListener;
import com.pelvero.data.entity.PasscodeTheme;

import java.util.Collections;

/**
 * Status line above a PasscodeView: shows the messages it is given and, while a password is being
 * set up, one dot per typed digit in the theme's active indicator colour.
 */
public class PasscodeStatusView extends AppCompatTextView implements OnPasswordListener {
    private static final String DOT = "\u25CF";
    private PasscodeTheme mTheme;
    private boolean isSettingUpPassword = false;

    public PasscodeStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // White text is the dot colour whenever no theme has been given.
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    @Override
    public void onPasswordStart() {

    }

    @Override
    public void onPasswordInput(int length) {
        // Outside setup, or at a length of zero or less, the current text is left as it is.
        if (!isSettingUpPassword || length <= 0) {
            return;
        }
        // Dots are joined by spaces: a length of 3 gives three dots and two spaces, five
        // characters in all, coloured by one span.
        SpannableString dots = new SpannableString(TextUtils.join(" ", Collections.nCopies(length, DOT)));
        if (mTheme != null) {
            dots.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), mTheme.getIndicatorColorActive())),
                    0, dots.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(dots);
    }

    @Override
    public void onPasswordDetected(String password) {

    }

    public void setIsSettingUpPassword(boolean isSettingUpPassword) {
        this.isSettingUpPassword = isSettingUpPassword;
    }

    public void setTheme(PasscodeTheme theme) {
        mTheme = theme;
    }

    public void setupWithPassCodeView(PasscodeView passcodeView) {
        passcodeView.addOnPasswordListener(this);
    }
}

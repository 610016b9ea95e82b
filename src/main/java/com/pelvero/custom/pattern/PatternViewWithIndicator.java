/*
 * Compound layout that wraps a PatternView together with a locked-app icon, a fingerprint hint and
 * an underlined forgot-password button. The constructor inflates the layout through
 * inflateLayout(), which a subclass can override to supply a different layout, then looks up each
 * child by id. The other methods either forward theme, reset and password-listener calls to the
 * inner pattern view or change which children are visible. Once
 * setAlwaysHideIconAndBtnForgotPass(true) has been called, showBtnForgotPass keeps the button
 * hidden whatever it is given.
 */
package com.pelvero.custom.pattern;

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

import com.cyrovio.applock.R;
import com.pelvero.custom.CheckAuthUnlockListener;
import com.pelvero.custom.OnPasswordListener;
import com.pelvero.data.entity.PatternTheme;
import com.cyrovio.applock.Lockapp.utils.Utils;

public class PatternViewWithIndicator extends RelativeLayout {
    PatternView patternView;
    ImageView appLockedIcon;
    TextView fingerprintGuide;
    Button forgotPassButton;
    public CheckAuthUnlockListener mOnCheckAuthenUnlockListener;
    /**
     * When true, showBtnForgotPass always leaves the forgot button invisible.
     */
    private boolean isAlwaysHideIconAndBtnForgotPass = false;

    public PatternViewWithIndicator(Context context,
                                    AttributeSet attributeSet) {
        super(context, attributeSet);
        // inflateLayout is called from this constructor, so an override runs before the subclass's
        // own field initialisers.
        init();
        initListener();
    }

    private void initListener() {
    }

    private void init() {
        View layout = inflateLayout();
        patternView = layout.findViewById(R.id.pv_pattern_view);
        appLockedIcon = layout.findViewById(R.id.imv_app_locked);
        fingerprintGuide = layout
                .findViewById(R.id.tv_guide_finger_print);
        // The hint starts hidden when the fingerprint check in Utils reports that fingerprint
        // unlock is disabled.
        if (!Utils.isEnableUseFingerPrint(getContext())) {
            fingerprintGuide.setVisibility(View.INVISIBLE);
        }
        forgotPassButton = layout.findViewById(R.id.btn_forgot_pass);
        // Adds the underline flag while keeping the button's existing paint flags.
        forgotPassButton.setPaintFlags(forgotPassButton.getPaintFlags()
                | Paint.UNDERLINE_TEXT_FLAG);
        forgotPassButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until a CheckAuthUnlockListener is set.
                if (mOnCheckAuthenUnlockListener != null) {
                    mOnCheckAuthenUnlockListener.forgotPassword();
                }
            }
        });
    }


    public View inflateLayout() {
        // Because attachToRoot is true, the returned view is this layout itself, so the following
        // lookups search its newly added children.
        return LayoutInflater.from(this.getContext()).inflate(R.layout.layout_pattern_with_indicator, this, true);
    }

    public View getIconAppLocked() {
        return appLockedIcon;
    }

    public void reset() {
        patternView.reset();
    }

    public void setAlwaysHideIconAndBtnForgotPass(
            boolean isAlwaysHideIconAndBtnForgotPass) {
        this.isAlwaysHideIconAndBtnForgotPass = isAlwaysHideIconAndBtnForgotPass;
        // Passing false does not bring back views that were already hidden.
        if (this.isAlwaysHideIconAndBtnForgotPass) {
            if (appLockedIcon != null) {
                appLockedIcon.setVisibility(View.INVISIBLE);
            }
            if (forgotPassButton != null) {
                forgotPassButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setFingerGuideVisible(boolean isVisible) {
        fingerprintGuide.setVisibility(isVisible ? View.VISIBLE
                : View.INVISIBLE);
    }

    public void setIconAppLocked(Drawable drawable) {
        appLockedIcon.setImageDrawable(drawable);
    }

    /**
     * Within this class, only the forgot-password click calls this listener.
     */
    public void setOnPasswordCheckListener(
            CheckAuthUnlockListener onCheckAuthenUnlockListener) {
        mOnCheckAuthenUnlockListener = onCheckAuthenUnlockListener;
    }

    /**
     * Pattern start and detection events come straight from the inner PatternView.
     */
    public void setOnPasswordListener(OnPasswordListener listener) {
        patternView.setOnPasswordListener(listener);
    }

    public void setTextAndColorForBtnForgotPass(int textColor, String title) {
        forgotPassButton.setTextColor(textColor);
        forgotPassButton.setText(title);
    }

    public void setTextBtnForgotPass(String title) {
        forgotPassButton.setText(title);
    }

    public void setTheme(PatternTheme theme) {
        patternView.setTheme(theme);
    }

    /**
     * When fingerprint use is enabled, the fingerprint hint is shown whenever the button is
     * hidden, and hidden whenever the button is shown.
     */
    public void showBtnForgotPass(boolean isShow) {
        if (isAlwaysHideIconAndBtnForgotPass) {
            forgotPassButton.setVisibility(View.INVISIBLE);
            return;
        }
        forgotPassButton
                .setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        if (Utils.isEnableUseFingerPrint(getContext())) {
            fingerprintGuide.setVisibility(!isShow ? View.VISIBLE
                    : View.INVISIBLE);
        }
    }
}

/*
 * Shows a row of up to twelve indicator icons that take the theme's active colour as a password is
 * typed, along with delete and confirm buttons. It registers itself as an OnPasswordListener on a
 * DiyView or PasscodeView through the setupWith methods, and each onPasswordInput recolours the
 * visible icons. The constructor must inflate the layout before init looks up the children, and
 * initListener runs last because it uses the buttons found there.
 */
package com.pelvero.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyrovio.applock.R;
import com.pelvero.custom.diy.DiyView;
import com.pelvero.custom.passcode.PasscodeView;
import com.pelvero.custom.view.ScaledImageView;
import com.pelvero.data.entity.BaseTheme;
import com.pelvero.data.theme.ThemeHelper;
import com.pelvero.utils.ThemeUtils;

public class IndicatorView extends RelativeLayout implements OnPasswordListener {
    public DiyView mDiyView;
    public PasscodeView mPasscodeView;
    private ScaledImageView mImgDelete;
    private ScaledImageView mImgConfirm;
    public int[] imgIds = new int[]{
            R.id.img_item_indicator_0,
            R.id.img_item_indicator_1,
            R.id.img_item_indicator_2,
            R.id.img_item_indicator_3,
            R.id.img_item_indicator_4,
            R.id.img_item_indicator_5,
            R.id.img_item_indicator_6,
            R.id.img_item_indicator_7,
            R.id.img_item_indicator_8,
            R.id.img_item_indicator_9,
            R.id.img_item_indicator_10,
            R.id.img_item_indicator_11,
    };
    private ScaledImageView[] mImgIcons = new ScaledImageView[12];
    private BaseTheme mTheme;
    String logTag = "IndicatorView";
    private boolean isSettingUpPassword = false;
    /**
     * The number of visible icons. It defaults to 4 and changes through setLength or, during
     * setup, through onPasswordInput.
     */
    private int mLength = 4;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView();
        init();
        initListener();
    }

    /**
     * Subclasses can override this to inflate another layout; it runs from the constructor, before
     * any subclass fields are initialised.
     */
    public void inflateView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_password_indicator, this);
    }

    private void init() {
        mTheme = ThemeHelper.getInstance(getContext()).getCurrentTheme(getContext());
        for (int i = 0; i < 12; i++) {
            Log.w(logTag, "init: " + i);
            mImgIcons[i] = findViewById(imgIds[i]);
        }
        mImgConfirm = findViewById(R.id.img_indicator_confirm);
        updateIconsVisibility();
        mImgDelete = findViewById(R.id.img_indicator_delete);
    }

    private void initListener() {
        // The confirm view may be absent from the inflated layout, so it is null-checked before a
        // handler is attached.
        if (mImgConfirm != null)
            mImgConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPasscodeView != null) {
                        mPasscodeView.handleOnUserClickConfirm();
                    }
                }
            });
        mImgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(ThemeUtils.ANIM_BTN_CLICKED);
                // Delete only clears the input when a DiyView is attached: it resets that view's
                // entry and returns the icons to the normal colour.
                if (mDiyView != null) {
                    mDiyView.reset();
                    reset();
                }
            }
        });
    }

    @Override
    public void onPasswordStart() {

    }

    /**
     * Colours are resolved through getResources().getColor, so the theme values are colour
     * resource ids. The loop stops at number or mLength, whichever is smaller.
     */
    private void setColor(int color, int number) {
        for (int i = 0; i < number && i < mLength; i++) {
            if (mImgIcons[i] != null)
                mImgIcons[i].setColorFilter(getResources().getColor(color));
        }
    }

    private void setColor(int colorActive, int colorNormal, int number) {
        for (int i = 0; i < number && i < mLength; i++) {
            if (mImgIcons[i] != null)
                mImgIcons[i].setColorFilter(getResources().getColor(colorActive));
        }
        // E.g. with mLength 4 and number 2, icons 0 and 1 get the active colour and 2 and 3 the
        // normal one; when number is at least mLength this loop does nothing.
        for (int i = number; i < mLength; i++) {
            if (mImgIcons[i] != null)
                mImgIcons[i].setColorFilter(getResources().getColor(colorNormal));
        }
    }

    private void updateIconsVisibility() {
        try {
            for (int i = 0; i < 12; i++) {
                Log.w(logTag, "updateIconsVisibility: " + i);
                if (mImgIcons[i] != null) {
                    mImgIcons[i].setVisibility(i < mLength ? View.VISIBLE : View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPasswordInput(int length) {
        // While a password is being set up, the visible count follows the typed length; otherwise
        // mLength stays fixed.
        if (isSettingUpPassword) {
            mLength = length;
            updateIconsVisibility();
        }
        setColor(mTheme.getIndicatorColorActive(), mTheme.getIndicatorColorNormal(), length);
    }

    @Override
    public void onPasswordDetected(String password) {

    }

    public void reset() {
        // Passing 12 covers every slot, but setColor still limits the change to the visible icons.
        setColor(mTheme.getIndicatorColorNormal(), 12);
    }

    public void setConfirmButtonVisible(boolean visible) {
        if (mImgConfirm != null) mImgConfirm.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDeleteButtonVisible(boolean visible) {
        mImgDelete.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setIsSettingUpPassword(boolean isSettingUpPassword) {
        this.isSettingUpPassword = isSettingUpPassword;
    }

    public void setLength(int length) {
        Log.w(logTag, "setLength: ");
        mLength = length;
        updateIconsVisibility();
    }

    public void setTheme(BaseTheme theme) {
        mTheme = theme;
        setColor(theme.getIndicatorColorNormal(), 12);
    }

    public void setupWithDiyView(DiyView diyView) {
        mDiyView = diyView;
        diyView.addOnPasswordListener(this);
    }

    public void setupWithPasscodeView(PasscodeView passcodeView) {
        mPasscodeView = passcodeView;
        passcodeView.addOnPasswordListener(this);
    }
}

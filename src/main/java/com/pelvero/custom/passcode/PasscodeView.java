package com.pelvero.custom.passcode;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyrovio.applock.R;
import com.pelvero.custom.OnPasswordListener;
import com.pelvero.data.entity.PasscodeTheme;
import com.pelvero.data.theme.ThemeHelper;
import com.pelvero.utils.ThemeUtils;

import java.util.ArrayList;

/**
 * Digit keypad (keys 0 to 9, a delete key and an optional confirm key) that collects a passcode
 * and reports it to its listeners as comma-separated digits, e.g. "1,2,3,4".
 * With a max length set, the passcode is detected as soon as that many digits are typed. With max
 * length 0 the length is free: 4 to 12 digits, sent with the confirm key.
 */
public class PasscodeView extends LinearLayout {
    /**
     * The confirm key sends a free-length passcode only from this many digits on.
     */
    private static final int MIN_FREE_LENGTH = 4;
    /**
     * Typing stops at this many digits when the length is free.
     */
    private static final int MAX_FREE_LENGTH = 12;

    /**
     * Listeners are told in the order they were added.
     */
    ArrayList<OnPasswordListener> passwordListeners = new ArrayList<>();
    /**
     * Digits typed so far, in order; kept after detection until reset or delete.
     */
    ArrayList<Integer> inputNumbers = new ArrayList<>();
    /**
     * 0 means free length, sent with the confirm key.
     */
    private int mMaxLength = 0;
    private OnClickCancelListener mOnClickCancelListener;

    /**
     * Position in this array is the digit the key types.
     */
    int[] keyIds = {
            R.id.tv_passcode_key_0,
            R.id.tv_passcode_key_1,
            R.id.tv_passcode_key_2,
            R.id.tv_passcode_key_3,
            R.id.tv_passcode_key_4,
            R.id.tv_passcode_key_5,
            R.id.tv_passcode_key_6,
            R.id.tv_passcode_key_7,
            R.id.tv_passcode_key_8,
            R.id.tv_passcode_key_9
    };
    /**
     * keys[i] types digit i, filled from keyIds in the constructor.
     */
    TextView[] keys = new TextView[10];
    TextView keyDelete;
    TextView keyConfirm;

    public PasscodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_passcode_view, this);
        for (int i = 0; i < keyIds.length; i++) {
            keys[i] = findViewById(keyIds[i]);
        }
        keyDelete = findViewById(R.id.tv_passcode_key_delete);
        keyConfirm = findViewById(R.id.tv_passcode_key_confirm);
        initListener();
        // Until a theme is given, the keys use the first built-in passcode theme.
        setTheme((PasscodeTheme) ThemeHelper.getInstance(context).getTheme(0, 1));
    }

    private void initListener() {
        for (int i = 0; i < keys.length; i++) {
            // A copy of i per key, because the listener needs a value that stays fixed.
            final int number = i;
            keys[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickNumber(number);
                }
            });
        }
        keyDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickDelete();
            }
        });
        keyConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm key plays the shared click animation before the passcode is checked.
                v.startAnimation(ThemeUtils.ANIM_BTN_CLICKED);
                handleOnUserClickConfirm();
            }
        });
    }

    private Drawable createKeyDrawable(int normalId, int activeId) {
        StateListDrawable drawable = new StateListDrawable();
        // The pressed state goes first: the empty state set matches every state, and the first
        // matching state wins.
        drawable.addState(new int[]{android.R.attr.state_pressed}, ContextCompat.getDrawable(getContext(), activeId));
        drawable.addState(new int[]{}, ContextCompat.getDrawable(getContext(), normalId));
        return drawable;
    }

    private void notifyPasswordDetected() {
        // For example digits 1, 2, 3 and 4 give "1,2,3,4".
        String password = TextUtils.join(",", inputNumbers);
        for (OnPasswordListener passwordListener : passwordListeners) {
            passwordListener.onPasswordDetected(password);
        }
    }

    private void notifyPasswordInput() {
        for (OnPasswordListener passwordListener : passwordListeners) {
            // Listeners get only the count of digits, never the digits themselves.
            passwordListener.onPasswordInput(inputNumbers.size());
        }
    }

    /**
     * Digits beyond the max length (12 when the length is free) are ignored.
     */
    private void onClickNumber(int number) {
        // For example a max length of 6 stops at 6 digits; a free length stops at 12.
        int limit = mMaxLength > 0 ? mMaxLength : MAX_FREE_LENGTH;
        if (inputNumbers.size() >= limit) {
            return;
        }
        // onPasswordStart fires on the first digit of each attempt, also after deletes have
        // emptied the input.
        if (inputNumbers.isEmpty()) {
            for (OnPasswordListener passwordListener : passwordListeners) {
                passwordListener.onPasswordStart();
            }
        }
        inputNumbers.add(number);
        notifyPasswordInput();
        // Sent once, when the last digit arrives; further digits are refused above, so it is sent
        // again only after a delete frees a slot.
        if (mMaxLength > 0 && inputNumbers.size() == mMaxLength) {
            notifyPasswordDetected();
        }
    }

    /**
     * Removes the last digit; once nothing is left the cancel listener is told.
     */
    private void onClickDelete() {
        // Delete with nothing typed changes nothing here but still reaches the cancel listener
        // below.
        if (!inputNumbers.isEmpty()) {
            inputNumbers.remove(inputNumbers.size() - 1);
            notifyPasswordInput();
        }
        // Runs both when the last digit has just been removed and when delete is pressed on an
        // empty input.
        if (inputNumbers.isEmpty() && mOnClickCancelListener != null) {
            mOnClickCancelListener.onClickCancel();
        }
    }

    public void addOnPasswordListener(OnPasswordListener onPasswordListener) {
        passwordListeners.add(onPasswordListener);
    }

    public int getMaxLength() {
        return mMaxLength;
    }

    /**
     * Sends a free-length passcode of 4 to 12 digits; with a fixed length the passcode has already
     * been sent when its last digit was typed.
     */
    public void handleOnUserClickConfirm() {
        // With fewer than 4 digits, or with a fixed length, confirm does nothing.
        if (mMaxLength == 0 && inputNumbers.size() >= MIN_FREE_LENGTH) {
            notifyPasswordDetected();
        }
    }

    /**
     * Clears the typed digits and the max length, so the length is free until setMaxLength.
     */
    public void reset() {
        // Listeners are not told; views showing the count must be reset on their own.
        inputNumbers.clear();
        // Callers that need a fixed length must set it again after this.
        mMaxLength = 0;
    }

    public void setConfirmButtonVisible(boolean visible) {
        // INVISIBLE keeps the key's space, so the other keys do not move.
        keyConfirm.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setMaxLength(int maxLength) {
        // Typed digits stay; call reset first to start a new attempt.
        mMaxLength = maxLength;
    }

    public void setOnClickCancelListener(OnClickCancelListener onClickCancelListener) {
        mOnClickCancelListener = onClickCancelListener;
    }

    /**
     * Keys show the theme's normal image and its active image while pressed; slot 10 is the
     * delete key, and the confirm key looks like a digit key.
     */
    public void setTheme(PasscodeTheme theme) {
        // The theme holds a colour resource id, resolved once for all keys.
        int textColor = ContextCompat.getColor(getContext(), theme.getTextColor());
        for (int i = 0; i < keys.length; i++) {
            // The theme arrays need at least 11 slots, 0 to 10.
            keys[i].setBackground(createKeyDrawable(theme.imgIconIds[i], theme.imgActiveIconIds[i]));
            keys[i].setTextColor(textColor);
        }
        keyDelete.setBackground(createKeyDrawable(theme.imgIconIds[10], theme.imgActiveIconIds[10]));
        keyDelete.setTextColor(textColor);
        // Confirm reuses slot 0, the images of the digit 0 key.
        keyConfirm.setBackground(createKeyDrawable(theme.imgIconIds[0], theme.imgActiveIconIds[0]));
        keyConfirm.setTextColor(textColor);
    }

    public interface OnClickCancelListener {
        void onClickCancel();
    }
}

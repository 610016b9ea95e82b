/*
 * Holds the three built-in passcode themes, ids 0 to 2, which the constructor builds once from
 * drawable and colour resource ids. getInstance hands out one shared helper that it creates
 * lazily. All three getters read the same list, so a position in either list view is the index
 * that getThemeDefaultByIndex takes.
 */
package com.pelvero.data.theme;

import com.cyrovio.applock.R;
import com.pelvero.data.entity.PasscodeTheme;

import java.util.ArrayList;
import java.util.List;

/**
 * The built-in passcode themes. A theme's id is its position in the list; the list is as long as
 * the pattern list.
 */
public class PasscodeThemeHelper {
    /**
     * Set on the first getInstance call and then kept for the life of the process.
     */
    private static PasscodeThemeHelper mInstance;
    /**
     * The getters return this list itself rather than a copy, so a change made through one getter
     * is seen by every caller.
     */
    private ArrayList<PasscodeTheme> mThemes = new ArrayList<>();

    public PasscodeThemeHelper() {
        // Each theme pairs a normal and an active drawable for the keys and another such pair for
        // the delete button.
        mThemes.add(new PasscodeTheme(0, R.drawable.theme_bg1, R.drawable.passcode_preview1,
                R.drawable.passcode_key1, R.drawable.passcode_key_active1,
                R.drawable.passcode_delete1, R.drawable.passcode_delete_active1,
                R.color.theme_text_color1, R.color.theme_indicator_active1, R.color.theme_indicator_normal1));
        mThemes.add(new PasscodeTheme(1, R.drawable.theme_bg2, R.drawable.passcode_preview2,
                R.drawable.passcode_key2, R.drawable.passcode_key_active2,
                R.drawable.passcode_delete2, R.drawable.passcode_delete_active2,
                R.color.theme_text_color2, R.color.theme_indicator_active2, R.color.theme_indicator_normal2));
        mThemes.add(new PasscodeTheme(2, R.drawable.theme_bg3, R.drawable.passcode_preview3,
                R.drawable.passcode_key3, R.drawable.passcode_key_active3,
                R.drawable.passcode_delete3, R.drawable.passcode_delete_active3,
                R.color.theme_text_color3, R.color.theme_indicator_active3, R.color.theme_indicator_normal3));
    }

    public static PasscodeThemeHelper getInstance() {
        if (mInstance == null) {
            mInstance = new PasscodeThemeHelper();
        }
        return mInstance;
    }

    public ArrayList<PasscodeTheme> getListDefaultThemes() {
        return mThemes;
    }

    /**
     * Same themes in the same order as getListDefaultThemes.
     */
    public List<PasscodeTheme> getDefaultThemeSubject() {
        return mThemes;
    }

    /**
     * An index outside 0 to 2 throws IndexOutOfBoundsException from ArrayList.get.
     */
    public PasscodeTheme getThemeDefaultByIndex(int index) {
        return mThemes.get(index);
    }
}

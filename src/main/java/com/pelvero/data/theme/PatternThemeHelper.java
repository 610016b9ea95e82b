/*
 * Holds the three built-in pattern-lock themes, ids 0 to 2, which are created once when the helper
 * is constructed. getInstance returns one shared helper, made on its first call.
 * getListDefaultThemes, getDefaultThemeSubject and getThemeDefaultByIndex all read that single
 * list.
 */
package com.pelvero.data.theme;

import com.cyrovio.applock.R;
import com.pelvero.data.entity.PatternTheme;

import java.util.ArrayList;
import java.util.List;

/**
 * The built-in pattern themes. A theme's id is its position in the list.
 */
public class PatternThemeHelper {
    private static PatternThemeHelper mInstance;
    /**
     * Filled only by the constructor; the getters hand out this list itself, not a copy.
     */
    private ArrayList<PatternTheme> mThemes = new ArrayList<>();

    public PatternThemeHelper() {
        // Besides background, preview, text and indicator colours, a pattern theme carries normal
        // and active button drawables and a line colour.
        mThemes.add(new PatternTheme(0, R.drawable.theme_bg1, R.drawable.pattern_preview1,
                R.drawable.btn_normal1, R.drawable.btn_active1, R.color.pattern_line_color1,
                R.color.theme_text_color1, R.color.theme_indicator_active1, R.color.theme_indicator_normal1));
        mThemes.add(new PatternTheme(1, R.drawable.theme_bg2, R.drawable.pattern_preview2,
                R.drawable.btn_normal2, R.drawable.btn_active2, R.color.pattern_line_color2,
                R.color.theme_text_color2, R.color.theme_indicator_active2, R.color.theme_indicator_normal2));
        mThemes.add(new PatternTheme(2, R.drawable.theme_bg3, R.drawable.pattern_preview3,
                R.drawable.btn_normal3, R.drawable.btn_active3, R.color.pattern_line_color3,
                R.color.theme_text_color3, R.color.theme_indicator_active3, R.color.theme_indicator_normal3));
    }

    public static PatternThemeHelper getInstance() {
        if (mInstance == null) {
            mInstance = new PatternThemeHelper();
        }
        return mInstance;
    }

    public ArrayList<PatternTheme> getListDefaultThemes() {
        return mThemes;
    }

    /**
     * Same themes in the same order as getListDefaultThemes, so a position picked in the store
     * is the index of the theme.
     */
    public List<PatternTheme> getDefaultThemeSubject() {
        return mThemes;
    }

    /**
     * An index below 0 or above 2 throws IndexOutOfBoundsException.
     */
    public PatternTheme getThemeDefaultByIndex(int index) {
        return mThemes.get(index);
    }
}

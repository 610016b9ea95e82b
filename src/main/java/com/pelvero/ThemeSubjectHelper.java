/*
 * Builds and describes the lock-screen theme choices in two kinds, pattern (type 0) and passcode
 * (type 1), each with a built-in default entry and five named themes. Four parallel static arrays
 * share one index per named theme, so entry i of the app ids, names and both thumbnail tables must
 * stay aligned. A single shared instance caches the two default subjects after their first build.
 * Display names and drawables are resolved by matching an app id against those same arrays.
 */
package com.pelvero;

import android.content.Context;

import com.cyrovio.applock.R;
import com.pelvero.data.entity.PasscodeTheme;
import com.pelvero.data.entity.PatternTheme;
import com.pelvero.data.preference.PreferencesThemeHelper;
import com.pelvero.data.theme.PasscodeThemeHelper;
import com.pelvero.data.theme.PatternThemeHelper;
import com.pelvero.object.Theme;
import com.pelvero.object.ThemeSubject;

import java.util.ArrayList;

public class ThemeSubjectHelper {
    /**
     * Created lazily by getInstance and kept in a static field, so the cached default subjects are
     * shared by every caller.
     */
    private static ThemeSubjectHelper instance;
    /**
     * Index i here matches index i of patternThumbIds, defaultThemeAppIds and defaultNameIds, so
     * all four arrays must keep the same length and order.
     */
    private static final int[] passcodeThumbIds = {
            R.drawable.abstract_thumb_passcode,
            R.drawable.entertainment_thumb_passcode,
            R.drawable.holidays_thumb_passcode,
            R.drawable.nature_thumb_passcode,
            R.drawable.sociallife_thumb_passcode};
    private static final int[] patternThumbIds = {
            R.drawable.abstract_thumb_pattern,
            R.drawable.entertainment_thumb_pattern,
            R.drawable.holidays_thumb_pattern,
            R.drawable.nature_thumb_pattern,
            R.drawable.sociallife_thumb_pattern};
    /**
     * Lookups in getDrawIdByIdTheme and getDisplayName scan this array and use the matching
     * position to read the other tables.
     */
    private static final String[] defaultThemeAppIds = {
            "com.tohsoft.applock.abstracts",
            "com.tohsoft.applock.entertainment",
            "com.tohsoft.applock.holidays",
            "com.tohsoft.applock.nature",
            "com.tohsoft.applock.sociallife"};
    private static final int[] defaultNameIds = {
            R.string.theme_abstract,
            R.string.theme_entertainment,
            R.string.theme_holidays,
            R.string.theme_nature,
            R.string.theme_social_life};

    /**
     * Each is built on the first call to its getter and reused after that, so its applied flags
     * reflect the preferences read at that first build.
     */
    private ThemeSubject mDefaultPatterns;
    private ThemeSubject mDefaultPassCodes;

    public static ThemeSubjectHelper getInstance() {
        if (instance == null) {
            instance = new ThemeSubjectHelper();
        }
        return instance;
    }

    private PreferencesThemeHelper getPreferencesThemeHelper(Context context) {
        return PreferencesThemeHelper.getInstance(context);
    }

    public int getCurrentTypeTheme(Context context) {
        return getPreferencesThemeHelper(context).getCurrentThemeStyle();
    }

    /**
     * True only when the stored style equals type and the stored default index equals index; e.g.
     * style 1 with index 2 marks the third passcode default as applied.
     */
    private boolean isThemeInDefaultApplied(Context context, int index, int type) {
        return getCurrentTypeTheme(context) == type && getIndexUseThemeDefaults(context) == index;
    }

    public ThemeSubject getDefaultPasscodeThemeSubject(Context context) {
        if (mDefaultPassCodes == null) {
            initDefaultPasscodeThemeSubject(context);
        }
        return mDefaultPassCodes;
    }

    public ThemeSubject getDefaultPatternThemeSubject(Context context) {
        if (mDefaultPatterns == null) {
            initDefaultPatternThemeSubject(context);
        }
        return mDefaultPatterns;
    }

    private void initDefaultPasscodeThemeSubject(Context context) {
        mDefaultPassCodes = new ThemeSubject();

        mDefaultPassCodes.setName(context.getString(R.string.theme_default));
        mDefaultPassCodes.setIsThemeDefault(true);
        // Type 1 marks passcode themes throughout this class, matching the passcodeThumbIds branch
        // in getDrawIdByIdTheme.
        mDefaultPassCodes.setTypeTheme(1);
        mDefaultPassCodes.setThumbDrawId(R.drawable.passcode_preview1);

        ArrayList<Theme> themes = new ArrayList<>();
        // Builds one Theme per default passcode theme, in the helper list's order, and compares
        // that list position with the stored default index to set the applied flag.
        for (PasscodeTheme sub : PasscodeThemeHelper.getInstance().getDefaultThemeSubject()) {
            int index = PasscodeThemeHelper.getInstance().getDefaultThemeSubject().indexOf(sub);
            Theme theme = new Theme();
            theme.setThumbDrawId(sub.getImagePreviewId());
            theme.setApplied(isThemeInDefaultApplied(context, index, 1));
            themes.add(theme);
        }

        mDefaultPassCodes.setAllThemes(themes);
    }

    private void initDefaultPatternThemeSubject(Context context) {
        mDefaultPatterns = new ThemeSubject();

        mDefaultPatterns.setName(context.getString(R.string.theme_default));
        mDefaultPatterns.setIsThemeDefault(true);
        mDefaultPatterns.setTypeTheme(0);
        mDefaultPatterns.setThumbDrawId(R.drawable.pattern_preview1);

        ArrayList<Theme> themes = new ArrayList<>();
        for (PatternTheme sub : PatternThemeHelper.getInstance().getDefaultThemeSubject()) {
            int index = PatternThemeHelper.getInstance().getDefaultThemeSubject().indexOf(sub);
            Theme theme = new Theme();
            theme.setThumbDrawId(sub.getImagePreviewId());
            theme.setApplied(isThemeInDefaultApplied(context, index, 0));
            themes.add(theme);
        }

        mDefaultPatterns.setAllThemes(themes);
    }

    /**
     * Null yields the loading drawable, a default subject yields the preview for its kind, and any
     * other subject is resolved through its app id.
     */
    public int getDrawIdByIdTheme(ThemeSubject themeSubject) {
        if (themeSubject == null) {
            return R.drawable.ic_theme_loading;
        }
        if (!themeSubject.isThemeDefault()) {
            return getDrawIdByIdTheme(themeSubject.getAppId(), themeSubject.getTypeTheme());
        } else {
            return themeSubject.getTypeTheme() == 0 ?
                    R.drawable.pattern_preview1 : R.drawable.passcode_preview1;
        }
    }

    /**
     * Linear scan: e.g. the fourth app id with type 0 returns patternThumbIds[3], and any nonzero
     * type returns the passcode thumbnail; an unknown or null id falls back to the loading
     * drawable.
     */
    public int getDrawIdByIdTheme(String idTheme, int type) {
        for (int i = 0; i < defaultThemeAppIds.length; i++) {
            if (defaultThemeAppIds[i].equals(idTheme)) {
                if (type == 0) {
                    return patternThumbIds[i];
                } else {
                    return passcodeThumbIds[i];
                }
            }
        }
        return R.drawable.ic_theme_loading;
    }

    public String getDisplayName(Context context, ThemeSubject themeSubject) {
        String displayName;
        // A known app id takes precedence over the subject's own name, so the named themes show
        // the localized string from defaultNameIds.
        for (int i = 0; i < defaultThemeAppIds.length; i++) {
            if (defaultThemeAppIds[i].equals(themeSubject.getAppId())) {
                displayName = context.getString(defaultNameIds[i]);
                return displayName;
            }
        }
        // Unmatched subjects use their stored name, except default subjects, which show the shared
        // default label.
        if (!themeSubject.isThemeDefault()) {
            displayName = themeSubject.getName();
        } else {
            displayName = context.getResources().getString(R.string.theme_default);
        }
        return displayName;
    }

    public int getIndexUseThemeDefaults(Context context) {
        return getPreferencesThemeHelper(context).getIndexUseThemeDefault();
    }

    /**
     * Returns twelve subjects in a fixed order: default pattern, five named patterns, default
     * passcode, five named passcodes. The named entries are built fresh on each call, while the
     * defaults come from the cache.
     */
    public ArrayList<ThemeSubject> initThemes(Context context) {
        ArrayList<ThemeSubject> themeSubjects = new ArrayList<>();

        themeSubjects.add(getDefaultPatternThemeSubject(context));

        for (int i = 0; i < defaultThemeAppIds.length; i++) {
            ThemeSubject subject = new ThemeSubject();
            subject.setName(context.getString(defaultNameIds[i]));
            subject.setAppId(defaultThemeAppIds[i]);
            subject.setThumbDrawId(patternThumbIds[i]);
            subject.setTypeTheme(0);

            themeSubjects.add(subject);
        }

        themeSubjects.add(getDefaultPasscodeThemeSubject(context));

        for (int i = 0; i < defaultThemeAppIds.length; i++) {
            ThemeSubject subject = new ThemeSubject();
            subject.setName(context.getString(defaultNameIds[i]));
            subject.setAppId(defaultThemeAppIds[i]);
            subject.setThumbDrawId(passcodeThumbIds[i]);
            subject.setTypeTheme(1);

            themeSubjects.add(subject);
        }

        return themeSubjects;
    }
}

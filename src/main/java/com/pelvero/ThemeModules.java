/*
 * Serves as one shared entry point for lock-screen theme settings, theme subject lists and the
 * drawables of installed theme packages. Almost every method hands off directly to
 * PreferencesThemeHelper, ResourceThemeHelper, ThemeSubjectHelper or the remote API helper. Theme
 * type 0 marks a pattern theme and 1 a passcode theme. Applied-theme state lives in preferences: a
 * type, a default-theme flag, a default index, a package id and a package index, with a parallel
 * "2nd" set under separate keys. Subject lists come from a JSON cache or from the remote
 * catalogue, and the built-in default subjects are added in front at runtime.
 */
package com.pelvero;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.cyrovio.applock.R;
import com.google.gson.Gson;
import com.pelvero.data.entity.DiyTheme;
import com.pelvero.data.entity.PasscodeTheme;
import com.pelvero.data.entity.PatternTheme;
import com.pelvero.data.preference.PreferencesThemeHelper;
import com.pelvero.data.theme.PasscodeThemeHelper;
import com.pelvero.data.theme.PatternThemeHelper;
import com.pelvero.data.theme.ThemeHelper;
import com.pelvero.object.Theme;
import com.pelvero.object.ThemeSubject;
import com.pelvero.remote.ApiTohThemeHelper;
import com.pelvero.remote.core.ApiThemeListener;
import com.pelvero.remote.core.ThemeSubjectsCallBack;
import com.pelvero.remote.response.ResponseThemes;
import com.pelvero.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Holds no theme state of its own apart from a Gson instance, so each read goes back to the
 * preference or resource helpers and sees their latest values.
 */
public class ThemeModules {
    public final String TAG = this.getClass().getSimpleName();

    /**
     * Created lazily by getInstance and then reused for every later call.
     */
    private static ThemeModules mThemeModules;

    /**
     * Serializes theme subject lists to the single JSON string kept in preferences, and parses
     * them back from it.
     */
    private Gson mGson = new Gson();

    /**
     * Returns an empty list when the cached string is null, empty or fails to parse; a parse
     * failure is only logged. The array is copied into a new ArrayList because Arrays.asList is
     * fixed-size, and cacheThemeSubjects then inserts at index 0, which a fixed-size list would
     * reject.
     */
    private ArrayList<ThemeSubject> getCacheThemeSubjects(Context context) {
        try {
            final String json = getPreferencesThemeHelper(context).getAllThemeSubjects();
            if (!TextUtils.isEmpty(json)) {
                ThemeSubject[] themeSubjects = mGson.fromJson(json, ThemeSubject[].class);
                return new ArrayList<>(Arrays.asList(themeSubjects));
            }
        } catch (Exception e) {
            Log.d(TAG, "getAllThemeSubjects error: " + e.getMessage());
        }
        return new ArrayList<>();
    }

    public static ThemeModules getInstance() {
        if (mThemeModules == null) {
            mThemeModules = new ThemeModules();
        }
        return mThemeModules;
    }

    private PreferencesThemeHelper getPreferencesThemeHelper(Context context) {
        return PreferencesThemeHelper.getInstance(context);
    }

    /**
     * True only when all three stored values match the candidate: the current type, the selected
     * package id and the live index from getCurrentThemeIndex. For example, with stored type 1,
     * package "x" and index 2, only the passcode entry at position 2 of package "x" is marked
     * applied.
     */
    private boolean isThemeApplied(Context context, String appId, int indexTheme, int typeTheme) {
        return getCurrentTypeTheme(context) == typeTheme
                && getApkThemeSelected(context).equals(appId)
                && getCurrentThemeIndex(context) == indexTheme;
    }

    /**
     * Passcode subjects come first, then pattern ones, merged into one list and saved as a single
     * JSON string that replaces the previous cache. Each subject carries its own type value, so
     * the merged list can still be told apart after reading it back.
     */
    public void saveAllThemesToCache(Context context, ArrayList<ThemeSubject> passcodeThemes, ArrayList<ThemeSubject> patternThemes) {
        ArrayList<ThemeSubject> themeSubjects = new ArrayList<>();
        themeSubjects.addAll(passcodeThemes);
        themeSubjects.addAll(patternThemes);
        getPreferencesThemeHelper(context).saveAllThemeSubjects(mGson.toJson(themeSubjects));
    }

    /**
     * An empty cache falls back to ThemeSubjectHelper.initThemes. Otherwise the two defaults are
     * inserted at index 0 one after another, so the pattern default ends up first. Example: cache
     * [A, B] becomes [defaultPattern, defaultPasscode, A, B].
     */
    public ArrayList<ThemeSubject> cacheThemeSubjects(Context context) {
        ArrayList<ThemeSubject> themeSubjects = getCacheThemeSubjects(context);
        if (themeSubjects.isEmpty()) {
            themeSubjects.addAll(ThemeSubjectHelper.getInstance().initThemes(context));
        } else {
            themeSubjects.add(0, ThemeSubjectHelper.getInstance().getDefaultPasscodeThemeSubject(context));
            themeSubjects.add(0, ThemeSubjectHelper.getInstance().getDefaultPatternThemeSubject(context));
        }
        return themeSubjects;
    }

    public void clearAllDataThemes(Context context) {
        getPreferencesThemeHelper(context).clearAllData();
    }

    public String get2ndPassword(Context context) {
        return getPreferencesThemeHelper(context).get2ndPassword();
    }

    /**
     * The subject's app id names the theme package whose passcode entries are listed.
     */
    public ArrayList<PasscodeTheme> getAllPasscodeThemesInApkTheme(Context context, ThemeSubject themeSubject) {
        return ResourceThemeHelper.getInstance().getAllPasscodeThemesInApk(context, themeSubject.getAppId());
    }

    public ArrayList<PatternTheme> getAllPatternThemesInApkTheme(Context context, ThemeSubject themeSubject) {
        return ResourceThemeHelper.getInstance().getAllPatternThemesInApk(context, themeSubject.getAppId());
    }

    /**
     * Builds one preview drawable per entry in the subject's package, so the list size equals the
     * entry count. A type other than 0 or 1 yields an empty list.
     */
    public ArrayList<Drawable> getAllPreviewThemes(Context context, ThemeSubject themeSubject) {
        ArrayList<Drawable> listPreview = new ArrayList<>();
        Drawable defaultDrawable = ContextCompat.getDrawable(context, themeSubject.getTypeTheme() == 0 ? R.drawable.pattern_preview1 : R.drawable.passcode_preview1);
        if (themeSubject.getTypeTheme() == 0) {
            for (PatternTheme patternTheme : getResourceThemeHelper().getAllPatternThemesInApk(context, themeSubject.getAppId())) {
                // The preview id is a resource id of the theme package, so it is resolved through
                // ResourceThemeHelper rather than the app's own resources.
                Drawable drawable = getResourceThemeHelper().getDrawableFromResId(context, themeSubject.getAppId(), patternTheme.getImagePreviewId());
                listPreview.add(drawable);
            }
        } else if (1 == themeSubject.getTypeTheme()) {
            for (PasscodeTheme passcodeTheme : getResourceThemeHelper().getAllPasscodeThemesInApk(context, themeSubject.getAppId())) {
                Drawable drawable = getResourceThemeHelper().getDrawableFromResId(context, themeSubject.getAppId(), passcodeTheme.getImagePreviewId());
                listPreview.add(drawable);
            }
        }
        return listPreview;
    }

    /**
     * Produces one Theme row per package entry, each holding the preview id as its thumbnail and a
     * flag telling whether it is the applied theme. Any type other than 0 or 1 gives an empty
     * list.
     */
    public ArrayList<Theme> getAllThemesInApkTheme(Context context, ThemeSubject themeSubject) {
        ArrayList<Theme> listThemeInfo = new ArrayList<>();
        if (themeSubject.getTypeTheme() == 0) {
            ArrayList<PatternTheme> listPatternThemes = getAllPatternThemesInApkTheme(context, themeSubject);
            for (PatternTheme patternTheme : listPatternThemes) {
                // The entry's position in a freshly fetched list is the index that isThemeApplied
                // compares with the stored theme index.
                int indexTheme = getAllPatternThemesInApkTheme(context, themeSubject).indexOf(patternTheme);

                Theme theme = new Theme();
                theme.setThumbDrawId(patternTheme.getImagePreviewId());
                theme.setApplied(isThemeApplied(context, themeSubject.getAppId(), indexTheme, 0));

                listThemeInfo.add(theme);
            }

        } else if (themeSubject.getTypeTheme() == 1) {
            for (PasscodeTheme passcodeTheme : getAllPasscodeThemesInApkTheme(context, themeSubject)) {
                // Same position lookup as the pattern branch, here against the package's passcode
                // entry list.
                int indexTheme = getAllPasscodeThemesInApkTheme(context, themeSubject).indexOf(passcodeTheme);

                Theme theme = new Theme();
                theme.setThumbDrawId(passcodeTheme.getImagePreviewId());
                theme.setApplied(isThemeApplied(context, themeSubject.getAppId(), indexTheme, 1));

                listThemeInfo.add(theme);
            }
        }
        return listThemeInfo;
    }

    public String getApkThemeMaybeSelectInFuture(Context context) {
        return getPreferencesThemeHelper(context).getApkThemeMaybeSelectInFuture();
    }

    public String getApkThemeSelected(Context context) {
        return getPreferencesThemeHelper(context).getApkThemeSelected();
    }

    public String getApkThemeSelected2nd(Context context) {
        return getPreferencesThemeHelper(context).getApkThemeSelected2nd();
    }

    /**
     * Looks up the built-in pattern theme at the stored default index, without checking the
     * default-theme flag or the current type.
     */
    public PatternTheme getCurrPatternThemeDefault(Context context) {
        return PatternThemeHelper.getInstance().getThemeDefaultByIndex(getIndexUseThemeDefaults(context));
    }

    /**
     * Picks which of two stored indexes is live. Example: with the default flag set, default index
     * 3 and package index 5, the result is 3; with the flag cleared it is 5.
     */
    public int getCurrentThemeIndex(Context context) {
        return isUseThemeDefaults(context) ? getIndexUseThemeDefaults(context) : getThemeIndexSelected(context);
    }

    /**
     * Mirrors getCurrentThemeIndex using the separately stored "2nd" flag and indexes.
     */
    public int getCurrentThemeIndex2nd(Context context) {
        return isUseThemeDefaults2nd(context) ? getIndexUseThemeDefaults2nd(context) : getThemeIndexSelected2nd(context);
    }

    public int getCurrentTypeTheme(Context context) {
        return getPreferencesThemeHelper(context).getCurrentThemeStyle();
    }

    public int getCurrentTypeTheme2nd(Context context) {
        return getPreferencesThemeHelper(context).getCurrentThemeStyle2nd();
    }

    public String getDiyPhoto(Context context) {
        return getPreferencesThemeHelper(context).getDiyPhoto();
    }

    public String getDiyPhoto2nd(Context context) {
        return getPreferencesThemeHelper(context).getDiyPhoto2nd();
    }

    public DiyTheme getDiyThemeSelect(Context context) {
        return getThemeHelper(context).getDiyThemeSelect(context);
    }

    /**
     * Default subjects resolve their background from the built-in theme helpers through the app's
     * own resources. Package subjects look up the entry at the given position in their package. A
     * missing package entry, or a type other than 0 or 1, falls through to the generic background
     * at the end.
     */
    public Drawable getDrawableBkgOfThemeSubject(Context context, ThemeSubject themeSubject, int position) {
        if (themeSubject.isThemeDefault() && themeSubject.getTypeTheme() == 0) {
            PatternTheme patternTheme = PatternThemeHelper.getInstance().getThemeDefaultByIndex(position);
            return ContextCompat.getDrawable(context, patternTheme.getImgBgId());
        } else if (themeSubject.isThemeDefault() && 1 == themeSubject.getTypeTheme()) {
            PasscodeTheme passcodeTheme = PasscodeThemeHelper.getInstance().getThemeDefaultByIndex(position);
            return ContextCompat.getDrawable(context, passcodeTheme.getImgBgId());
        } else if (themeSubject.getTypeTheme() == 0) {
            PatternTheme patternTheme = ResourceThemeHelper.getInstance().getPatternThemeApkByIndex(context, themeSubject.getAppId(), position);
            if (patternTheme != null) {
                // The background id belongs to the theme package, so ContextCompat on the app
                // context cannot resolve it.
                return getDrawableFromApkTheme(context, themeSubject.getAppId(), patternTheme.getImgBgId());
            }
        } else if (themeSubject.getTypeTheme() == 1) {
            PasscodeTheme passcodeTheme = ResourceThemeHelper.getInstance().getPasscodeThemeApkByIndex(context, themeSubject.getAppId(), position);
            if (passcodeTheme != null) {
                return getDrawableFromApkTheme(context, themeSubject.getAppId(), passcodeTheme.getImgBgId());
            }
        }
        // Shared fallback for every case that did not return above.
        return ContextCompat.getDrawable(context, R.drawable.passcode_pattern_default_bg);
    }

    public Drawable getDrawableFromApkTheme(Context context, String appId, int resId) {
        return ResourceThemeHelper.getInstance().getDrawableFromResId(context, appId, resId);
    }

    /**
     * Same preference helper as getPreferencesThemeHelper, obtained directly.
     */
    public int getIndexDiyThemeSelect(Context context) {
        return PreferencesThemeHelper.getInstance(context).getDiyIndexSelect();
    }

    public int getIndexDiyThemeSelect2nd(Context context) {
        return PreferencesThemeHelper.getInstance(context).getDiyIndexSelect2nd();
    }

    public int getIndexUseThemeDefaults(Context context) {
        return getPreferencesThemeHelper(context).getIndexUseThemeDefault();
    }

    public int getIndexUseThemeDefaults2nd(Context context) {
        return getPreferencesThemeHelper(context).getIndexUseThemeDefault2nd();
    }

    public String getLockedPassword(Context context) {
        return getPreferencesThemeHelper(context).getLockedPassword();
    }

    /**
     * Reads the package index, not getCurrentThemeIndex, so the default-theme flag is ignored
     * here; the result is meaningful once a package theme has been applied.
     */
    public PasscodeTheme getPasscodeThemeApkSelected(Context context) {
        return ResourceThemeHelper.getInstance().getPasscodeThemeApkByIndex(context, getApkThemeSelected(context), getThemeIndexSelected(context));
    }

    public PasscodeTheme getPasscodeThemeApkSelected2nd(Context context) {
        return ResourceThemeHelper.getInstance().getPasscodeThemeApkByIndex(context, getApkThemeSelected2nd(context), getThemeIndexSelected2nd(context));
    }

    public PatternTheme getPatternThemeApkSelected(Context context) {
        return ResourceThemeHelper.getInstance().getPatternThemeApkByIndex(context, getApkThemeSelected(context), getThemeIndexSelected(context));
    }

    public PatternTheme getPatternThemeApkSelected2nd(Context context) {
        return ResourceThemeHelper.getInstance().getPatternThemeApkByIndex(context, getApkThemeSelected2nd(context), getThemeIndexSelected2nd(context));
    }

    public int getPreviewOfThemeSubject(ThemeSubject themeSubject) {
        return ThemeSubjectHelper.getInstance().getDrawIdByIdTheme(themeSubject);
    }

    /**
     * ic_theme_loading is passed as the drawable to use when the package resource cannot be
     * produced.
     */
    public Drawable getPreviewTheme(Context context, ThemeSubject themeSubject, int previewDrawId) {
        return ResourceThemeHelper.getInstance().getDrawableFromResId(context, themeSubject.getAppId(), previewDrawId, ContextCompat.getDrawable(context, R.drawable.ic_theme_loading));
    }

    /**
     * Does nothing without a connection, and the callback is then never called. onFailure only
     * logs, so callers receive nothing on failure either. On success the steps are: tag the types,
     * write the cache, prepend the defaults, then call back. Caching before prepending keeps the
     * built-in defaults out of the stored JSON.
     */
    public void getRemoteThemeSubjects(Context context, String codeVersion, ThemeSubjectsCallBack callBack) {
        if (ThemeUtils.isConnectInternet(context)) {
            ApiTohThemeHelper.getInstance().allThemes(codeVersion, new ApiThemeListener<ResponseThemes>() {
                @Override
                public void onFailure(String fail) {
                    Log.d(TAG, "onFailure: " + fail);
                }

                @Override
                public void onSuccess(ResponseThemes rootThemes, String... args) {
                    try {

                        for (ThemeSubject themeSubject : rootThemes.getPasscode()) {
                            // The type is set here because the cache stores both lists merged, and
                            // later readers rely on this field to separate them.
                            themeSubject.setTypeTheme(1);
                        }

                        for (ThemeSubject themeSubject : rootThemes.getPattern()) {
                            themeSubject.setTypeTheme(0);
                        }

                        // Qualified with ThemeModules.this because the call sits inside the
                        // anonymous listener.
                        ThemeModules.this.saveAllThemesToCache(context, rootThemes.getPasscode(), rootThemes.getPattern());

                        // The defaults go into the same lists that were just cached, so this must
                        // stay after saveAllThemesToCache.
                        rootThemes.getPasscode().add(0, ThemeSubjectHelper.getInstance().getDefaultPasscodeThemeSubject(context));
                        rootThemes.getPattern().add(0, ThemeSubjectHelper.getInstance().getDefaultPatternThemeSubject(context));

                        if (callBack != null) {
                            // The pattern list is passed first and the passcode list second, the
                            // opposite of the order used by saveAllThemesToCache.
                            callBack.onComplete(rootThemes.getPattern(), rootThemes.getPasscode());
                        }
                    } catch (Exception e) {
                        Log.d(TAG, "getAllThemes ERROR: " + e.getMessage());
                    }
                }
            });
        }
    }

    public ResourceThemeHelper getResourceThemeHelper() {
        return ResourceThemeHelper.getInstance();
    }

    public String getRestoreEmail(Context context) {
        return getPreferencesThemeHelper(context).getRestoreEmail();
    }

    public ThemeHelper getThemeHelper(Context context) {
        return ThemeHelper.getInstance(context);
    }

    /**
     * Returns the constant "1" and reads no stored data.
     */
    public String getVersion() {
        return "1";
    }

    public int getThemeIndexMaybeSelectInFuture(Context context) {
        return getPreferencesThemeHelper(context).getThemeIndexMaybeSelectInFuture();
    }

    public int getThemeIndexSelected(Context context) {
        return getPreferencesThemeHelper(context).getThemeIndexSelected();
    }

    public int getThemeIndexSelected2nd(Context context) {
        return getPreferencesThemeHelper(context).getThemeIndexSelected2nd();
    }

    public int getThemeTypeMaybeSelectInFuture(Context context) {
        return getPreferencesThemeHelper(context).getThemeTypeMaybeSelectInFuture();
    }

    public boolean isEnableUseFingerPrint(Context context) {
        return getPreferencesThemeHelper(context).isEnableUseFingerPrint();
    }

    public boolean isHasEmailRecoverPassword(Context context) {
        // Calls isEmpty on the stored value, so an empty restore email counts as none set.
        return !getRestoreEmail(context).isEmpty();
    }

    public boolean isPatternVisibleOnDrawing(Context context) {
        return getPreferencesThemeHelper(context).isPatternVisibleOnDrawing();
    }

    public boolean isUseForLockScreen(Context context) {
        return getPreferencesThemeHelper(context).isUseForLockScreen();
    }

    public boolean isUseThemeDefaults(Context context) {
        return getPreferencesThemeHelper(context).isUseThemeDefault();
    }

    public boolean isUseThemeDefaults2nd(Context context) {
        return getPreferencesThemeHelper(context).isUseThemeDefault2nd();
    }

    public void save2ndPassword(Context context, String secondaryPassword) {
        getPreferencesThemeHelper(context).save2ndPassword(secondaryPassword);
    }

    /**
     * Records a pending package, index and type as a group, without changing any of the
     * applied-theme settings.
     */
    public void saveApkThemeMaybeApplyInFuture(Context context, ThemeSubject themeSubject, int indexTheme) {
        saveApkThemeMaybeSelectInFuture(context, themeSubject.getAppId());
        saveThemeIndexMaybeSelectInFuture(context, indexTheme);
        saveThemeTypeMaybeSelectInFuture(context, themeSubject.getTypeTheme());
    }

    public void saveApkThemeMaybeSelectInFuture(Context context, String apkTheme) {
        getPreferencesThemeHelper(context).saveApkThemeMaybeSelectInFuture(apkTheme);
    }

    public void saveApkThemeSelected(Context context, String apkSelect) {
        getPreferencesThemeHelper(context).saveApkThemeSelected(apkSelect);
    }

    public void saveApkThemeSelected2nd(Context context, String apkSelect) {
        getPreferencesThemeHelper(context).saveApkThemeSelected2nd(apkSelect);
    }

    /**
     * The type is written first. A default subject sets the flag, stores the default index and
     * clears the package id, leaving the stored package index as it was. A package subject clears
     * the flag and stores the package id and index, leaving the default index as it was. Example:
     * applying package "x" at index 2 leads getCurrentThemeIndex to return 2.
     */
    public void saveApplyLockTheme(Context context, ThemeSubject themeSubject, int indexSelected) {
        setCurrentTypeTheme(context, themeSubject.getTypeTheme());
        if (themeSubject.isThemeDefault()) {
            setUseThemeDefaults(context, true);
            setIndexUseThemeDefaults(context, indexSelected);
            // With the package id empty, isThemeApplied's package-id check stops matching subjects
            // whose app id is non-empty while a default theme is active.
            saveApkThemeSelected(context, "");// clear
        } else {
            setUseThemeDefaults(context, false);
            saveApkThemeSelected(context, themeSubject.getAppId());
            saveThemeIndexSelected(context, indexSelected);
        }
    }

    /**
     * Mirrors saveApplyLockTheme using the "2nd" keys, so the two sets never overwrite each other.
     */
    public void saveApplyLockTheme2nd(Context context, ThemeSubject themeSubject, int indexSelected) {
        setCurrentTypeTheme2nd(context, themeSubject.getTypeTheme());
        if (themeSubject.isThemeDefault()) {
            setUseThemeDefaults2nd(context, true);
            setIndexUseThemeDefaults2nd(context, indexSelected);
            saveApkThemeSelected2nd(context, "");// clear
        } else {
            setUseThemeDefaults2nd(context, false);
            saveApkThemeSelected2nd(context, themeSubject.getAppId());
            saveThemeIndexSelected2nd(context, indexSelected);
        }
    }

    public void saveDiyPhoto(Context context, String pathFileDiyPhoto) {
        getPreferencesThemeHelper(context).saveDiyPhoto(pathFileDiyPhoto);
    }

    public void saveDiyPhoto2nd(Context context, String pathFileDiyPhoto) {
        getPreferencesThemeHelper(context).saveDiyPhoto2nd(pathFileDiyPhoto);
    }

    public void saveIndexDiyThemeSelect(Context context, int index) {
        PreferencesThemeHelper.getInstance(context).saveDiyIndexSelect(index);
    }

    public void saveIsUseFingerPrint(Context context, boolean isUse) {
        getPreferencesThemeHelper(context).saveIsUseFingerPrint(isUse);
    }

    public void saveIsUseForLockScreen(Context context, boolean isUse) {
        getPreferencesThemeHelper(context).saveIsUseForLockScreen(isUse);
    }

    public void saveRestoreEmail(Context context, String emailBackup) {
        getPreferencesThemeHelper(context).saveRestoreEmail(emailBackup);
    }

    public void saveThemeIndexMaybeSelectInFuture(Context context, int indexTheme) {
        getPreferencesThemeHelper(context).saveThemeIndexMaybeSelectInFuture(indexTheme);
    }

    public void saveThemeIndexSelected(Context context, int indexTheme) {
        getPreferencesThemeHelper(context).saveThemeIndexSelected(indexTheme);
    }

    public void saveThemeIndexSelected2nd(Context context, int indexTheme) {
        getPreferencesThemeHelper(context).saveThemeIndexSelected2nd(indexTheme);
    }

    public void saveThemeTypeMaybeSelectInFuture(Context context, int type) {
        getPreferencesThemeHelper(context).saveThemeTypeMaybeSelectInFuture(type);
    }

    /**
     * While the default flag is set, the index goes to both the default slot and the package slot;
     * otherwise it goes only to the package slot. Either way getCurrentThemeIndex then returns
     * indexTheme.
     */
    public void setCurrentThemeIndex(Context context, int indexTheme) {
        if (isUseThemeDefaults(context)) {
            setIndexUseThemeDefaults(context, indexTheme);
        }
        saveThemeIndexSelected(context, indexTheme);
    }

    /**
     * Mirrors setCurrentThemeIndex using the "2nd" flag and index slots.
     */
    public void setCurrentThemeIndex2nd(Context context, int indexTheme) {
        if (isUseThemeDefaults2nd(context)) {
            setIndexUseThemeDefaults2nd(context, indexTheme);
        }
        saveThemeIndexSelected2nd(context, indexTheme);
    }

    public void setCurrentTypeTheme(Context context, int typeTheme) {
        getPreferencesThemeHelper(context).setCurrentThemeStyle(typeTheme);
    }

    public void setCurrentTypeTheme2nd(Context context, int typeTheme) {
        getPreferencesThemeHelper(context).setCurrentThemeStyle2nd(typeTheme);
    }

    public void setIndexUseThemeDefaults(Context context, int index) {
        getPreferencesThemeHelper(context).saveIndexUseThemeDefault(index);
    }

    public void setIndexUseThemeDefaults2nd(Context context, int index) {
        getPreferencesThemeHelper(context).saveIndexUseThemeDefault2nd(index);
    }

    public void setIsPatternVisibleOnDrawing(Context context, boolean visibleOnDrawing) {
        getPreferencesThemeHelper(context).setIsPatternVisibleOnDrawing(visibleOnDrawing);
    }

    public void setLockedPassword(Context context, String pass) {
        getPreferencesThemeHelper(context).saveLockedPassword(pass);
    }

    /**
     * Choosing between the default index and the package index in getCurrentThemeIndex depends on
     * this flag, so change it together with the matching index.
     */
    public void setUseThemeDefaults(Context context, boolean setDefault) {
        getPreferencesThemeHelper(context).saveIsUseThemeDefault(setDefault);
    }

    public void setUseThemeDefaults2nd(Context context, boolean setDefault) {
        getPreferencesThemeHelper(context).saveIsUseThemeDefault2nd(setDefault);
    }
}

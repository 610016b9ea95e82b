/*
 * Reads lock-screen theme resources out of another installed package by resource name and builds
 * PasscodeTheme and PatternTheme lists from them. Each build gets the package's Resources through
 * the PackageManager and parses a count string. It then composes per-theme names such as bg1 or
 * passcode_preview1 and resolves them with getIdentifier, keeping only the integer ids. Built
 * lists are kept per package name in two maps on the instance returned by getInstance, so a later
 * call can return the stored list. The single-value getters log failures and return null, 0 or an
 * empty string instead of throwing.
 */
package com.pelvero;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.core.content.res.ResourcesCompat;

import com.pelvero.data.entity.PasscodeTheme;
import com.pelvero.data.entity.PatternTheme;
import com.pelvero.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ResourceThemeHelper {
    /**
     * Created lazily by getInstance; the per-package maps live on it, so callers that share it
     * also share the stored theme lists.
     */
    private static ResourceThemeHelper instance;
    /**
     * Keyed by package name; the value is the list built by getAllPasscodeThemesInApk, which may
     * be empty or partial when that package's lookups failed.
     */
    private HashMap<String, ArrayList<PasscodeTheme>> passcodeThemeApkMaps = new HashMap<>();
    private HashMap<String, ArrayList<PatternTheme>> patternThemeInApkMaps = new HashMap<>();

    /**
     * Resource names looked up in the theme package; per-theme names get the 1-based theme number
     * appended, so bg plus 2 gives "bg2".
     */
    private final String themesSizePasscode = "themes_size_passcode",
            bg = "bg",
            passcodePreview = "passcode_preview",
            textColor = "text_color",
            numberActive = "number_active",
            number = "number",
            crossActive = "ic_cross_active",
            cross = "ic_cross";

    private final String
            themesSizePattern = "themes_size_pattern",
            patternPreview = "pattern_preview",
            btnActive = "btn_active",
            btnNormal = "btn_normal",
            lineColor = "line_color";

    public ResourceThemeHelper() {
    }

    public static ResourceThemeHelper getInstance() {
        if (instance == null) {
            instance = new ResourceThemeHelper();
        }
        return instance;
    }

    /**
     * Loads the target package's Resources and decodes the drawable with no theme; an unknown
     * package or id ends in the catch and yields null.
     */
    public Drawable getDrawableFromResId(Context context, String packageName, int drawableId) {
        try {
            Resources resources = context.getPackageManager()
                    .getResourcesForApplication(packageName);
            return ResourcesCompat.getDrawable(resources,
                    drawableId,
                    null);
        } catch (Exception e) {
            Log.e("getDrawableFromResId", "getDrawableFromResId error: " + e.getMessage());
            return null;
        }
    }

    /**
     * A failed inner lookup returns null, so ifNull is returned instead, for example when
     * drawableId is 0.
     */
    public Drawable getDrawableFromResId(Context context, String packageName, int drawableId, Drawable ifNull) {
        Drawable drawable = getDrawableFromResId(context, packageName, drawableId);
        return drawable == null ? ifNull : drawable;
    }

    /**
     * Follows the same path as the drawable lookup; any exception gives 0, which is also fully
     * transparent black, so callers cannot tell the two apart.
     */
    public int getColorFromResId(Context context, String packageName, int colorId) {
        try {
            Resources resources = context.getPackageManager()
                    .getResourcesForApplication(packageName);
            return ResourcesCompat.getColor(resources,
                    colorId,
                    null);
        } catch (Exception e) {
            Log.e("getDrawableFromResId", "getDrawableFromResId error: " + e.getMessage());
            return 0;
        }
    }

    public int getColorFromResId(Context context, String packageName, int colorId, int ifNull) {
        int color = getColorFromResId(context, packageName, colorId);
        // Only 0 from a failed lookup is replaced; opaque colors (alpha 0xFF) are negative ints and
        // are kept.
        return color == 0 ? ifNull : color;
    }

    /**
     * Returns "" on failure, for example when the package is not installed or stringId is 0.
     */
    public String getStringFromResId(Context context, String packageName, int stringId) {
        try {
            Resources resources = context.getPackageManager()
                    .getResourcesForApplication(packageName);
            return resources.getString(stringId);
        } catch (Exception e) {
            Log.e("getStringFromResId", "getStringFromResId error: " + e.getMessage());
            return "";
        }
    }

    /**
     * Unlike the getters above, this does not catch; a 0 id from a failed getIdentifier throws
     * Resources.NotFoundException to the caller.
     */
    public String getStringFromId(Resources res, int stringId) {
        return res.getString(stringId);
    }

    /**
     * Builds a fully qualified name such as packageName + ":string/themes_size_passcode", so the
     * type and package arguments are passed as null; getIdentifier returns 0 when no such resource
     * exists.
     */
    public int getStringId(Resources res, String packageName, String stringName) {
        return res.getIdentifier(packageName + ":string/" + stringName, null, null);
    }

    public int getColorId(Resources res, String packageName, String colorName) {
        return res.getIdentifier(packageName + ":color/" + colorName, null, null);
    }

    public int getDrawableId(Resources res, String packageName, String drawableName) {
        return res.getIdentifier(packageName + ":drawable/" + drawableName, null, null);
    }

    /**
     * Worked example: number_active with theme 2 and button 5 gives "number_active2_5".
     */
    private String getNameBtnPasscode(String nameBtn, int idxTheme, int idxBtn) {
        return nameBtn + idxTheme + "_" + idxBtn;
    }

    private String getNameBtnPattern(String nameBtn, int idxTheme, int idxBtn) {
        return nameBtn + idxTheme + "_" + idxBtn;
    }




    /**
     * index is 0-based while resource suffixes are 1-based, so index 0 is the theme built from
     * bg1; an index past the list size throws IndexOutOfBoundsException.
     */
    public PasscodeTheme getPasscodeThemeApkByIndex(Context context, String packageName, int index) {
        return getAllPasscodeThemesInApk(context, packageName).get(index);
    }

    public ArrayList<PasscodeTheme> getAllPasscodeThemesInApk(Context context, String packageName) {
        // The stored list is reused only when ThemeUtils.isNotNullOrEmpty accepts it; otherwise
        // every resource is looked up again and the entry is replaced.
        if (ThemeUtils.isNotNullOrEmpty(passcodeThemeApkMaps.get(packageName))) {
            return passcodeThemeApkMaps.get(packageName);
        }
        ArrayList<PasscodeTheme> passcodeThemes = new ArrayList<>();
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(packageName);
            if (res != null) {
                // The theme count is a string resource parsed as an int; if it is missing or not
                // numeric, the exception skips every theme and an empty list is stored.
                int sizeIdentifier = getStringId(res, packageName, themesSizePasscode);
                String sizeThemeStr = getStringFromId(res, sizeIdentifier);
                int sizeTheme = Integer.parseInt(sizeThemeStr);
                // i runs from 1 to sizeTheme, so a count of "3" reads bg1 to bg3 and
                // passcode_preview1 to passcode_preview3.
                for (int i = 1; i <= sizeTheme; i++) {
                    PasscodeTheme theme = new PasscodeTheme();
                    theme.setAppThemeId(packageName);
                    theme.setStyle(1);
                    theme.setImgBgId(getDrawableId(res, packageName, bg + i));
                    theme.setImagePreviewId(getDrawableId(res, packageName, passcodePreview + i));
                    // The text color is stored as the id of a string resource named text_color
                    // plus the theme number, not as a color value.
                    theme.setTextColor(getStringId(res, packageName, textColor + i));
                    // Eleven slots: digits 0 to 9 at their own index and the cross at 10, filled
                    // first from the shared number0 to number9 and ic_cross drawables.
                    theme.imgIconIds = new int[11];
                    for (int j = 0; j < 10; j++) {
                        theme.imgIconIds[j] = getDrawableId(res, packageName, number + j);
                    }
                    theme.imgIconIds[10] = getDrawableId(res, packageName, cross);
                    theme.imgActiveIconIds = new int[11];
                    for (int j = 0; j < 10; j++) {
                        theme.imgActiveIconIds[j] = getDrawableId(res, packageName, numberActive);
                    }
                    theme.imgActiveIconIds[10] = getDrawableId(res, packageName, crossActive);
                    // Per-theme button drawables override the shared ones; a missing normal one falls back to the active one
                    for (int j = 0; j < 10; j++) {
                        int newDrawable = getDrawableId(res, packageName, getNameBtnPasscode(numberActive, i, j));
                        if (newDrawable != 0) {
                            theme.imgActiveIconIds[j] = newDrawable;
                            int normalDrawable = getDrawableId(res, packageName, getNameBtnPasscode(number, i, j));
                            theme.imgIconIds[j] = normalDrawable != 0 ? normalDrawable : newDrawable;
                        }
                    }
                    passcodeThemes.add(theme);
                }
            }
        } catch (Exception e) {
            // An exception part way through keeps the themes already added, and that partial list
            // is still stored below.
            e.printStackTrace();
        }
        // Stored even when empty, but the check at the top rejects an empty list, so a package
        // with no themes is queried again on each call.
        passcodeThemeApkMaps.put(packageName, passcodeThemes);
        return passcodeThemes;
    }

    public PatternTheme getPatternThemeApkByIndex(Context context, String packageName, int index) {
        return getAllPatternThemesInApk(context, packageName).get(index);
    }

    /**
     * Mirrors the passcode builder with pattern resource names, style 0 instead of 1 and nine
     * per-theme buttons.
     */
    public ArrayList<PatternTheme> getAllPatternThemesInApk(Context context, String packageName) {
        if (ThemeUtils.isNotNullOrEmpty(patternThemeInApkMaps.get(packageName))) {
            return patternThemeInApkMaps.get(packageName);
        }
        ArrayList<PatternTheme> patterThemes = new ArrayList<>();
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(packageName);
            if (res != null) {
                int sizeIdentifier = getStringId(res, packageName, themesSizePattern);
                String sizeThemeStr = getStringFromId(res, sizeIdentifier);
                int sizeTheme = Integer.parseInt(sizeThemeStr);
                for (int i = 1; i <= sizeTheme; i++) {
                    PatternTheme theme = new PatternTheme();
                    theme.setAppThemeId(packageName);
                    theme.setStyle(0);
                    theme.setImgBgId(getDrawableId(res, packageName, bg + i));
                    theme.setImagePreviewId(getDrawableId(res, packageName, patternPreview + i));
                    // Every slot starts with the shared btn_active or btn_normal id, which stays
                    // there (0 if that resource is absent) unless a per-theme name exists.
                    Arrays.fill(theme.imgActiveIconIds, getDrawableId(res, packageName, btnActive));
                    Arrays.fill(theme.imgIconIds, getDrawableId(res, packageName, btnNormal));

                    // Per-theme button drawables override the shared ones; a missing normal one falls back to the active one
                    for (int j = 0; j < 9; j++) {
                        int newDrawable = getDrawableId(res, packageName, getNameBtnPattern(btnActive, i, j));
                        if (newDrawable != 0) {
                            theme.imgActiveIconIds[j] = newDrawable;
                            int normalDrawable = getDrawableId(res, packageName, getNameBtnPattern(btnNormal, i, j));
                            theme.imgIconIds[j] = normalDrawable != 0 ? normalDrawable : newDrawable;
                        }
                    }
                    // Line and text colors are stored as string resource ids found by name, for
                    // example line_color1, not as color values.
                    theme.setLineColor(getStringId(res, packageName, lineColor + i));
                    theme.setTextColor(getStringId(res, packageName, textColor + i));
                    patterThemes.add(theme);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stored under the package name even when partial or empty, for the check at the top of
        // this method.
        patternThemeInApkMaps.put(packageName, patterThemes);
        return patterThemes;
    }
}

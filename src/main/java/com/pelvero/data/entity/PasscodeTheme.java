package com.pelvero.data.entity;

import java.util.Arrays;

/**
 * Passcode theme: key images in 11 slots, digits 0 to 9 in slots 0 to 9 and the delete key in
 * slot 10, each with an active (pressed) variant. A theme read from a theme app keeps that app's
 * package name in appThemeId.
 */
public class PasscodeTheme extends BaseTheme {
    /**
     * One slot per digit plus one for the delete key.
     */
    public int[] imgIconIds = new int[11];
    public int[] imgActiveIconIds = new int[11];
    private String appThemeId;

    public PasscodeTheme() {
        // All 22 image slots stay 0 until filled.
        style = 1;
    }

    public PasscodeTheme(int id, int imgBgId, int imagePreviewId, int imgKeyId, int imgKeyActiveId,
                         int imgDeleteId, int imgDeleteActiveId, int textColor,
                         int indicatorColorActive, int indicatorColorNormal) {
        super(id, 1, imgBgId, imagePreviewId, textColor, indicatorColorActive, indicatorColorNormal);
        // The end index 10 is exclusive: slots 0 to 9 share one key image, and slot 10 gets the
        // delete key below.
        Arrays.fill(imgIconIds, 0, 10, imgKeyId);
        Arrays.fill(imgActiveIconIds, 0, 10, imgKeyActiveId);
        imgIconIds[10] = imgDeleteId;
        imgActiveIconIds[10] = imgDeleteActiveId;
    }

    public String getAppThemeId() {
        return appThemeId;
    }

    public void setAppThemeId(String appThemeId) {
        this.appThemeId = appThemeId;
    }
}

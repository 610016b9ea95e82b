package com.pelvero.data.entity;

import java.util.Arrays;

/**
 * Pattern theme: one normal and one active node image per cell of the 3x3 grid (index = 3 * row
 * + column) and the colour of the drawn line. A theme read from a theme app keeps that app's
 * package name in appThemeId.
 */
public class PatternTheme extends BaseTheme {
    /**
     * Nine cells, index 3 * row + column, e.g. row 2, column 1 is index 7.
     */
    public int[] imgIconIds = new int[9];
    public int[] imgActiveIconIds = new int[9];
    private int lineColor;
    private String appThemeId;

    public PatternTheme() {
        // All nine cells, and the line colour, stay 0 until filled.
        style = 0;
    }

    public PatternTheme(int id, int imgBgId, int imagePreviewId, int imgIconId, int imgActiveIconId,
                        int lineColor, int textColor, int indicatorColorActive, int indicatorColorNormal) {
        super(id, 0, imgBgId, imagePreviewId, textColor, indicatorColorActive, indicatorColorNormal);
        // Every cell gets the same image; images per cell need the public arrays written directly.
        Arrays.fill(imgIconIds, imgIconId);
        Arrays.fill(imgActiveIconIds, imgActiveIconId);
        this.lineColor = lineColor;
    }

    public String getAppThemeId() {
        return appThemeId;
    }

    public void setAppThemeId(String appThemeId) {
        this.appThemeId = appThemeId;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }
}

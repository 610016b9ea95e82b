package com.pelvero.data.entity;

/**
 * What every lock theme has: its position in its own list (the id), its type (0 pattern, 1
 * passcode, 2 DIY) and the resource ids of its background, preview and colours. The colours are
 * colour resource ids, not colour values.
 */
public class BaseTheme {
    /**
     * Position in its own theme list, so themes of different types can share an id.
     */
    protected int id;
    /**
     * Set by each subclass constructor: 0 pattern, 1 passcode, 2 DIY.
     */
    protected int style;
    protected int imgBgId;
    protected int imagePreviewId;
    /**
     * Colour resource ids; resolve them with ContextCompat.getColor before use, as PasscodeView
     * does.
     */
    protected int textColor;
    protected int indicatorColorActive;
    protected int indicatorColorNormal;

    /**
     * Leaves every field 0; subclass constructors set the style.
     */
    public BaseTheme() {
    }

    public BaseTheme(int id, int style, int imgBgId, int imagePreviewId, int textColor,
                     int indicatorColorActive, int indicatorColorNormal) {
        this.id = id;
        this.style = style;
        this.imgBgId = imgBgId;
        this.imagePreviewId = imagePreviewId;
        this.textColor = textColor;
        this.indicatorColorActive = indicatorColorActive;
        this.indicatorColorNormal = indicatorColorNormal;
    }

    /**
     * No setter: the id stays as given at construction.
     */
    public int getId() {
        return id;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getImgBgId() {
        return imgBgId;
    }

    public void setImgBgId(int imgBgId) {
        this.imgBgId = imgBgId;
    }

    public int getImagePreviewId() {
        return imagePreviewId;
    }

    public void setImagePreviewId(int imagePreviewId) {
        this.imagePreviewId = imagePreviewId;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getIndicatorColorActive() {
        return indicatorColorActive;
    }

    public int getIndicatorColorNormal() {
        return indicatorColorNormal;
    }
}

package com.pelvero.data.entity;

/**
 * DIY theme: the user's photos become the keys. Each key is cut to the shape drawable and framed
 * by the mask drawable; imgIds are the ten default key images shown before photos are chosen.
 * layoutId and layoutIdSmall are the key layouts, each holding img_diy_0 to img_diy_9.
 */
public class DiyTheme extends BaseTheme {
    /**
     * Public and kept as given, not copied, so changes made by the caller show here.
     */
    public int[] imgIds;
    private int shapeId;
    private int maskId;
    private int layoutId;
    private int layoutIdSmall;

    public DiyTheme(int id, int imgBgId, int imagePreviewId, int shapeId, int maskId, int layoutId,
                    int layoutIdSmall, int[] imgIds, int textColor, int indicatorColorActive,
                    int indicatorColorNormal) {
        // The style is always 2 for a DIY theme.
        super(id, 2, imgBgId, imagePreviewId, textColor, indicatorColorActive, indicatorColorNormal);
        this.shapeId = shapeId;
        this.maskId = maskId;
        this.layoutId = layoutId;
        this.layoutIdSmall = layoutIdSmall;
        this.imgIds = imgIds;
    }

    public int getShapeId() {
        return shapeId;
    }

    public int getMaskId() {
        return maskId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getLayoutIdSmall() {
        return layoutIdSmall;
    }

    public int[] getImgIds() {
        return imgIds;
    }
}

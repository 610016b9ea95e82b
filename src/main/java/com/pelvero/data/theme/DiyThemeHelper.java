/*
 * Lists the built-in DIY lock themes, each a DiyTheme built from drawable, layout and colour
 * resource ids. getListThemes builds a new list on every call, and the id given to each theme
 * equals its position in that list.
 */
package com.pelvero.data.theme;

import com.cyrovio.applock.R;
import com.pelvero.data.entity.DiyTheme;

import java.util.ArrayList;

/**
 * The built-in DIY themes. A theme's id is its position in the list.
 */
public class DiyThemeHelper {
    /**
     * Key drawables in digit order, diy_key0 to diy_key9; every theme here is given this same
     * array.
     */
    private static final int[] DEFAULT_KEY_IDS = {
            R.drawable.diy_key0,
            R.drawable.diy_key1,
            R.drawable.diy_key2,
            R.drawable.diy_key3,
            R.drawable.diy_key4,
            R.drawable.diy_key5,
            R.drawable.diy_key6,
            R.drawable.diy_key7,
            R.drawable.diy_key8,
            R.drawable.diy_key9};

    public ArrayList<DiyTheme> getListThemes() {
        ArrayList<DiyTheme> themes = new ArrayList<>();
        // Theme 0 takes resource set 1, and theme 1 below takes set 2; both use the same full-size
        // and small key layouts.
        themes.add(new DiyTheme(0, R.drawable.theme_bg1, R.drawable.diy_preview1, R.drawable.diy_shape1,
                R.drawable.diy_mask1, R.layout.layout_diy_keys, R.layout.layout_diy_keys_small, DEFAULT_KEY_IDS,
                R.color.theme_text_color1, R.color.theme_indicator_active1, R.color.theme_indicator_normal1));
        themes.add(new DiyTheme(1, R.drawable.theme_bg2, R.drawable.diy_preview2, R.drawable.diy_shape2,
                R.drawable.diy_mask2, R.layout.layout_diy_keys, R.layout.layout_diy_keys_small, DEFAULT_KEY_IDS,
                R.color.theme_text_color2, R.color.theme_indicator_active2, R.color.theme_indicator_normal2));
        return themes;
    }
}
